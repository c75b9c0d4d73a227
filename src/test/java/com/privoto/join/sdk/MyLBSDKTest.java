/*
 * Checks MyLBSDK against the server that GameTestBase starts, reading outcomes from log lines,
 * toasts, stored preferences and the JSON bodies the server received for each endpoint. The login
 * cases are success, cancel, an empty account, a refused signature, a stopped server and a failing
 * XMW. The pay cases are no login, a failing XMW pay, a succeeding XMW pay and a token the server
 * rejects; exit and logout are checked for their codes.
 */
package com.privoto.join.sdk;

import static game.ExampleGame.logged;
import static game.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.calribex.control.XmwMatrix;
import com.lb.sdk.bean.PayParams;
import com.lb.sdk.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Init, login, pay, exit and logout. */
public class MyLBSDKTest extends GameTestBase {

    @Test
    public void initStoresTheDeviceAndStartsXmw() throws Exception {
        // Init stores the device record as a JSON string under the preference key device, built
        // from the params that Game.onCreate passes.
        JSONObject device = new JSONObject(SPUtils.get(game, "device", ""));
        assertEquals(1001, device.getInt("gameid"));
        assertEquals(2002, device.getInt("appid"));
        assertEquals("example", device.getString("agent"));
        assertEquals("2", device.getString("device"));
        assertTrue(device.getString("deviceinfo").endsWith("||android15"));
        assertFalse(device.getString("userua").isEmpty());
        // Exactly one XMW init and one session start come from the single setup in GameTestBase.
        assertEquals(1, count("initxmw"));
        assertEquals(1, count("会话开始"));
    }

    @Test
    public void landscapeMetaDataReachesTheLogin() {
        // The meta-data changes before a second Game is built, so that init reads the landscape
        // flag that login then passes on.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putString("XMW_IS_LAND", "true");
        Robolectric.buildActivity(game.getClass()).setup();
        sdk.login(game);
        assertEquals(1, count("invokeLogin isLand=true"));
    }

    @Test
    public void loginGivesTheServersUserAndHandsOnItsToken() throws Exception {
        login("acc01");
        // The server answers with the account prefixed by lb_, which becomes the username and is
        // stored for session reports.
        assertTrue(logged("onLoginResult code=1, msg=登录成功, username=lb_acc01, logintime=").getAsBoolean());
        assertEquals("lb_acc01", SPUtils.get(game, "session_username", ""));
        // The token from the server is handed to XMW exactly once.
        assertEquals(1, count("xmw_settoken " + sdk.access_token));
        JSONObject posted = server.received.get("thirdLogin");
        assertEquals("acc01", posted.getString("authorization_code"));
        assertEquals(game.getPackageName(), posted.getString("packagename"));
        // 32 characters is the hex MD5 from ApkUtils.getSingMD5.
        assertEquals(32, posted.getString("signmd5").length());
        assertEquals("2", posted.getString("device"));
        assertEquals(1001, posted.getInt("gameid"));
    }

    @Test
    public void loginThatDoesNotSucceed() throws Exception {
        pressLogin("acc01", AlertDialog.BUTTON_NEGATIVE);
        // The negative button gives code -1 as soon as the looper is idled.
        assertEquals(1, count("onLoginResult code=-1, msg=登录取消"));

        pressLogin("", AlertDialog.BUTTON_POSITIVE);
        // The sleep gives any background request time to show up before the checks that none was
        // made.
        Thread.sleep(300);
        // The count stays at the cancel's single line, because an empty account produces no login
        // result.
        assertEquals(1, count("onLoginResult"));
        // Neither the cancel nor the empty account reached the server.
        assertNull(server.received.get("thirdLogin"));

        // the server refuses an app whose signature it can't check, and its msg is shown
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures = null;
        // Clearing the log lets the counts below see only this attempt.
        ShadowLog.clear();
        login("acc01");
        assertEquals(1, count("onLoginResult code=0, msg=登录失败，请重试！"));
        assertEquals("应用签名校验失败", ShadowToast.getTextOfLatestToast());

        // no answer at all: no toast
        ShadowLog.clear();
        ShadowToast.reset();
        // Stopping the server makes GetDataImpl's post fail and return null, and server.start()
        // afterwards brings it back for the XMW case.
        server.stop();
        login("acc01");
        assertEquals(1, count("onLoginResult code=0"));
        assertNull(ShadowToast.getTextOfLatestToast());
        server.start();

        // XMW's own failure comes as plain text, not JSON
        ShadowLog.clear();
        failingXmw();
        sdk.login(game);
        // No wait is needed, because the failing XMW answers at once and idling runs anything
        // posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count("onLoginResult code=0, msg=登录失败，请重试！"));
    }

    private PayParams order() {
        PayParams params = new PayParams();
        params.setPrice(6);
        params.setRoleId("r1");
        params.setServerId("s1");
        params.setProductName("60元宝");
        params.setProductDesc("60个元宝");
        params.setAttach("a1");
        return params;
    }

    private void pay() throws InterruptedException {
        sdk.pay(game, order());
        waitFor(logged("onPayResult"));
    }

    @Test
    public void payMakesTheOrderAndHandsItToXmw() throws Exception {
        login("acc01");
        pay();
        JSONObject posted = server.received.get("thirdPay");
        assertEquals(6, posted.getInt("money"));
        assertEquals(sdk.access_token, posted.getString("access_token"));
        assertEquals("60元宝", posted.getString("productname"));
        // The order passed to XMW starts with LB and carries the amount, the product and the
        // server's username.
        assertEquals(1, count("invokePay order=LB"));
        assertEquals(1, count(", amount=6, subject=60元宝, description=60个元宝, user=lb_acc01"));
        // With XMW's default pay the result is failure, code 0.
        assertEquals(1, count("onPayResult code=0, msg=支付失败"));
    }

    @Test
    public void payOutcomes() throws Exception {
        sdk.pay(game, order());
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("onPayResult"));

        login("acc01");
        Field payCode = XmwMatrix.class.getDeclaredField("payCode");
        payCode.setAccessible(true);
        // Setting payCode to 0 on the XMW singleton makes the next pay succeed.
        payCode.setInt(XmwMatrix.getInstance(), 0);
        pay();
        assertEquals(1, count("onPayResult code=1, msg=支付成功"));

        ShadowLog.clear();
        // The server doesn't know this token, refuses the order, and XMW is never called.
        sdk.access_token = "expired";
        pay();
        assertEquals(1, count("onPayResult code=0, msg=access_token无效，请重新登录"));
        assertEquals("access_token无效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("invokePay"));
    }

    @Test
    public void exitIsConfirmed() {
        sdk.exit();
        assertEquals(1, count("onExit code=1, msg=确认退出"));
    }

    @Test
    public void logoutEndsTheLogin() throws Exception {
        login("acc01");
        sdk.logout();
        assertEquals(1, count("onLogout code=1, msg=注销成功"));
        ShadowToast.reset();
        // After logout, pay asks for a login again, as it does before any login.
        sdk.pay(game, order());
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

        failingXmw();
        sdk.logout();
        assertEquals(1, count("onLogout code=0, msg=注销失败"));
    }
}
