/*
 * Hands every WebView download to whatever app views its URL, instead of fetching it inside the
 * page.
 */
package com.calribex.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

public class MyWebViewDownLoadListener implements DownloadListener {
	private Context ctx;

	public MyWebViewDownLoadListener(Context ctx) {
		this.ctx = ctx;
	}

	//下载交给浏览器
	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
