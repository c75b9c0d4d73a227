/*
 * Connects the LBSDK host layer to the XmwMatrix channel library. initSDK stores the game id, app
 * id and agent, saves a JSON device record in preferences under "device", starts session timing,
 * hooks activity lifecycle events and then initializes the channel. login gets an authorization
 * code from the channel and exchanges it with the server on an AsyncTask. The username and access
 * token that come back are kept in fields, and pay, submitUserData and submitLogoutInfo send them
 * later. Outcomes go back through LBSDK's onLoginResult, onPayResult, onExit and onLogout, and
 * initSDK must run first because every other method reads mContext, the ids and the stored device
 * record.
 */
package com.privoto.join.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lb.sdk.LBSDK;
import com.lb.sdk.bean.LoginResult;
import com.lb.sdk.bean.PayParams;
import com.lb.sdk.bean.Response;
import com.lb.sdk.bean.SDKParams;
import com.lb.sdk.bean.UserExtraData;
import com.lb.sdk.listener.IActivityCallback;
import com.lb.sdk.utils.JsonUtil;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.SDKTools;
import com.lb.sdk.utils.SPUtils;
import com.lb.sdk.utils.T;
import com.privoto.join.sdk.tools.ApkUtils;
import com.privoto.join.sdk.tools.GetDataImpl;
import com.privoto.join.sdk.tools.SessionUtil;
import com.privoto.join.sdk.tools.UpdateManager;
import com.privoto.join.sdk.tools.UpdateUtil;
import com.calribex.control.XmwMatrix;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.model.PayInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理类
 *
 */
public class MyLBSDK {
    /**
     * The single shared instance, created on first use by getInstance; every field below lives on
     * it, so ids and login state persist between calls.
     */
    private static MyLBSDK instance;

    private MyLBSDK() {

    }

    /**
     * Returns the same object on every call after the first, which is what lets login store a
     * token that a later pay call reads.
     */
    public static MyLBSDK getInstance() {
        if (null == instance) {
            instance = new MyLBSDK();
        }

        return instance;
    }

    /**
     * The Activity given to initSDK, used as the context for logging, preferences, messages and
     * every channel and server call; it stays null until initSDK runs.
     */
    private Activity mContext;

    /**
     * Read as ints from the SDKParams keys "gameID" and "appID", then sent with nearly every
     * server request and copied into the device record.
     */
    private int gameId;
    private int appId;
    /**
     * Read from the SDKParams key "agent"; it is sent with each server request the same way the
     * ids are.
     */
    private String agent;

    /**
     * Built in initSDK and used only by checkVersion, which hands it the server reply when an
     * update is offered.
     */
    private UpdateManager update;

    /**
     * Set to true after a server-confirmed login and back to false after a successful channel
     * logout; pay checks it before it creates an order.
     */
    private boolean isLogin = false;

    /**
     * 初始化
     *
     * @param act
     */
    public void initSDK(Activity act, SDKParams params) {
        // The steps run in order: the ids are parsed before initDevice writes them into the device
        // record, and before the session commit sends them.
        this.mContext = act;
        parseSDKParams(params);
        initDevice(act);
        SessionUtil.getInstance().commitSessionTime(act, gameId, appId, agent);
        update = new UpdateManager(mContext);
        // Calls the private overload that takes only the Activity and registers the lifecycle
        // hooks; the channel is initialized after that, in init.
        initSDK(act);
        init();
    }

    /**
     * Copies the three launch values out of params into fields; nothing here checks that they are
     * present.
     */
    private void parseSDKParams(SDKParams params) {
        gameId = params.getInt("gameID");
        appId = params.getInt("appID");
        agent = params.getString("agent");
    }

    /**
     * Reads the orientation flag, which login passes to invokeLogin, and then initializes the
     * channel with a callback that only logs.
     */
    private void init() {
        // Boolean.parseBoolean gives true only for the text "true" in any letter case; null or any
        // other value leaves isLand false.
        isLand = Boolean.parseBoolean(SDKTools.getMetaData(mContext, "XMW_IS_LAND"));
        XmwMatrix.getInstance().initxmw(mContext, new XmwIDispatcherCallback() {

            @Override
            public void onFinished(int code, String data) {
                // Both branches log the same text, so the log shows the data for a success and for
                // a failure, and neither is passed on to the game.
                if (code == 0) {
                    Logger.msg(mContext, "data:" + data);
                } else {
                    Logger.msg(mContext, "data:" + data);
                }
            }
        });
    }

