/*
 * Parses the response that carries the passport cookies for web pages into a PassportCookie.
 * CookieSyncRunnable writes these values into the WebView together with the token and the gid.
 */
package com.sohu.passport.core.beans;

import java.io.Serializable;

import unnamed.JsonApiResponse;

/**
 * 获取H5页面所需cookie等的响应数据
 */

public class GetH5CookiesData extends JsonApiResponse implements Serializable {

    public GetH5CookiesData(String jsonString) throws Exception {
        super(jsonString);
        data = new PassportCookie();
        // passport, ppinf, pprdig and ppsmu are required and throw if missing, while ppok is
        // optional and defaults to an empty string.
        if (isSuccessful() && jsonObj != null) {
            ((PassportCookie) data).passport = jsonObj.getString("passport");
            ((PassportCookie) data).ppinf = jsonObj.getString("ppinf");
            ((PassportCookie) data).ppok = jsonObj.optString("ppok");
            ((PassportCookie) data).pprdig = jsonObj.getString("pprdig");
            ((PassportCookie) data).ppsmu = jsonObj.getString("ppsmu");
        }
    }

    /**
     * The COOKIE_KEY constants give the cookie names that CookieSyncRunnable writes, and the
     * instance fields hold the matching values.
     */
    public static class PassportCookie implements Serializable {
        public static final String COOKIE_KEY_SSTOKEN = "sstoken";
        public static final String COOKIE_KEY_GID = "gidinf";
        public static final String COOKIE_KEY_PPINF = "ppinf";
        public static final String COOKIE_KEY_PPOK = "ppok";
        public static final String COOKIE_KEY_PPRDIG = "pprdig";
        public static final String COOKIE_KEY_PPSMU = "ppsmu";

        public String passport;
        public String ppinf;
        public String ppok;
        public String pprdig;
        public String ppsmu;
    }
}
