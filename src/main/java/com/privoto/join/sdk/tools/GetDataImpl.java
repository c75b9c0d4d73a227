/*
 * Each public method names one server endpoint and delegates to post(), which opens a new
 * connection for every call and reads the server address anew each time. One shared instance holds
 * the application context, so the Context passed to later getInstance calls is ignored. post()
 * blocks on the network, so callers such as SessionUtil call it from a background thread.
 */
package com.privoto.join.sdk.tools;

import android.content.Context;

import com.lb.sdk.utils.JsonUtil;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.SDKTools;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * LB服务器接口：把参数以JSON提交，返回服务器JSON对应的Map，失败时为null。
 * 服务器地址取自应用的meta-data LB_SERVER_URL。
 */
public class GetDataImpl {
    public static final String SERVER_URL_KEY = "LB_SERVER_URL";
    private static GetDataImpl instance;
    private final Context context;

    private GetDataImpl(Context context) {
        // Keeping the application context stops the static instance from holding on to the
        // Activity that asked first.
        this.context = context.getApplicationContext();
    }

    public static GetDataImpl getInstance(Context context) {
        if (null == instance) {
            instance = new GetDataImpl(context);
        }
        return instance;
    }

    public Map<String, Object> thirdLogin(Map<String, Object> params) {
        return post("thirdLogin", params);
    }

    public Map<String, Object> thirdPay(Map<String, Object> params) {
        return post("thirdPay", params);
    }

    public Map<String, Object> submitUserData(Map<String, Object> params) {
        return post("submitUserData", params);
    }

    public Map<String, Object> logout(Map<String, Object> params) {
        return post("logout", params);
    }

    public Map<String, Object> session(Map<String, Object> params) {
        return post("session", params);
    }

    public Map<String, Object> checkVersionInfo(Map<String, Object> params) {
        return post("checkVersionInfo", params);
    }

    private Map<String, Object> post(String api, Map<String, Object> params) {
        HttpURLConnection conn = null;
        try {
            // The endpoint is the meta-data address, a slash and the API name, so an address X
            // gives X/thirdLogin for login.
            conn = (HttpURLConnection) new URL(SDKTools.getMetaData(context, SERVER_URL_KEY) + "/" + api).openConnection();
            // Connecting and each read give up after 10 s, which ends in the catch below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(new JSONObject(params).toString().getBytes("UTF-8"));
            out.close();
            // getInputStream throws for an HTTP error status, so such answers also come back as
            // null instead of their body.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return JsonUtil.jsonToMap(body.toString("UTF-8"));
        } catch (Exception e) {
            // The log names the API, such as thirdLogin, and the exception; the caller only sees
            // null.
            Logger.msg(context, api + " 请求失败：" + e);
            return null;
        } finally {
            // The connection is released whether the call returned or threw.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
