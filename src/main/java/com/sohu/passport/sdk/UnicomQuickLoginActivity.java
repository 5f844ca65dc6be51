/*
 * Gets a quick-login token through UiOauthManager and reports it through QuickCallBack, with code
 * "02" and "_" in the gwAuth slot. init must run first, because it sets sdkUtil and sdkContext and
 * configures SDKManager with keys from PassportSDKUtil. loginAuth asks for a login, releases the
 * SDK connection in both callbacks, then parses accessCode, fakeMobile and exp from the response.
 * When started from canQuickLogin, it keeps the token and exp in static fields, so the next
 * loginAuth returns them without a request.
 */
package com.sohu.passport.sdk;

import android.content.Context;
import android.util.Log;

import com.sdk.base.api.CallBack;
import com.sdk.base.api.ToolUtils;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.manager.login.cucc.UiOauthManager;
import com.sohu.passport.common.QuickCallBack;
import com.sohu.passport.exception.ResultDetailException;

import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UnicomQuickLoginActivity implements QuickLoginActivity {

    private final static String TAG = UnicomQuickLoginActivity.class.getName();
    /**
     * Passed to UiOauthManager.login as its timeout argument.
     */
    private final static int TIMEOUT = 15;
    private volatile static boolean fromCanQuickLogin;
    private volatile static long loginExpiredTime;
    private volatile static String accessCode;

    private Context sdkContext;
    private PassportSDKUtil sdkUtil;

    @Override
    public void canQuickLogin(Context context, QuickCallBack<CanUseQuickData> callBack) {
        // Clearing the cache first makes canQuickLogin always request a new token instead of
        // reusing an old one.
        fromCanQuickLogin = true;
        loginExpiredTime = 0;
        accessCode = null;
        loginAuth(context, new QuickCallBack<QuickLoginData>() {
            @Override
            public void onSuccess(QuickLoginData quickLoginData) {
                fromCanQuickLogin = false;
                callBack.onSuccess(new CanUseQuickData(quickLoginData.phone, "02"));
            }

            @Override
            public void onFailure(ResultDetailException e) {
                fromCanQuickLogin = false;
                callBack.onFailure(e);
            }
        });
    }

    @Override
    public void canQuickLoginSync(Context context, QuickCallBack<CanUseQuickData> callBack) {
        canQuickLogin(context, callBack);
    }

    @Override
    public void init(Context context) {
        sdkUtil = PassportSDKUtil.getInstance();
        sdkContext = context;
        SDKManager.setDebug(true);
        SDKManager.setUseCache(false);
        SDKManager.init(context, sdkUtil.getUnicomPrivateKey(context), sdkUtil.getUnicomPublicKey(context));
        SDKManager.securityType(0);//设置安全类型
        Log.i(TAG, "AppMd5=" + ToolUtils.getAppMd5(context));
    }

    @Override
    public void initSync(Context context) {
        init(context);
    }

    @Override
    public void loginAuth(Context context, QuickCallBack<QuickLoginData> callBack) {
        //获取联通accesstoken
        if (loginExpiredTime > (new Date().getTime())) {
            loginExpiredTime = 0;
            callBack.onSuccess(new QuickLoginData(PassportSDKUtil.phoneNum, "02", accessCode, "_"));
            return;
        }
        /* 授权认证：成功时response中包含accessCode、fakeMobile和exp */
        UiOauthManager.getInstance(context).login(TIMEOUT, new CallBack<Object>() {
            @Override
            public void onFailed(int code, int status, String msg, String seq) {
                try {
                    // Uses the sdkContext saved by init, not the context passed here. An
                    // IllegalArgumentException from the release is ignored so that the failure is
                    // still reported.
                    SDKManager.releaseConnect(sdkContext);
                } catch (IllegalArgumentException ignore) {
                }
                String missMsg = String.format(Locale.getDefault(), "login.onFailed code=%d, status=%d, msg=%s, seq=%s", code, status, msg, seq);
                callBack.onFailure(new ResultDetailException(ResultDetailException.SERVER_EXCEPTION, missMsg));
                sdkUtil.uploadLog(context.getApplicationContext(), "login.onFailed", Integer.toString(status), missMsg, PassportSDKUtil.phoneNum, "");
            }

            @Override
            public void onSuccess(int code, String msg, int status, Object response, String seq) {
                try {
                    SDKManager.releaseConnect(sdkContext);
                } catch (IllegalArgumentException ignore) {
                }
                // The formatted message carries the SDK's code, status, sequence and response into
                // any failure report and uploaded log.
                String missMsg = String.format(Locale.getDefault(), "login.onSuccess code=%d, status=%d, msg=%s, seq=%s, response=%s", code, status, msg, seq, response);
                String token = null;
                String phone = null;
                long exp = 0L;
                // A nonzero code leaves token null, which falls through to the failure branch
                // below.
                if (code == 0) {
                    try {
                        JSONObject json = new JSONObject(response.toString());
                        token = json.getString("accessCode");
                        phone = json.getString("fakeMobile");
                        exp = json.getLong("exp");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onFailure(new ResultDetailException(ResultDetailException.SERVER_EXCEPTION, missMsg));
                        sdkUtil.uploadLog(context.getApplicationContext(), "login.onSuccess", Integer.toString(status), missMsg, phone, "");
                        return;
                    }
                }
                // The phone is stored globally so that the cached branch can return it on a later
                // call.
                if (phone != null)PassportSDKUtil.phoneNum = phone;
                if (token != null) {
                    // Only calls that come from canQuickLogin cache the token, and direct calls
                    // leave the cache untouched.
                    if (fromCanQuickLogin) {
                        loginExpiredTime = exp;
                        accessCode = token;
                    }
                    callBack.onSuccess(new QuickLoginData(phone, "02", token, "_"));
                } else {
                    callBack.onFailure(new ResultDetailException(ResultDetailException.SERVER_EXCEPTION, missMsg));
                    sdkUtil.uploadLog(context.getApplicationContext(), "login.onSuccess", Integer.toString(status), missMsg, phone, "");
                }
            }
        });
    }
}
