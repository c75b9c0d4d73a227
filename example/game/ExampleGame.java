/*
 * The start: a plain game under Robolectric that does the LB SDK host's part and no more. It starts
 * the LB server stand-in, gives the app the meta-data that points GetDataImpl at it, and calls
 * MyLBSDK as the LB SDK does. Every LBSDK result and log line is printed.
 *
 *   mvn -B test -Dtest=ExampleGame
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calribex.app.lib.R;
import com.calribex.webview.AccountActivity;
import com.lb.sdk.LBSDK;
import com.lb.sdk.bean.PayParams;
import com.lb.sdk.bean.SDKParams;
import com.lb.sdk.bean.UserExtraData;
import com.lb.server.LBServer;
import com.privoto.join.sdk.MyLBSDK;
import com.privoto.join.sdk.tools.GetDataImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /** The game: it starts MyLBSDK and hands its lifecycle to the callback that MyLBSDK registered. */
    public static class Game extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            SDKParams params = new SDKParams();
            params.put("gameID", 1001);
            params.put("appID", 2002);
            params.put("agent", "example");
            // initSDK has to run before the next line reads the activity callback, because that
            // callback is set up by MyLBSDK; gameID 1001 and appID 2002 come back as gameid and
            // appid in the stored device record.
            MyLBSDK.getInstance().initSDK(this, params);
            LBSDK.getInstance().getActivityCallback().onCreate();
        }

        @Override
        protected void onResume() {
            super.onResume();
            LBSDK.getInstance().getActivityCallback().onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            LBSDK.getInstance().getActivityCallback().onPause();
        }

        @Override
        protected void onStop() {
            super.onStop();
            LBSDK.getInstance().getActivityCallback().onStop();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            LBSDK.getInstance().getActivityCallback().onDestroy();
        }
    }

    /** What the game's build and install give: the server's address in the meta-data, and a signature. */
    public static void host(String serverUrl) {
        // The package info is changed in place through the shadow package manager, so later
        // lookups by GetDataImpl and ApkUtils see the server address and the signature.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg);
        // Meta-data can be absent, and a fresh Bundle keeps putString from failing on null.
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString(GetDataImpl.SERVER_URL_KEY, serverUrl);
        // ApkUtils.getSingMD5 reads signatures[0], so without this array it would return null.
        info.signatures = new Signature[]{new Signature("308201a2")};
    }

    /** Lets background work end and the main thread take its results, until done (at most 10 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // After 200 rounds of 50 ms the loop gives up silently, so a condition that never holds
        // shows up in a later assertion or print rather than as an exception here.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Idling runs what background threads posted to the main looper, such as AsyncTask
            // results, which would otherwise stay queued.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Matches every log line recorded so far, so text logged by an earlier step also satisfies a
     * later wait.
     */
    public static BooleanSupplier logged(String text) {
        return () -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void play() throws Exception {
        // Sending ShadowLog to standard output prints every log line the SDK writes.
        ShadowLog.stream = System.out;
        LBServer server = new LBServer(2);
        host(server.start());
        // setup() runs create, start and resume, so initSDK and the callback's onCreate and
        // onResume have run before the first SDK call.
        ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
        Game game = controller.get();
        MyLBSDK sdk = MyLBSDK.getInstance();

        sdk.login(game);
        // The login dialog's view is the account field, and the typed name is what the server
        // receives as authorization_code.
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(login).getView()).setText("player01");
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(logged("onLoginResult"));

        PayParams pay = new PayParams();
        pay.setPrice(6);
        pay.setRoleId("r1");
        pay.setServerId("s1");
        pay.setProductName("60元宝");
        pay.setProductDesc("60个元宝");
        pay.setAttach("example");
        sdk.pay(game, pay);
        waitFor(logged("onPayResult"));

        UserExtraData role = new UserExtraData();
        role.setDataType(3);
        role.setUid("1");
        role.setRoleID("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("10");
        role.setServerID("s1");
        role.setServerName("一区");
        role.setMoneyNum("100");
        sdk.submitUserData(role);
        // Each wait watches for the log line that reports the server's reply to that call.
        waitFor(logged("数据统计接口回参"));
        sdk.submitLogoutInfo();
        waitFor(logged("调用登出日志接口回参"));
        sdk.checkVersion();
        // This wait watches for the next started activity, which the print below names as the
        // installer, rather than for a log line.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        System.out.println("installer started: " + shadowOf(game).getNextStartedActivity());

        // Stopping the game closes the open session, and its report goes out on a background
        // thread; restart and resume then open a new session.
        controller.pause().stop();
        waitFor(logged("会话上报回参"));
        controller.restart().resume();
        sdk.logout();
        sdk.exit();

        // AccountActivity reads its top-bar title, page address and tag from these extras, and the
        // tag comes back as its result code from the in-page back buttons.
        Intent account = new Intent(game, AccountActivity.class)
                .putExtra("title", "账号中心").putExtra("titleurl", "https://example.com/account").putExtra("tag", 11);
        AccountActivity page = Robolectric.buildActivity(AccountActivity.class, account).setup().get();
        System.out.println("AccountActivity title: " + ((TextView) page.findViewById(R.id.xmw_top_title)).getText());
        // Destroying the game passes onDestroy to the SDK callback before the server is shut.
        controller.pause().stop().destroy();
        server.stop();
    }
}
