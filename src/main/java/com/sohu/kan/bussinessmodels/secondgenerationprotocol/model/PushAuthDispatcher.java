/*
 * When a user is logged in, fetches that user's privacy settings from the server. It reduces the
 * direct-message flag, the aggregate-message push flag and the system notification permission to
 * 0/1 switches. It hands these back to the page by loading a JavaScript result URL into the
 * WebView. execute only starts the request; the response callback fills the three public switch
 * fields, asks isNotificationEnabled for the system permission, and passes the map with the
 * CallbackContext field to build the result URL.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class PushAuthDispatcher extends ProtocolBaseDispatcher {

    /**
     * Each switch holds 1 for on and 0 for off, and is overwritten on every successful response.
     */
    public int chatPushSwitch;
    public int attentionPushSwitch;
    public int sysPushSwitch;
    CallbackContext CallbackContext;

    @Override
    public void execute(@NonNull final Context mContext,
                        @Nullable final WebView mWebView, @NonNull final String link) {
        super.execute(mContext, mWebView, link);
        // Without a logged-in user no request is made and the page never receives a result.
        if (Global.isLoginSns()) {
            getData(mContext,mWebView);
        }
    }

    private void getData(Context mContext, WebView mWebView) {
        ApiRequest.getPrvc(Global.getUserId(), new RequestCallBackListener<ApiBeans.PrvcSetting>() {
            @Override
            public void onResponse(ApiBeans.PrvcSetting response, String isCache) {
                try {
                    // Only the first entry of the returned list is read. Null data or an empty
                    // list throws, the catch below absorbs it, and nothing is loaded into the
                    // page.
                    ApiBeans.PrvcSetting.Prvc prvc = response.data.get(0);
                    // A server value equal to PRVC_OPEN (11) becomes 1; any other value, including
                    // PRVC_CLOSE (10), becomes 0.
                    chatPushSwitch = prvc.pushDmSwitch == PRVC_OPEN ? 1 : 0;
                    attentionPushSwitch = prvc.pushAggrMsgSwitch == PRVC_OPEN ? 1 : 0;
                    // Uses the application instance rather than mContext, so the answer does not
                    // depend on which screen started the request.
                    if (isNotificationEnabled(SnsApplication.getInstance())) {
                        sysPushSwitch = 1;
                    }else {
                        sysPushSwitch = 0;
                    }
                    HashMap<String,Object> map = new HashMap<String,Object>();
                    map.put("chatPushSwitch",chatPushSwitch);
                    map.put("attentionPushSwitch",attentionPushSwitch);
                    map.put("sysPushSwitch",sysPushSwitch);
                    // Example: with both server flags at 11 and notifications allowed, the map
                    // holds chatPushSwitch=1, attentionPushSwitch=1 and sysPushSwitch=1, and is
                    // turned into a script URL for the page's callback.
                    String url = WebviewInsideUtil.getIns().getJsResult(CallbackContext,map);
                    mWebView.loadUrl(url);
                    LogUtils.d("pushauth",url);
                }catch (Exception e){}
            }

            // A failed request is not reported to the page; the page gets no result.
            @Override
            public void onErrorResponse(Exception e) {

            }
        });
    }

    /**
     * Names resolved by reflection on AppOpsManager: the int-coded checkOpNoThrow(int, int,
     * String) overload and the static field holding the op code for posting notifications.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        @SuppressWarnings("rawtypes")
        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW,
                    Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // The field is static, so the object passed to get is ignored and the call returns the
            // op code.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * PRVC_OPEN and PRVC_CLOSE are the on/off values compared against the server's push flags.
     */
    public static final int PRVC_TYPE_MSG = 88;
    public static final int PRVC_TYPE_OTHER = 99;
    public static final int PRVC_CLOSE = 10;
    public static final int PRVC_OPEN = 11;
}
