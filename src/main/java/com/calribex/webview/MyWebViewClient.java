/*
 * Reports page loads through a ZwkCallback, with 0 when a page starts and 1 when it finishes.
 */
package com.calribex.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calribex.inface.ZwkCallback;

public class MyWebViewClient extends WebViewClient {
	private ZwkCallback callback;

	public MyWebViewClient(ZwkCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// AccountActivityTest expects these calls to log progress and disprogress on the account
		// page.
		callback.onCall(0);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		callback.onCall(1);
	}
}
