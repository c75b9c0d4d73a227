/*
 * Drives AccountActivity under Robolectric through its intent extras, its WebView callbacks, its
 * back buttons and its jsObject JavaScript interface, and checks what it starts, logs, shows and
 * returns. Each test opens a fresh page with open(tag), and the tag given there is the result code
 * the tests expect from the in-page back buttons. The WebView's shadow fakes page history and
 * records loads and goBack calls.
 */
package com.calribex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.calribex.app.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/** The account page, its navigation and its JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    private static final String URL = "https://account.example.com/center";

    private AccountActivity open(int tag) {
        // The extras carry the top-bar title, the address loaded into the WebView and the tag
        // returned as the result code.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("title", "账号中心").putExtra("titleurl", URL).putExtra("tag", tag);
        // The explicit class name makes the intent resolve to the activity in the library's
        // package.
        intent.setClassName("com.calribex.app.lib", AccountActivity.class.getName());
        return Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity page) {
        return page.findViewById(R.id.inf_webaccount);
    }

    private static long xmwLogs(String msg) {
        // Counts exact matches only, so a message with extra text under the XmwMatrix tag is not
        // counted.
        return ShadowLog.getLogsForTag("XmwMatrix").stream().filter(log -> log.msg.equals(msg)).count();
    }

    @Test
    public void showsTheTitleAndLoadsThePage() {
        AccountActivity page = open(0);
        assertEquals("账号中心", ((TextView) page.findViewById(R.id.xmw_top_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.inf_hotnews_ll2).getVisibility());
        ShadowWebView web = shadowOf(webView(page));
        assertEquals(URL, web.getLastLoadedUrl());
        assertTrue(webView(page).getSettings().getJavaScriptEnabled());

        // Calling the installed client directly checks that a page start and a page finish each
        // log one line.
        web.getWebViewClient().onPageStarted(webView(page), URL, null);
        assertEquals(1, xmwLogs("progress"));
        web.getWebViewClient().onPageFinished(webView(page), URL);
        assertEquals(1, xmwLogs("disprogress"));

        // A download has to leave the page as a VIEW intent for the same URL.
        web.getDownloadListener().onDownloadStart(URL + "/app.apk", "ua", "", "application/octet-stream", 10);
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(URL + "/app.apk", browser.getDataString());

        // A JsResult with a null receiver is enough here, because the dialog's button is never
        // pressed.
        JsResult result = new JsResult(null);
        assertTrue(web.getWebChromeClient().onJsAlert(webView(page), URL, "绑定成功", result));
        assertEquals("绑定成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void topBackGoesBackInTheHistoryFirst() {
        AccountActivity page = open(11);
        // With history, the top back button goes back one page and leaves the activity open.
        shadowOf(webView(page)).setCanGoBack(true);
        page.findViewById(R.id.inf_hotnews_fanhui).performClick();
        assertEquals(1, shadowOf(webView(page)).getGoBackInvocations());
        assertFalse(page.isFinishing());
    }

    @Test
    public void topBackWithoutHistoryClearsTheCacheAndFinishes() throws Exception {
        AccountActivity page = open(11);
        // The nested directory checks that webviewCache is removed with its contents, not only
        // when empty.
        File cache = new File(page.getCacheDir(), "webviewCache");
        assertTrue(new File(cache, "page").mkdirs());
        page.findViewById(R.id.inf_hotnews_fanhui).performClick();
        assertFalse(cache.exists());
        assertTrue(page.isFinishing());
        // The result code equals the tag 11 passed to open.
        assertEquals(11, shadowOf(page).getResultCode());
    }

    @Test
    public void backToGameAndHardwareBackFinishWithTheResult() {
        AccountActivity page = open(12);
        // The back-to-game button finishes at once and returns the tag 12.
        page.findViewById(R.id.inf_hotnews_fanhuiyouxi).performClick();
        assertTrue(page.isFinishing());
        assertEquals(12, shadowOf(page).getResultCode());

        page = open(0);
        shadowOf(webView(page)).setCanGoBack(true);
        // onKeyDown reports the back key as handled and uses the history before it finishes.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView(page)).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(webView(page)).setCanGoBack(false);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        // The finish from the hardware key is checked against RESULT_CANCELED, which is 0, the
        // same value as this page's tag.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void bridgeClosesChatsDialsAndCopies() {
        AccountActivity page = open(0);
        // The page registers its bridge under the name jsObject, and the tests call its methods
        // directly.
        AccountActivity.JsObject bridge = (AccountActivity.JsObject) shadowOf(webView(page)).getJavascriptInterface("jsObject");

        bridge.QQ("10001");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", shadowOf(page).getNextStartedActivity().getDataString());
        // An empty number starts no dialer at all.
        bridge.TEL("");
        assertNull(shadowOf(page).getNextStartedActivity());
        bridge.TEL("10086");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        bridge.copyCard("CARD-123");
        // Reading back through android.text.ClipboardManager shows the card text was copied.
        assertEquals("CARD-123", ((ClipboardManager) page.getSystemService(Activity.CLIPBOARD_SERVICE)).getText().toString());

        // Only the message close finishes the page, and an empty message leaves it open.
        bridge.getMessage("");
        assertFalse(page.isFinishing());
        bridge.getMessage("close");
        assertTrue(page.isFinishing());
    }
}
