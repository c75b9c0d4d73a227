/*
 * Stand-in for the LB game SDK's Logger (no registry serves it): logs under the tag "LBSDK".
 */
package com.lb.sdk.utils;

import android.content.Context;
import android.util.Log;

public class Logger {

    public static void msg(Context context, String msg) {
        Log.i("LBSDK", msg);
    }
}
