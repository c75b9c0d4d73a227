/*
 * Robolectric tests that drive the example game through its activity lifecycle and SDK calls, then
 * check what reached the local LBServer and what was logged. The controller, server, sdk and game
 * fields come from GameTestBase. The server's received map keeps only the last body posted to each
 * api, by name. Each test waits on a condition before asserting, because the server answers on its
 * own threads rather than the test's.
 */
package com.privoto.join.sdk;

import static game.ExampleGame.host;
import static game.ExampleGame.logged;
import static game.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lb.sdk.bean.UserExtraData;
import com.lb.sdk.utils.SPUtils;
import com.lb.server.LBServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/** Session tracking, the data reports and the update. */
public class ReportsTest extends GameTestBase {

    @Test
    public void stopReportsTheSession() throws Exception {
        login("acc01");
        long before = System.currentTimeMillis();
        controller.pause().stop();
        // The session body is posted only after stop, so the test must wait for it before reading
        // it.
        waitFor(() -> server.received.containsKey("session"));
        JSONObject session = server.received.get("session");
        // thirdLogin names the account "lb_" plus the authorization code, so acc01 gives lb_acc01.
        assertEquals("lb_acc01", session.getString("username"));
        assertEquals(1001, session.getInt("gameid"));
        assertEquals(2002, session.getInt("appid"));
        assertEquals("example", session.getString("agent"));
        // before is read after login, so the session's start must be earlier than it and its end,
        // recorded at stop, no earlier.
        assertTrue(session.getLong("starttime") < before);
        assertTrue(session.getLong("endtime") >= before);
    }

    @Test
    public void sessionsFollowTheLifecycle() throws Exception {
        controller.pause().resume();
        // Pause followed by resume keeps the same session, so the count stays at one.
        assertEquals(1, count("会话开始"));
        controller.pause().stop().restart().resume();
        // Stop, restart and resume open a second session.
        assertEquals(2, count("会话开始"));
        waitFor(() -> server.received.containsKey("session"));
        // Clearing here lets the destroy step's posts be counted on their own.
        server.received.clear();

        controller.pause().stop().destroy();
        waitFor(() -> server.received.containsKey("session"));
        // Stop followed by destroy posts only the session, so exactly one api appears.
        assertEquals(1, server.received.size());
        // The device preference reads as the default "" whether it was removed or never set.
        assertEquals("", SPUtils.get(game, "device", ""));
        // Only XmwMatrix.onDestroy logs this message under that tag, so this shows destroy reached
        // the channel SDK.
        assertTrue(ShadowLog.getLogsForTag("XmwMatrix").stream().anyMatch(log -> log.msg.equals("onDestroy")));
    }

    private void submitUserData() throws InterruptedException {
        UserExtraData role = new UserExtraData();
        role.setDataType(3);
        role.setRoleID("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("10");
        sdk.submitUserData(role);
        waitFor(logged("数据统计接口回参"));
    }

    @Test
    public void userDataReachesTheServer() throws Exception {
        login("acc01");
        // The helper returns only after the response to the data report has been logged, so the
        // posted body is already in received.
        submitUserData();
        JSONObject posted = server.received.get("submitUserData");
        assertEquals("r1", posted.getString("roleid"));
        assertEquals("勇者", posted.getString("rolename"));
        assertEquals(3, posted.getInt("datatype"));
        assertEquals("lb_acc01", posted.getString("username"));
        assertEquals("2", posted.getString("device"));
        assertEquals(1, count("=====数据统计成功====="));
    }

    @Test
    public void logoutEntryReachesTheServer() throws Exception {
        login("acc01");
        sdk.submitLogoutInfo();
        waitFor(logged("调用登出日志接口回参"));
        assertEquals("lb_acc01", server.received.get("logout").getString("username"));
        assertEquals(1, count("=====调用登出日志接口成功====="));
    }

    @Test
    public void reportsWithoutAServerAreLoggedAsFailed() throws Exception {
        // With the server stopped, both posts fail, and each failure should be logged exactly
        // once.
        server.stop();
        submitUserData();
        sdk.submitLogoutInfo();
        waitFor(logged("调用登出日志接口回参"));
        assertEquals(1, count("=====数据统计异常====="));
        assertEquals(1, count("=====调用登出日志接口异常====="));
        server.start();
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        sdk.checkVersion();
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        // The server reports "version 2" in the file it serves, so it was started with version 2.
        // The posted 1 is older, which makes checkVersionInfo answer true with the /update.apk
        // URL.
        assertEquals(1, server.received.get("checkVersionInfo").getInt("version"));
        assertEquals("1.0", server.received.get("checkVersionInfo").getString("versionname"));
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The downloaded file must hold exactly the bytes the server serves for /update.apk.
        assertEquals("LB update, version 2", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void currentVersionStartsNothing() throws Exception {
        // Here the posted version 1 is not older than 1, so the answer is false with an empty URL.
        LBServer current = new LBServer(1);
        host(current.start());
        sdk.checkVersion();
        waitFor(() -> current.received.containsKey("checkVersionInfo"));
        // The sleep and the looper idle let any posted follow-up run first. Without them, the null
        // check could pass only because the reply had not yet been handled.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // This extra server is stopped here, since the test itself started it.
        current.stop();
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
