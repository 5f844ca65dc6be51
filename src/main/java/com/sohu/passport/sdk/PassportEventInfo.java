/*
 * Reports analytics events through EventReporter, attaching an id, the carrier type, the stored
 * passport and the HTTP user agent to each. Every public report method queues its work with
 * ThreadHelper.doInBackGround, so these values are looked up inside that task and not at call
 * time.
 */
package com.sohu.passport.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.sso.sdk.auth.AuthHelper;
import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.event.EventReporter;
import com.sohu.passport.utils.http.HttpUtils;
import com.sohu.passport.utils.thread.ThreadHelper;

import org.json.JSONObject;

/**
 * Passport SDK 数据收集
 */
class PassportEventInfo {

    public static final String ONEKEY_LOGIN_CLICK = "onekey_login_click";
    public static final String ONEKEY_LOGIN_SUCCES = "onekey_login_success";
    public static final String ONEKEY_LOGIN_FAIL = "onekey_login_fail";
    public static final String ONEKEY_LOGIN_READY = "onekey_login_ready";
    public static final String VCODE_LOGIN_SEND = "vcode_login_send";
    public static final String VCODE_LOGIN_SUCCES = "vcode_login_success";
    public static final String VCODE_LOGIN_FAIL = "vcode_login_fail";

    private static String getNetwork_signal(Context context) {
        // 运营商类型
        JSONObject operatorInfo = AuthHelper.getInstance(context).getOperatorInfo(context);
        if (operatorInfo != null) {
            return operatorInfo.optString("operatortype", null);
        }
        return null;
    }

    private static String getUid_uid(Context context) {
        return PassportSDKUtil.getInstance().getGidQuick(context);
    }

    // SDK 初始化时上报，uid 为空时使用 gid
    public static void init(final Context context, final String uid) {
        // The id is chosen inside the task: a non-empty uid is sent as is, and a null or empty one
        // falls back to the gid from PassportSDKUtil. Unlike the other reports, this one also
        // passes the context and a fixed string literal.
        ThreadHelper.getInstance().doInBackGround(() -> EventReporter.sendEvent(context, TextUtils.isEmpty(uid) ? getUid_uid(context) : uid,
                getNetwork_signal(context), "2.1.6", getSohupass(), getUa()));
    }

    // 用于上报 App 启动事件
    public static void sendAppStartEvent(final Context context) {
        ThreadHelper.getInstance().doInBackGround(() -> EventReporter.sendEvent(getUid_uid(context),
                getNetwork_signal(context), getSohupass(), getUa()));
    }


    // passport 事件触发上报
    public static void sendPassportEvent(final Context context, final String traceInfo) {
        ThreadHelper.getInstance().doInBackGround(() -> EventReporter.sendEvent(getUid_uid(context),
                getNetwork_signal(context), traceInfo, getSohupass(), getUa()));
    }

    private static String getSohupass() {
        return PassportLoginData.getPassport();
    }

    private static String getUa() {
        return HttpUtils.getUserAgent();
    }

}
