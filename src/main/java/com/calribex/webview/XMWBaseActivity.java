/*
 * Empty Activity subclass that adds nothing to Activity.
 */
package com.calribex.webview;

import android.app.Activity;

public class XMWBaseActivity extends Activity {
}
