/*
 * Gives every SDK test a fresh game. Before each test it clears the shared singletons, starts a
 * new LB server, points the app at it and runs Game through setup; after each test it stops the
 * server and clears the singletons again. Subclasses use the kept fields and the helpers to open
 * the login dialog, wait for its result, count log lines and put in an XMW that fails.
 */
package com.privoto.join.sdk;

import static game.ExampleGame.host;
import static game.ExampleGame.logged;
import static game.ExampleGame.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.calribex.control.XmwMatrix;
import com.calribex.inface.XmwIDispatcherCallback;
import com.lb.sdk.LBSDK;
import com.lb.server.LBServer;
import com.privoto.join.sdk.tools.GetDataImpl;
import com.privoto.join.sdk.tools.SessionUtil;

import game.ExampleGame.Game;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/** A started game with MyLBSDK initialised against a fresh LB server stand-in, as the example joins them. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    LBServer server;
    ActivityController<Game> controller;
    Game game;
    MyLBSDK sdk;

    @Before
    public void startGame() throws Exception {
        // Clearing first makes getInstance calls in this setup build new objects instead of
        // reusing the last test's.
        resetSingletons();
        server = new LBServer(2);
        // host needs the server's address, so the server starts before the activity's initSDK
        // runs.
        host(server.start());
        controller = Robolectric.buildActivity(Game.class).setup();
        game = controller.get();
        sdk = MyLBSDK.getInstance();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Clearing again keeps this test's state out of later classes that don't extend this base.
        resetSingletons();
    }

    /** A game process starts with none of them: Robolectric keeps static fields from test to test. */
    private static void resetSingletons() throws Exception {
        // Each listed class needs a static field named instance, or getDeclaredField throws and
        // every test fails in setup.
        for (Class<?> type : new Class<?>[]{MyLBSDK.class, GetDataImpl.class, SessionUtil.class, LBSDK.class, XmwMatrix.class}) {
            setInstance(type, null);
        }
    }

    private static void setInstance(Class<?> type, Object value) throws Exception {
        Field instance = type.getDeclaredField("instance");
        // setAccessible lets the private field be written, and a static field takes null as its
        // target object.
        instance.setAccessible(true);
        instance.set(null, value);
    }

    /** An XMW whose service fails: login and logout answer code 1 with a plain message. */
    static void failingXmw() throws Exception {
        // The subclass goes into the instance field and stays there until the next reset clears
        // it.
        setInstance(XmwMatrix.class, new XmwMatrix() {
            @Override
            public void invokeLogin(Context context, XmwIDispatcherCallback callback, boolean isLand) {
                callback.onFinished(1, "登录失败");
            }

            @Override
            public void logoutXMW(Context context, XmwIDispatcherCallback callback) {
                callback.onFinished(1, "注销失败");
            }
        });
    }

    /** Opens the XMW login, types the account and presses a button of the dialog. */
    void pressLogin(String account, int button) {
        sdk.login(game);
        // The latest dialog is the one login just showed, and its view is the account field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        dialog.getButton(button).performClick();
        // Idling the main looper runs work posted by the click, such as the immediate result of a
        // cancel.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void login(String account) throws InterruptedException {
        pressLogin(account, AlertDialog.BUTTON_POSITIVE);
        waitFor(logged("onLoginResult"));
    }

    static long count(String text) {
        // Counts lines that contain the text, so a short text can match several different
        // messages.
        return ShadowLog.getLogs().stream().filter(log -> log.msg.contains(text)).count();
    }
}
