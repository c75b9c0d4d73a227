/*
 * Stand-in for the XMW channel SDK's XmwMatrix, a sign-in and billing service that is not rebuilt.
 * Login shows a dialog with an account field: its login button answers 0 with the typed text as the
 * authorization_code, cancel answers 99. Pay always answers unpaid. The other calls answer 0 or log
 * under the tag "XmwMatrix".
 */
package com.calribex.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.model.PayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class XmwMatrix {
    private static final String TAG = "XmwMatrix";
    private static XmwMatrix instance;

    /** The billing service is not here: every payment stays unpaid. */
    private int payCode = 1;
    private String token;

    public static XmwMatrix getInstance() {
        if (null == instance) {
            instance = new XmwMatrix();
        }
        return instance;
    }

    public void initxmw(Context context, XmwIDispatcherCallback callback) {
        Log.i(TAG, "initxmw");
        callback.onFinished(0, "初始化成功");
    }

    public void invokeLogin(Context context, final XmwIDispatcherCallback callback, boolean isLand) {
        Log.i(TAG, "invokeLogin isLand=" + isLand);
        final EditText account = new EditText(context);
        account.setHint("账号");
        new AlertDialog.Builder(context)
                .setTitle("XMW登录")
                .setView(account)
                .setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            callback.onFinished(0, new JSONObject()
                                    .put("authorization_code", account.getText().toString()).toString());
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onFinished(99, "取消登录");
                    }
                })
                .show();
    }

    public void invokePay(Context context, XmwIDispatcherCallback callback, PayInfo payInfo) {
        Log.i(TAG, "invokePay " + payInfo + ", token=" + token);
        callback.onFinished(payCode, payCode == 0 ? "已支付" : "未支付");
    }

    public void xmw_settoken(Context context, String token) {
        Log.i(TAG, "xmw_settoken " + token);
        this.token = token;
    }

    public void exitXMW(Context context, XmwIDispatcherCallback callback) {
        Log.i(TAG, "exitXMW");
        callback.onFinished(0, "退出");
    }

    public void logoutXMW(Context context, XmwIDispatcherCallback callback) {
        Log.i(TAG, "logoutXMW");
        token = null;
        callback.onFinished(0, "注销");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void progress() {
        Log.i(TAG, "progress");
    }

    public void disprogress() {
        Log.i(TAG, "disprogress");
    }
}
