/*
 * Writes error lines to the Android log under one fixed tag.
 */
package com.calribex.control;

import android.util.Log;

public class XmwLog {
	private static final String TAG = "XmwLog";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
