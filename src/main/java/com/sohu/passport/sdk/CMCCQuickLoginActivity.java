/*
 * Implements QuickLoginActivity on top of AuthHelper: init gets the PassportSDKUtil singleton and
 * the AuthHelper, and each request passes the app id and key from sdkUtil plus a Listener
 * subclass. AuthHelper returns JSON to onGetTokenComplete, which logs it with the token hidden,
 * reads resultCode and lets the subclass's isSuccess report success itself. Any other outcome
 * becomes a ResultDetailException for onFailure plus an uploadLog call. Both subclasses store the
 * securityphone value they accept in phoneNum and in PassportSDKUtil.phoneNum.
 */
package com.sohu.passport.sdk;

import android.content.Context;

import com.sohu.passport.common.QuickCallBack;
import com.sohu.passport.exception.ResultDetailException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugLog2;
import com.cmic.sso.sdk.auth.AuthHelper;
import com.cmic.sso.sdk.auth.TokenListener;

/**
 * Quick login through AuthHelper. Both flows report through Listener subclasses, which call the
 * given QuickCallBack.
 */
public class CMCCQuickLoginActivity implements QuickLoginActivity {
    /**
     * Shared by every instance and listener, and sent with each uploadLog call here. It holds the
     * last accepted securityphone and stays empty until one arrives.
     */
    private static volatile String phoneNum = "";
    private PassportSDKUtil sdkUtil;
    private AuthHelper authnHelper;

    /**
     * Only init sets sdkUtil and authnHelper, so init or initSync must run before any request
     * method.
     */
    @Override
    public void init(Context context) {
        sdkUtil = PassportSDKUtil.getInstance();
        authnHelper = AuthHelper.getInstance(context);
    }

    @Override
    public void initSync(Context context) {
        init(context);
    }

    @Override
    public void canQuickLogin(Context context, QuickCallBack<CanUseQuickData> listener) {
        authnHelper.requestPhoneInfo(sdkUtil.getCMCCAppid(context.getApplicationContext()),
                sdkUtil.getCMCCAppKey(context.getApplicationContext()),
                new getPhoneInfo(context, listener));
    }

    @Override
    public void canQuickLoginSync(Context context, QuickCallBack<CanUseQuickData> listener) {
        // Same as canQuickLogin, but reads the app id and key through the Sync getters of sdkUtil.
        authnHelper.requestPhoneInfo(sdkUtil.getCMCCAppidSync(context.getApplicationContext()),
                sdkUtil.getCMCCAppKeySync(context.getApplicationContext()),
                new getPhoneInfo(context, listener));
    }

    @Override
    public void loginAuth(Context context, QuickCallBack<QuickLoginData> listener) {
        // Reports through loginAuth, which yields QuickLoginData with the token on success.
        authnHelper.requestLoginAuth(sdkUtil.getCMCCAppid(context.getApplicationContext()),
                sdkUtil.getCMCCAppKey(context.getApplicationContext()),
                new loginAuth(context, listener));
    }

    /**
     * Inner, non-static class, so it reads the enclosing sdkUtil. getClass().getSimpleName() gives
     * the subclass name, e.g. getPhoneInfo, used in each failure message and log tag.
     */
    public abstract class Listener<T> implements TokenListener {

        private Context context;
        public QuickCallBack<T> callBack;

        public Listener(Context context, QuickCallBack<T> listener) {
            this.context = context;
            this.callBack = listener;
        }

        /**
         * Must call callBack.onSuccess itself before returning true. A false return makes
         * onGetTokenComplete report failure, and a thrown JSONException is reported with
         * JSON_EXCEPTION.
         */
        public abstract boolean isSuccess(String resultCode, JSONObject json) throws JSONException;


        @Override
        public void onGetTokenComplete(JSONObject json) {
            if (json == null) {
                callBack.onFailure(new ResultDetailException(ResultDetailException.JSON_EXCEPTION
                        , getClass().getSimpleName().concat(" result: null")));
                sdkUtil.uploadLog(context.getApplicationContext(), getClass().getSimpleName()
                        , "", getClass().getSimpleName().concat(" result: null")
                        , phoneNum, "");
            } else {
                //日志中隐藏token
                String token = json.optString("token");
                // JSONObject.quote writes the token as the same quoted literal that toString
                // emits, so {"token":"abc"} logs as {"token":"***"}. optString gives "" for a
                // missing token, and then the text is logged unchanged.
                String logText = token.isEmpty() ? json.toString()
                        : json.toString().replace(JSONObject.quote(token), "\"***\"");
                DebugLog2.logDefault(getClass().getSimpleName() + "===>" + logText);
                try {
                    // getString throws JSONException when resultCode is absent, which sends
                    // control to the catch below.
                    String resultCode = json.getString("resultCode");
                    if (!isSuccess(resultCode, json)) {
                        callBack.onFailure(new ResultDetailException(Integer.valueOf(resultCode)
                                , getClass().getSimpleName() + " result: " + json.toString()));
                        sdkUtil.uploadLog(context.getApplicationContext(), getClass().getSimpleName()
                                , "", "", phoneNum, json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onFailure(new ResultDetailException(ResultDetailException.JSON_EXCEPTION
                            , getClass().getSimpleName() + " exception: " + e.toString()
                    ));
                    sdkUtil.uploadLog(context.getApplicationContext(), getClass().getSimpleName()
                            , "", e.toString(), phoneNum, json.toString());
                }
            }

        }

        /**
         * Maps three operator-name strings to "00", "01" and "02". Any other name maps to "11".
         */
        public String fromName(String name) {
            switch (name) {
                case "移动":
                    return "00";
                case "电信":
                    return "01";
                case "联通":
                    return "02";
                default:
                    return "11";
            }
        }

    }

    public class getPhoneInfo extends Listener<CanUseQuickData> {

        public getPhoneInfo(Context context, QuickCallBack<CanUseQuickData> listener) {
            super(context, listener);
        }

        @Override
        public boolean isSuccess(String resultCode, JSONObject jsonObject) throws JSONException {
            String mask = jsonObject.optString("securityphone");
            // Success needs resultCode "103000" and a non-empty securityphone. The operator code
            // comes from fromName applied to operatorType.
            if ("103000".equals(resultCode) && !mask.isEmpty()) {
                phoneNum = mask;
                PassportSDKUtil.phoneNum = mask;
                callBack.onSuccess(new CanUseQuickData(phoneNum, fromName(jsonObject.optString("operatorType"))));
                return true;
            } else {
                return false;
            }
        }
    }

    public class loginAuth extends Listener<QuickLoginData> {

        public loginAuth(Context context, QuickCallBack<QuickLoginData> listener) {
            super(context, listener);
        }

        @Override
        public boolean isSuccess(String resultCode, JSONObject jsonObject) throws JSONException {
            String mask = jsonObject.optString("securityphone");
            // Same check as getPhoneInfo. phoneNum is updated before the token is checked, so a
            // reply without a token still records the number but reports failure.
            if ("103000".equals(resultCode) && !mask.isEmpty()) {
                phoneNum = mask;
                PassportSDKUtil.phoneNum = mask;
                String token = jsonObject.optString("token");
                if (!token.isEmpty()) {
                    // The operator code here is always "00", unlike getPhoneInfo, which derives it
                    // from operatorType.
                    callBack.onSuccess(new QuickLoginData(phoneNum, "00", token, "_"));
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

    }
}
