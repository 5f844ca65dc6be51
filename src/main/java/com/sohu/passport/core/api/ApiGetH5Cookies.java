/*
 * Requests the passport cookies that H5 pages need and parses the response. The Data constructor
 * first lets ApiResponse parse the raw result. Only for a successful response with a jsonData
 * payload does it copy five string fields into the PassportCookie that getData returns. On an
 * unsuccessful response that object keeps all fields null.
 */
package com.sohu.passport.core.api;

import com.sohu.passport.common.ApiResponse;
import com.sohu.passport.sdk.PassportSDKUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 获取H5Cookies接口
 * 获取用户H5接口所需的COOKIES
 */
public class ApiGetH5Cookies extends ApiRequest<ApiGetH5Cookies, ApiGetH5Cookies.Data> {
    public ApiGetH5Cookies() throws NoSuchMethodException {
        super(ApiGetH5Cookies.class,Data.class,PassportSDKUtil.apiSet.apiGetH5Cookies);
    }

    public static class Data extends ApiResponse implements Serializable
    {
        public PassportCookie  data = new PassportCookie();
        public Data(String result) throws Exception {
            super(result);
            if(isSuccessful() && jsonData != null) {
                JSONObject jsonObject = new JSONObject(jsonData);

                // getString throws JSONException when a key is absent, and that exception leaves
                // the constructor; only ppok uses optString, which yields an empty string instead.
                data.passport = jsonObject.getString("passport");
                data.ppinf = jsonObject.getString("ppinf");
                data.ppok = jsonObject.optString("ppok");
                data.pprdig = jsonObject.getString("pprdig");
                data.ppsmu = jsonObject.getString("ppsmu");
            }
        }

        @Override
        public PassportCookie getData() {
            return data;
        }

        /**
         * The COOKIE_KEY_ constants are cookie names used when writing into the WebView cookie
         * store; sstoken and gidinf are names only and have no matching field here.
         */
        public static class PassportCookie implements Serializable{
            public static final String COOKIE_KEY_PPSMU = "ppsmu";
            public static final String COOKIE_KEY_PPOK = "ppok";
            public static final String COOKIE_KEY_SSTOKEN = "sstoken";
            public static final String COOKIE_KEY_PPINF = "ppinf";
            public static final String COOKIE_KEY_PPRDIG = "pprdig";
            public static final String COOKIE_KEY_GID = "gidinf";
            public String passport;
            public String ppinf;
            public String ppok;
            public String pprdig;
            public String ppsmu;
        }
    }
}