    /**
     * Builds a JSON device record and saves its text under "device". login, pay, submitUserData
     * and submitLogoutInfo read the record back and copy its device, imei and deviceinfo values.
     * Any exception, for example a SecurityException from the phone queries, is logged and no
     * record is saved.
     */
    private void initDevice(Activity act) {
        try {
            TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
            JSONObject deviceJson = new JSONObject();
            deviceJson.put("imei", tm.getDeviceId());
            // deviceinfo joins the phone number and the OS release. Appending "" turns a null
            // number into the text "null", so a device on release 10 with no number gives
            // "null||android10".
            deviceJson.put("deviceinfo", new StringBuilder(tm.getLine1Number() + "").append("||android").append(android.os.Build.VERSION.RELEASE).toString());
            deviceJson.put("device", "2");//android
            deviceJson.put("userua", SDKTools.getUserUa(act));//user_agent
            deviceJson.put("appid", appId);
            deviceJson.put("gameid", gameId);
            deviceJson.put("agent", agent);
            Logger.msg(mContext, "==initDevice=设备信息===>" + deviceJson.toString());
            // The record is stored as a string and parsed again with JsonUtil.jsonToMap by each
            // background request that needs it.
            SPUtils.put(act, "device", deviceJson.toString());
        } catch (Exception e) {
            Logger.msg(mContext, "获取设备信息失败==>" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Set in init from manifest meta-data and passed unchanged as the last argument of
     * invokeLogin; it is package-private, unlike most fields.
     */
    boolean isLand = false;

    /**
     * Forwards the host activity's lifecycle into SessionUtil: resume starts a session, pause
     * calls setNotLeave, and stop and destroy end it. onDestroy also removes the device record and
     * calls the channel's onDestroy, while the remaining hooks only log.
     */
    private void initSDK(final Activity act) {
        LBSDK.getInstance().setActivityCallback(new IActivityCallback() {

            @Override
            public void onStop() {
                Logger.msg(mContext, "==========onStop===========");
                SessionUtil.getInstance().stopSession(act);
            }

            @Override
            public void onStart() {
                Logger.msg(mContext, "==========onStart===========");
            }

            @Override
            public void onRestart() {
                Logger.msg(mContext, "==========onRestart===========");
            }

            @Override
            public void onResume() {
                Logger.msg(mContext, "==========onResume===========");
                // Each resume starts a session again with the same ids that initSDK committed, so
                // the ids must be parsed before the activity resumes.
                SessionUtil.getInstance().startSession(act, gameId, appId, agent);
            }

            @Override
            public void onPause() {
                Logger.msg(mContext, "==========onPause===========");
                SessionUtil.getInstance().setNotLeave();
            }

            @Override
            public void onNewIntent(Intent newIntent) {
                Logger.msg(mContext, "==========onNewIntent===========");
            }

            @Override
            public void onDestroy() {
                Logger.msg(mContext, "==========onDestroy===========");
                SessionUtil.getInstance().stopSession(act);
                // After the record is removed, later background requests find no device values
                // until initSDK runs initDevice again.
                SPUtils.remove(mContext, "device");
                XmwMatrix.getInstance().onDestroy();
            }

            @Override
            public void onCreate() {
                Logger.msg(mContext, "==========onCreate===========");
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Logger.msg(mContext, "==========onConfigurationChanged===========");
            }

            @Override
            public void onBackPressed() {
                Logger.msg(mContext, "==========onBackPressed===========");
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Logger.msg(mContext, "==========onActivityResult===========");
            }
        });
    }

    /**
     * 登录
     *
     * @param act
     */
    public void login(Activity act) {
        // The channel login is posted through LBSDK.runOnMainThread, and the channel callback then
        // either reports a cancel or starts the server exchange.
        LBSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                XmwMatrix.getInstance().invokeLogin(mContext, new XmwIDispatcherCallback() {

                    @Override
                    public void onFinished(int error_code, final String data) {
                        // The code treats 99 as a cancel and reports code -1 without parsing data.
                        // Every other code falls through and data is parsed as JSON; data that is
                        // not JSON is reported as a failed login.
                        if (error_code == 99) {
                            LoginResult loginRes = new LoginResult();
                            loginRes.setCode(-1);
                            loginRes.setMsg("登录取消");
                            LBSDK.getInstance().onLoginResult(loginRes);
                        } else {
                            try {
                                // When data is not valid JSON, a JSONException is thrown and the
                                // catch below reports code 0 with a retry message.
                                JSONObject json = new JSONObject(data);
                                // optString with a default of "" treats a missing key and an empty
                                // value the same way; only a non-empty code starts the exchange.
                                final String auth_code = json.optString("authorization_code", "");
                                if (!"".equalsIgnoreCase(auth_code)) {
                                    // In the AsyncTask, doInBackground makes the server call off
                                    // the UI thread and onPostExecute builds and reports the
                                    // LoginResult on the UI thread.
                                    new AsyncTask<Void, Void, Map<String, Object>>() {

                                        @Override
                                        protected Map<String, Object> doInBackground(Void... params) {
                                            Map<String, Object> map = null;
                                            try {
                                                Map<String, Object> map1 = new HashMap<String, Object>();
                                                // imei, device and deviceinfo come from the record
                                                // saved by initDevice and are not queried again
                                                // here.
                                                String deviceStr = (String) SPUtils.get(mContext, "device", "");
                                                Map<String, Object> dm = JsonUtil.jsonToMap(deviceStr);
                                                map1.put("authorization_code", auth_code);
                                                map1.put("grant_type", "authorization_code");
                                                map1.put("packagename", ApkUtils.getPackageName(mContext));
                                                map1.put("signmd5", ApkUtils.getSingMD5(mContext));
                                                map1.put("device", dm.get("device"));
                                                map1.put("gameid", gameId);
                                                map1.put("imei", dm.get("imei"));
                                                map1.put("agent", agent);
                                                map1.put("appid", appId);
                                                map1.put("deviceinfo", dm.get("deviceinfo"));
                                                map1.put("fromflag", "1");
                                                // Any exception, whether from parsing the record or
                                                // from the request, is logged and leaves map null,
                                                // which onPostExecute treats as a failure.
                                                map = GetDataImpl.getInstance(mContext).thirdLogin(map1);
                                            } catch (Exception e) {
                                                Logger.msg(mContext, "第三方登录，数据提交服务器失败" + e.getMessage());
                                                e.printStackTrace();
                                            }
                                            return map;
                                        }

                                        @Override
                                        protected void onPostExecute(Map<String, Object> result) {
                                            super.onPostExecute(result);
                                            LoginResult loginRes = new LoginResult();
                                            // Success needs a non-empty map whose "code" prints as
                                            // "200". String.valueOf makes an Integer 200 and the
                                            // String "200" both pass, while 200.0 does not.
                                            if (null != result && !result.isEmpty() && result != null && "200".equals(String.valueOf(result.get("code")))) {
                                                // The nested "data" map supplies username, time,
                                                // sign and access_token, and each one is converted
                                                // to text, so a missing key becomes the text "null".
                                                Map<String, Object> res = (Map<String, Object>) result.get("data");
                                                isLogin = true;
                                                username = String.valueOf(res.get("username"));
                                                String time = String.valueOf(res.get("time"));
                                                String sign = String.valueOf(res.get("sign"));
                                                Logger.msg(mContext, "登录接口回参：username = " + username);
                                                // The username is kept in the field, which pay and
                                                // the statistics calls read, and is also saved in
                                                // preferences under session_username.
                                                SPUtils.put(mContext, "session_username", username);
                                                access_token = String.valueOf(res.get("access_token"));
                                                // The token is given to the channel and also kept in
                                                // access_token, which pay sends to the server.
                                                XmwMatrix.getInstance().xmw_settoken(mContext, access_token);
                                                // The result codes here are 1 for success, 0 for
                                                // failure and -1 for cancel.
                                                loginRes.setCode(1);
                                                loginRes.setMsg("登录成功");
                                                loginRes.setLogintime(time);
                                                loginRes.setSign(sign);
                                                loginRes.setUsername(username);
                                                LBSDK.getInstance().onLoginResult(loginRes);
                                            } else {
                                                // When the server replied, its code and msg are
                                                // logged and msg is passed to T.showShort; a null
                                                // result skips this and only the generic failure is
                                                // reported.
                                                if (result != null) {
                                                    Logger.msg(mContext, "code:" + result.get("code") + ",msg:" + result.get("msg"));
                                                    T.showShort(mContext, String.valueOf(result.get("msg")));
                                                }
                                                loginRes.setCode(0);
                                                loginRes.setMsg("登录失败，请重试！");
                                                LBSDK.getInstance().onLoginResult(loginRes);
                                            }
                                        }
                                    }.execute();
                                }
                            } catch (JSONException e) {
                                // A malformed channel reply gives the same LoginResult, code 0, as
                                // a failed server exchange.
                                e.printStackTrace();
                                LoginResult loginRes = new LoginResult();
                                loginRes.setCode(0);
                                loginRes.setMsg("登录失败，请重试！");
                                LBSDK.getInstance().onLoginResult(loginRes);
                            }
                        }
                    }
                }, isLand);
            }
        });
    }

