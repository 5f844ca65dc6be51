/*
 * Builds form parameters for the passport login endpoints and hands each request to
 * RequestAgentPassport.post, together with an ApiAddress constant, the bean class the reply is
 * parsed into, and the caller's listener. Every method is static and returns nothing, so results
 * reach the caller only through the RequestCallBackListener. Only loginWithCode passes a header
 * map; the others pass null. logout takes no credentials as arguments and reads the current
 * passport id and token from Global.
 */
package com.sohu.kan.sns_pay.http;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.request.RequestAgentPassport;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.HashMap;

public class ApiRequestLogin {

    public static void getGid(final RequestCallBackListener<ApiBeans.LoginGid> httpCallback) {
        // The map stays empty, so no parameters are added from here.
        HashMap<String, String> params = new HashMap<>();
        RequestAgentPassport.post(ApiAddress.LOGIN_GET_GID, null, params, ApiBeans.LoginGid.class, httpCallback);
    }

    public static void bindMobile(String passport, String appSessionToken, String mobile, String mcode,
                                  final RequestCallBackListener<ApiBeans.BindMobile> httpCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("passport", passport);
        params.put("appSessionToken", appSessionToken);
        params.put("mobile", mobile);
        params.put("mcode", mcode);
        RequestAgentPassport.post(ApiAddress.LOGIN_BIND_MOBILE, null, params, ApiBeans.BindMobile.class, httpCallback);
    }

    public static void getImageCode(String ctoken, final RequestCallBackListener<ApiBeans.ImageCode> httpCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ctoken", ctoken);
        RequestAgentPassport.post(ApiAddress.LOGIN_GET_IMAGE_CODE, null, params, ApiBeans.ImageCode.class, httpCallback);
    }

    public static void sendCode(String mobile, String biz, boolean isVoice, String captcha, String ctoken,
                                final RequestCallBackListener<ApiStatus> httpCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("biz", biz);
        // captcha and ctoken are optional: a null or empty value is left out of the request
        // entirely rather than sent as a blank field.
        if (captcha != null && captcha.length() != 0) {
            params.put("captcha", captcha);
        }
        if (ctoken != null && ctoken.length() != 0) {
            params.put("ctoken", ctoken);
        }
        // voice is always sent, as the literal string "true" or "false".
        if (isVoice) {
            params.put("voice", "true");
        } else {
            params.put("voice", "false");
        }
        RequestAgentPassport.post(ApiAddress.LOGIN_SEND_CODE, null, params, ApiStatus.class, httpCallback);
    }

    public static void getJsCode(final RequestCallBackListener<ApiBeans.JsCode> httpCallback) {
        HashMap<String, String> params = new HashMap<>();
        // The only parameter is the fixed pair var=var.
        params.put("var", "var");
        RequestAgentPassport.post(ApiAddress.LOGIN_GET_JS_CODE, null, params, ApiBeans.JsCode.class, httpCallback);
    }

    public static void loginWithCode(String ppjv, String mobile, String mcode, final RequestCallBackListener<ApiBeans.UserPassportData> httpCallback) {
        // ppjv travels as the PP-JV request header, not as a form field; mobile and mcode go in
        // the body parameters.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("PP-JV", ppjv);
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("mcode", mcode);
        RequestAgentPassport.post(ApiAddress.LOGIN_WITH_CODE, headers, params, ApiBeans.UserPassportData.class, httpCallback);
    }

    public static void logout(final RequestCallBackListener<ApiStatus> httpCallback) {
        HashMap<String, String> params = new HashMap<>();
        // Credentials are read from Global at call time, so this must run while the session values
        // are still set.
        params.put("passport", Global.getPassportId());
        params.put("appSessionToken", Global.getToken());
        RequestAgentPassport.post(ApiAddress.LOGOUT, null, params, ApiStatus.class, httpCallback);
    }

}
