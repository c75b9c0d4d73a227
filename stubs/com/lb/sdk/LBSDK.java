/*
 * Stand-in for the LB game SDK's LBSDK, the host that loads MyLBSDK (no registry serves it).
 * Only the members that MyLBSDK and the example call: it keeps the activity callback, runs work on
 * the main thread and logs every result under the tag "LBSDK".
 */
package com.lb.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lb.sdk.bean.LoginResult;
import com.lb.sdk.bean.Response;
import com.lb.sdk.listener.IActivityCallback;

public class LBSDK {
    private static final String TAG = "LBSDK";
    private static LBSDK instance;

    private IActivityCallback activityCallback;

    public static LBSDK getInstance() {
        if (null == instance) {
            instance = new LBSDK();
        }
        return instance;
    }

    public void setActivityCallback(IActivityCallback callback) {
        this.activityCallback = callback;
    }

    /** The game's activity hands its lifecycle to this callback. */
    public IActivityCallback getActivityCallback() {
        return activityCallback;
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void onLoginResult(LoginResult result) {
        Log.i(TAG, "onLoginResult code=" + result.getCode() + ", msg=" + result.getMsg() + ", username="
                + result.getUsername() + ", logintime=" + result.getLogintime() + ", sign=" + result.getSign());
    }

    public void onPayResult(Response result) {
        Log.i(TAG, "onPayResult code=" + result.getCode() + ", msg=" + result.getMsg());
    }

    public void onLogout(Response result) {
        Log.i(TAG, "onLogout code=" + result.getCode() + ", msg=" + result.getMsg());
    }

    public void onExit(Response result) {
        Log.i(TAG, "onExit code=" + result.getCode() + ", msg=" + result.getMsg());
    }
}