    /**
     * Holds the token from the last successful login and is null until one succeeds; it is
     * package-private, unlike username.
     */
    String access_token;
    /**
     * Holds the username from the last successful login; pay, submitUserData and submitLogoutInfo
     * send it, and it stays null before the first login.
     */
    private String username;

    /**
     * 支付
     *
     * @param act
     * @param params
     */
    public void pay(Activity act, final PayParams params) {
        // Payment runs in two phases: a background request creates an order on the server, then
        // the channel payment opens with the order id and serial that come back.
        LBSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // Without a successful login the call stops here after a message, and no
                // onPayResult is sent.
                if (!isLogin) {
                    T.showShort(mContext, "请先登录！");
                } else {
                    new AsyncTask<PayParams, Void, Map<String, Object>>() {

                        @Override
                        protected Map<String, Object> doInBackground(PayParams... payParams) {
                            Map<String, Object> map = null;
                            try {
                                // The device record is read again here for its imei, which goes
                                // into the order request.
                                String deviceStr = (String) SPUtils.get(mContext, "device", "");
                                Map<String, Object> dm = JsonUtil.jsonToMap(deviceStr);

                                Map<String, Object> map1 = new HashMap<String, Object>();
                                map1.put("paytype", "xiongmaowan");//支付类型
                                map1.put("access_token", access_token);
                                map1.put("packagename", ApkUtils.getPackageName(mContext));
                                map1.put("signmd5", ApkUtils.getSingMD5(mContext));
                                // payParams[0] is the same PayParams object that is passed to
                                // execute below, so it matches the outer params that onPostExecute
                                // reads.
                                map1.put("money", payParams[0].getPrice());
                                map1.put("username", username);
                                map1.put("roleid", payParams[0].getRoleId());
                                map1.put("serverid", payParams[0].getServerId());
                                map1.put("gameid", gameId);
                                map1.put("imei", dm.get("imei"));
                                map1.put("appid", appId);
                                map1.put("agent", agent);
                                map1.put("productname", payParams[0].getProductName());
                                map1.put("productdesc", payParams[0].getProductDesc());
                                map1.put("attach", payParams[0].getAttach());
                                // Any exception is logged and leaves map null; the else branch
                                // below then reports "支付失败".
                                map = GetDataImpl.getInstance(mContext).thirdPay(map1);
                            } catch (Exception e) {
                                Logger.msg(mContext, "第三方支付，数据提交服务器失败" + e.getMessage());
                                e.printStackTrace();
                            }
                            return map;
                        }

                        @Override
                        protected void onPostExecute(Map<String, Object> result) {
                            super.onPostExecute(result);
                            // The order counts as created under the same rule that login uses: a
                            // non-empty map whose code prints as "200".
                            if (null != result && !result.isEmpty() && result != null && "200".equals(String.valueOf(result.get("code")))) {
                                // orderid and serial are read from the top level of the reply, not
                                // from a nested data map as in login; a missing key becomes the
                                // text "null".
                                String orderId = String.valueOf(result.get("orderid"));
                                Logger.msg(mContext, "orderId =" + orderId);
                                String serial = String.valueOf(result.get("serial"));
                                PayInfo payinfo = new PayInfo();
                                payinfo.setPurchase_serial(serial);
                                // Amount, subject and description come from the outer params, and
                                // the user id is the username from login.
                                payinfo.setAmount(params.getPrice());
                                payinfo.setApp_subject(params.getProductName());
                                payinfo.setApp_description(params.getProductDesc());
                                payinfo.setApp_order_id(orderId);
                                payinfo.setApp_user_id(username);
                                XmwMatrix.getInstance().invokePay(mContext, new XmwIDispatcherCallback() {

                                    @Override
                                    public void onFinished(int code, String data) {
                                        // Only code 0 counts as a paid order; any other code is
                                        // reported as code 0 whatever data holds.
                                        if (code == 0) {
                                            Response res = new Response();
                                            res.setCode(1);
                                            res.setMsg("支付成功");
                                            LBSDK.getInstance().onPayResult(res);
                                        } else {
                                            Response res = new Response();
                                            res.setCode(0);
                                            res.setMsg("支付失败");
                                            LBSDK.getInstance().onPayResult(res);
                                        }
                                    }
                                }, payinfo);
                            } else {
                                // The server's msg is shown and sent in the Response, or a fixed
                                // text when there was no reply; a reply without msg gives the text
                                // "null".
                                String msg = result == null ? "支付失败" : String.valueOf(result.get("msg"));
                                T.showShort(mContext, msg);
                                Response res = new Response();
                                res.setCode(0);
                                res.setMsg(msg);
                                LBSDK.getInstance().onPayResult(res);
                            }
                        }
                    }.execute(params);
                }
            }
        });
    }

    /**
     * 数据统计
     *
     * @param userData 数据
     */
    public void submitUserData(final UserExtraData userData) {
        // Sends role and server details with the login username and the device fields to the
        // statistics endpoint.
        Logger.msg(mContext, "========调用数据统计==========");
        LBSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // The report runs on an AsyncTask, and its result is only logged; nothing is
                // passed back to the game.
                new AsyncTask<Void, Void, Map<String, Object>>() {

                    @Override
                    protected Map<String, Object> doInBackground(Void... params) {
                        Map<String, Object> map = null;
                        try {
                            String deviceStr = (String) SPUtils.get(mContext, "device", "");
                            Map<String, Object> dm = JsonUtil.jsonToMap(deviceStr);
                            Map<String, Object> dataMap = new HashMap<String, Object>();
                            dataMap.put("uid", userData.getUid());//用户id
                            dataMap.put("roleid", userData.getRoleID());//角色id
                            dataMap.put("datatype", userData.getDataType());
                            dataMap.put("rolename", userData.getRoleName());
                            dataMap.put("rolelevel", userData.getRoleLevel());
                            dataMap.put("serverid", userData.getServerID());
                            dataMap.put("servername", userData.getServerName());
                            dataMap.put("moneynum", userData.getMoneyNum());
                            // This is the username from the last login, so the map carries null if
                            // no login has succeeded yet.
                            dataMap.put("username", username);
                            dataMap.put("attach", userData.getAttach());
                            dataMap.put("device", dm.get("device"));
                            dataMap.put("gameid", gameId);
                            dataMap.put("imei", dm.get("imei"));
                            dataMap.put("agent", agent);
                            dataMap.put("appid", appId);
                            dataMap.put("deviceinfo", dm.get("deviceinfo"));
                            map = GetDataImpl.getInstance(mContext).submitUserData(dataMap);
                        } catch (Exception e) {
                            // An exception is logged and leaves map null, and onPostExecute then
                            // logs the failure text.
                            Logger.msg(mContext, "数据统计，提交服务器异常" + e.getMessage());
                            e.printStackTrace();
                        }
                        return map;
                    }

                    @Override
                    protected void onPostExecute(Map<String, Object> result) {
                        Logger.msg(mContext, "数据统计接口回参：result = " + result);
                        super.onPostExecute(result);
                        // Same success test as the other requests, but here either outcome is only
                        // logged.
                        if (null != result && result != null && !result.isEmpty() && "200".equals(String.valueOf(result.get("code")))) {
                            Logger.msg(mContext, "=====数据统计成功=====");
                        } else {
                            Logger.msg(mContext, "=====数据统计异常=====");
                        }
                    }
                }.execute();
            }
        });
    }

    /**
     * 调用登出日志接口
     */
    public void submitLogoutInfo() {
        // Sends the current username, the ids and the device fields to the logout log endpoint. It
        // does not clear isLogin, username or access_token.
        Logger.msg(mContext, "========调用登出日志接口==========");
        LBSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                new AsyncTask<Void, Void, Map<String, Object>>() {

                    @Override
                    protected Map<String, Object> doInBackground(Void... params) {
                        Map<String, Object> map = null;
                        try {
                            String deviceStr = (String) SPUtils.get(mContext, "device", "");
                            Map<String, Object> dm = JsonUtil.jsonToMap(deviceStr);
                            Map<String, Object> dataMap = new HashMap<String, Object>();
                            dataMap.put("username", username);
                            dataMap.put("appid", appId);
                            dataMap.put("gameid", gameId);
                            dataMap.put("agent", agent);
                            dataMap.put("device", dm.get("device"));
                            dataMap.put("imei", dm.get("imei"));
                            dataMap.put("deviceinfo", dm.get("deviceinfo"));
                            // As in submitUserData, an exception leaves map null and only the
                            // failure text is logged.
                            map = GetDataImpl.getInstance(mContext).logout(dataMap);
                        } catch (Exception e) {
                            Logger.msg(mContext, "调用登出日志接口，提交服务器异常" + e.getMessage());
                            e.printStackTrace();
                        }


                        return map;
                    }

                    @Override
                    protected void onPostExecute(Map<String, Object> result) {
                        Logger.msg(mContext, "调用登出日志接口回参：result = " + result);
                        super.onPostExecute(result);
                        if (null != result && result != null && !result.isEmpty() && "200".equals(String.valueOf(result.get("code")))) {
                            Logger.msg(mContext, "=====调用登出日志接口成功=====");
                        } else {
                            Logger.msg(mContext, "=====调用登出日志接口异常=====");
                        }
                    }
                }.execute();
            }
        });
    }

    /**
     * 检测版本号
     */
    public void checkVersion() {
        // Asks the server whether a newer version exists and starts the download through
        // UpdateManager when it does.
        LBSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                new AsyncTask<Void, Void, Map<String, Object>>() {

                    @Override
                    protected Map<String, Object> doInBackground(Void... params) {
                        // Sends the installed version code and name along with the ids; unlike the
                        // other requests, no device fields are sent.
                        Map<String, Object> dataMap = new HashMap<String, Object>();
                        dataMap.put("gameid", gameId);
                        dataMap.put("appid", appId);
                        dataMap.put("agent", agent);
                        dataMap.put("version", UpdateUtil.getVersion(mContext));
                        dataMap.put("versionname", UpdateUtil.getVersionName(mContext));
                        return GetDataImpl.getInstance(mContext).checkVersionInfo(dataMap);
                    }

                    @Override
                    protected void onPostExecute(Map<String, Object> result) {
                        // A download starts only when "result" parses as true, for example Boolean
                        // true or the text "TRUE", and "url" is not equal to ""; the whole reply
                        // map goes to downLoadApk.
                        if (null != result && !result.isEmpty() && result != null && Boolean.parseBoolean(String.valueOf(result.get("result")))
                                && !"".equals(result.get("url"))) {
                            // update is created in initSDK, so checkVersion has to be called after
                            // initSDK.
                            update.downLoadApk(result);
                        }
                        super.onPostExecute(result);
                    }

                }.execute();
            }
        });
    }

    /**
     * 退出
     */
    public void exit() {
        // Asks the channel to confirm an exit; the outcome goes to LBSDK.onExit.
        LBSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                XmwMatrix.getInstance().exitXMW(mContext, new XmwIDispatcherCallback() {

                    @Override
                    public void onFinished(int code, String data) {
                        // Only code 0 reaches onExit with code 1, and any other code sends nothing
                        // to LBSDK.
                        if (code == 0) {
                            Response res = new Response();
                            res.setMsg("确认退出");
                            res.setCode(1);
                            LBSDK.getInstance().onExit(res);
                        }
                    }
                });
            }
        });
    }

    /**
     * 注销
     */
    public void logout() {
        // Logs the user out through the channel; the outcome goes to LBSDK.onLogout.
        LBSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                XmwMatrix.getInstance().logoutXMW(mContext, new XmwIDispatcherCallback() {

                    @Override
                    public void onFinished(int code, String data) {
                        if (code == 0) {
                            // Clearing isLogin blocks pay until the next login, while username and
                            // access_token keep their old values until a new login replaces them.
                            isLogin = false;
                            Response res = new Response();
                            res.setCode(1);
                            res.setMsg("注销成功");
                            LBSDK.getInstance().onLogout(res);
                        } else {
                            Response res = new Response();
                            res.setCode(0);
                            res.setMsg("注销失败");
                            LBSDK.getInstance().onLogout(res);
                        }
                    }
                });
            }
        });
    }
}
