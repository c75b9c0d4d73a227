/*
 * Shows a page's JavaScript alert as a native dialog that can't be dismissed except by its one
 * button, which confirms the alert.
 */
package com.calribex.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChromeClient extends WebChromeClient {
	private Context ctx;

	public MyWebChromeClient(Context ctx) {
		this.ctx = ctx;
	}

	//页面的alert用对话框显示
	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(ctx)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				})
				.show();
		// Returning true tells the WebView that the alert is handled here, so it waits for
		// result.confirm() instead of showing its own.
		return true;
	}
}
