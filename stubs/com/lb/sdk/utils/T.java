/*
 * Stand-in for the LB game SDK's T (no registry serves it): a short Toast.
 */
package com.lb.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class T {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
