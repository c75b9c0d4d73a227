/*
 * Stand-in for the XMW channel SDK's XmwIDispatcherCallback (a sign-in and billing service, not
 * rebuilt): the answer of an XMW call, a code and its data.
 */
package com.calribex.inface;

public interface XmwIDispatcherCallback {
    void onFinished(int code, String data);
}
