/*
 * Opens a chat with a number by viewing a QQ chat URI, with the number appended as given.
 */
package com.calribex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppUtilConstants {

	/**
	 * 打开QQ，与num聊天
	 */
	public static void QQ(Context context, String num) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + num));
		context.startActivity(intent);
	}
}
