/*
 * Stand-in for the LB game SDK's SDKTools (no registry serves it): the app's meta-data and the
 * WebView's user agent.
 */
package com.lb.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebSettings;

public class SDKTools {

    /** The app's meta-data value under key as text, null when there is none. */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getUserUa(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
