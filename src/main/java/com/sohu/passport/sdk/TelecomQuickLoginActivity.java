/*
 * Gets a quick-login token from the CtAuth SDK and hands it back through QuickCallBack. initSync
 * must run first, because it sets sdkUtil and initializes CtAuth with the app id and key from
 * PassportSDKUtil. loginAuth requests a pre-login, parses the JSON reply and reports accessCode,
 * gwAuth and phone. When called through canQuickLogin, it also keeps these in static fields with
 * an expiry, so the next loginAuth can reuse them without a request. All instances share these
 * static fields.
 */
package com.sohu.passport.sdk;

import android.content.Context;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.TraceLogger;

import com.sohu.passport.common.QuickCallBack;
import com.sohu.passport.exception.ResultDetailException;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TelecomQuickLoginActivity implements QuickLoginActivity {

    private volatile static boolean fromCanQuickLogin;
    private volatile static long loginExpiredTime;
    private volatile static String accessCode;
    private volatile static String gwAuth;

    private PassportSDKUtil sdkUtil;

    @Override
    public void canQuickLogin(Context context, QuickCallBack<CanUseQuickData> callBack) {
        // Clearing the cache first forces a fresh pre-login, and the flag tells loginAuth to store
        // the new result.
        fromCanQuickLogin = true;
        loginExpiredTime = 0;
        accessCode = null;
        gwAuth = null;
        loginAuth(context, new QuickCallBack<QuickLoginData>() {
            @Override
            public void onSuccess(QuickLoginData quickLoginData) {
                // The flag is reset in both outcomes so that a later direct loginAuth does not
                // overwrite the cache.
                fromCanQuickLogin = false;
                callBack.onSuccess(new CanUseQuickData(quickLoginData.phone, "01"));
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
        initSync(context);
    }

    @Override
    public void initSync(Context context) {
        sdkUtil = PassportSDKUtil.getInstance();
        CtAuth.getInstance().init(context, sdkUtil.getTelecomAppidSync(context.getApplicationContext()), sdkUtil.getTelecomAppKeySync(context.getApplicationContext()), new TraceLogger() {
            @Override
            public void debug(String tag, String msg) {
            }

            @Override
            public void info(String tag, String msg) {
            }

            @Override
            public void warn(String tag, String msg, Throwable t) {
            }
        });
    }

    @Override
    public void loginAuth(Context context, QuickCallBack<QuickLoginData> callBack) {
        //获取电信accesstoken
        if (loginExpiredTime > (new Date().getTime() / 1000)) {
            loginExpiredTime = 0;
            callBack.onSuccess(new QuickLoginData(PassportSDKUtil.phoneNum, "01", accessCode, gwAuth));
            return;
        }
        /*
         * 预登录：获取accessCode和gwAuth，在canQuickLogin中缓存至有效期前30秒
         * accessCode: 天翼账号授权码
         * gwAuth：网络鉴权码
         */
        CtAuth.getInstance().requestPreLogin(null, (o) -> {
            String accessCode = null;
            int expiredTime = 0;
            String gwAuth = null;
            String phone = null;
            int result = 0;
            try {
                JSONObject json = new JSONObject(o);
                // Any result other than 0 skips the data fields, so accessCode stays null and the
                // call is reported as a failure below.
                result = json.getInt("result");
                if (result == 0) {
                    JSONObject json2 = new JSONObject(json.getString("data"));
                    accessCode = json2.getString("accessCode");
                    phone = json2.getString("number");
                    gwAuth = json2.getString("gwAuth");
                    expiredTime = json2.getInt("expiredTime");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callBack.onFailure(new ResultDetailException(ResultDetailException.JSON_EXCEPTION, "requestPreLogin"));
                sdkUtil.uploadLog(context.getApplicationContext(), "requestPreLogin", Integer.toString(result), e.toString(), phone, o);
                return;
            }
            // The phone is stored globally even when the call then fails, and the cached branch
            // above reads it back from there.
            if (phone != null)PassportSDKUtil.phoneNum = phone;

            if (accessCode == null || gwAuth == null) {
                callBack.onFailure(new ResultDetailException(ResultDetailException.JSON_EXCEPTION, "requestPreLogin"));
                sdkUtil.uploadLog(context.getApplicationContext(), "requestPreLogin", Integer.toString(result), "", phone, o);
                return;
            }
            if (fromCanQuickLogin) {
                // Example: at 1000 s with expiredTime 600, this gives 1000 + 600 - 30 = 1570, so
                // the cache lapses 30 seconds before the stated lifetime ends.
                loginExpiredTime = (new Date().getTime() / 1000) + expiredTime - 30;
                TelecomQuickLoginActivity.accessCode = accessCode;
                TelecomQuickLoginActivity.gwAuth = gwAuth;
            }
            callBack.onSuccess(new QuickLoginData(phone, "01", accessCode, gwAuth));
        });
    }
}
