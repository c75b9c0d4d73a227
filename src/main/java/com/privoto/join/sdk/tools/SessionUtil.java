/*
 * Keeps at most one session open in a shared instance: initialisation opens one unconditionally, a
 * resume opens one only when none is open, a pause without leaving keeps it, and a stop closes it
 * and reports its start and end. startTime also serves as the open flag, so each method checks or
 * resets it. The report goes out on a new thread because GetDataImpl blocks on the network.
 */
package com.privoto.join.sdk.tools;

import android.content.Context;
import android.util.Log;

import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 会话时长统计：一次会话从开始（初始化或恢复）到停止，停止时把起止时间上报LB服务器。
 */
public class SessionUtil {
    private static SessionUtil instance;

    /** 当前会话的开始时间，0表示没有打开的会话 */
    private long startTime;
    private int gameId;
    private int appId;
    private String agent;

    public static SessionUtil getInstance() {
        if (null == instance) {
            instance = new SessionUtil();
        }
        return instance;
    }

    /**
     * 记录会话开始时间和游戏参数
     */
    public void commitSessionTime(Context context, int gameId, int appId, String agent) {
        this.gameId = gameId;
        this.appId = appId;
        this.agent = agent;
        startTime = System.currentTimeMillis();
        Logger.msg(context, "会话开始：" + startTime);
    }

    /**
     * 恢复时没有打开的会话就开始一个新会话
     */
    public void startSession(Context context, int gameId, int appId, String agent) {
        // A resume after a pause that kept the session open leaves startTime alone, so the
        // reported span covers the whole visit.
        if (startTime == 0) {
            commitSessionTime(context, gameId, appId, agent);
        }
    }

    /**
     * 暂停了但还没有离开游戏：会话保持打开，恢复时继续
     */
    public void setNotLeave() {
        Log.i("SessionUtil", "暂停，未离开游戏，会话继续：" + startTime);
    }

    /**
     * 结束打开的会话，在后台线程上报起止时间
     */
    public void stopSession(Context context) {
        if (startTime == 0) {
            // A stop with no open session sends nothing, so two stops in a row report once.
            return;
        }
        final Context appContext = context.getApplicationContext();
        final Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("starttime", startTime);
        dataMap.put("endtime", System.currentTimeMillis());
        // The username is what login stored under session_username, or empty before any login.
        dataMap.put("username", SPUtils.get(context, "session_username", ""));
        dataMap.put("gameid", gameId);
        dataMap.put("appid", appId);
        dataMap.put("agent", agent);
        // Clearing startTime before the thread starts means the next resume opens a new session
        // while the report keeps the captured values; a start at 1000 and a stop at 61000 send
        // starttime 1000 and endtime 61000.
        startTime = 0;
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map<String, Object> result = GetDataImpl.getInstance(appContext).session(dataMap);
                Logger.msg(appContext, "会话上报回参：result = " + result);
            }
        }).start();
    }
}
