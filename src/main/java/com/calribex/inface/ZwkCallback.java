/*
 * One-method callback that takes any object; MyWebViewClient passes it 0 and 1.
 */
package com.calribex.inface;

public interface ZwkCallback {
	void onCall(Object args);
}
