/*
 * Builds, for each of two environments, a fixed table of passport endpoints, each an object of
 * type a that pairs a full URL with the names of the parameters its requests must carry. The
 * constructor first resolves the host through host(), then builds every endpoint with api(), which
 * puts that host in front of the path. All values are fixed when the enum class initialises, so
 * the hy.server property must be set before ApiSet is first used; setting it later changes
 * nothing. When the property is set, V and U end up with the same host and the same URLs.
 */
package com.sohu.passport.common;

/**
 * The passport endpoints of one environment: V is the online service, U the test service. Every
 * URL is the environment's host followed by the endpoint path; the system property "hy.server"
 * (e.g. http://127.0.0.1:8080), when set, replaces the scheme, host and port of both.
 */
public enum ApiSet {
    V("https://m.passport.example"),
    U("https://tstm.passport.example");

    /** One endpoint: its URL and the parameters a request must carry. */
    public static class a {
        /**
         * Full URL: the resolved host with the endpoint path appended directly, with no separator
         * added.
         */
        public final String c;
        /**
         * Parameter names in the order passed to api(); nothing here checks them against a
         * request, and an endpoint built with none holds an empty array.
         */
        public final String[] e;

        /**
         * Stores the varargs array as given, so the names keep the order written in the
         * constructor.
         */
        a(String url, String... required) {
            this.c = url;
            this.e = required;
        }
    }

    /**
     * Resolved once per constant while the enum initialises; every URL of that constant starts
     * with it.
     */
    public final String host;
    public final a v;
    public final a y;
    public final a getImageVCode;
    public final a k;
    public final a vCode;
    public final a loginByPwd;
    public final a loginByPassport;
    public final a verifyPwd;
    public final a loginByMobileQuick;
    public final a loginBySecurityMobile;
    public final a loginByDevice;
    public final a loginByBiometrics;
    public final a getTokenUrl;
    public final a loginByThirdPlatform;
    public final a loginByThirdPlatformQuick;
    public final a K;
    public final a L;
    public final a S;
    public final a F;
    public final a preDevice;
    public final a gid;
    public final a allKey;
    public final a h5Cookies;
    public final a s;
    public final a N;
    public final a j;
    public final a forceChangeMobile;
    public final a bindMobile;
    public final a bindMobileQuick;
    public final a openBind;
    public final a H;
    public final a preMobileValid;
    public final a changePwd;
    public final a changePwdReset;
    public final a Q;
    public final a secSetNoLogin;
    public final a findPwd;
    public final a forgetPwd;
    public final a secCode;
    public final a uploadLog;

    ApiSet(String defaultHost) {
        // Must stay first: api() reads this field, and an endpoint built before it is assigned
        // would get a URL starting with "null".
        host = host(defaultHost);
        v = api("/sapi/jf/code", "var");
        y = api("/sapi/login/mcode", "mobile", "mcode");
        getImageVCode = api("/sapi/captcha", "ctoken");
        k = api("/sapi/captcha/check", "captcha", "ctoken");
        vCode = api("/sapi/mobile/sendcode", "mobile");
        loginByPwd = api("/sapi/login/pwd", "acc", "pwd");
        loginByPassport = api("/sapi/login/passport", "passport", "pwd");
        verifyPwd = api("/sapi/verify/pwd", "passport", "pwd");
        loginByMobileQuick = api("/sapi/login/quick", "q_token", "tktype");
        loginBySecurityMobile = api("/sapi/login/secmobile", "mobile", "mcode", "passport");
        loginByDevice = api("/sapi/login/device", "passport", "deviceFlag", "optToken");
        loginByBiometrics = api("/sapi/login/biometrics", "passport", "biomcer", "type");
        getTokenUrl = api("/sapi/biometrics/bind", "passport", "appSessionToken", "type");
        loginByThirdPlatform = api("/sapi/login/open", "openid", "platform");
        loginByThirdPlatformQuick = api("/sapi/login/open/quick", "openid", "platform", "q_token");
        K = api("/sapi/register/email", "acc", "mcode", "pwd");
        L = api("/sapi/register/sendcode", "acc");
        S = api("/sapi/userinfo", "passport", "appSessionToken");
        F = api("/sapi/logout", "passport", "appSessionToken");
        preDevice = api("/sapi/device/pre", "passport", "appSessionToken", "deviceFlag");
        // No required parameters, so the stored array is empty.
        gid = api("/sapi/g");
        allKey = api("/sapi/keys");
        h5Cookies = api("/sapi/h5/cookies", "passport", "appSessionToken");
        s = api("/sapi/phonecodes");
        N = api("/sapi/security/info", "passport", "appSessionToken");
        j = api("/sapi/mobile/change", "passport", "appSessionToken", "mcode", "mobile");
        forceChangeMobile = api("/sapi/mobile/forcechange", "passport", "appSessionToken");
        bindMobile = api("/sapi/mobile/bind", "passport", "appSessionToken", "mcode", "mobile");
        bindMobileQuick = api("/sapi/mobile/bind/quick", "passport", "appSessionToken", "q_token");
        openBind = api("/sapi/open/bind", "passport", "appSessionToken", "openid", "platform");
        H = api("/sapi/open/unbind", "passport", "appSessionToken", "platform");
        preMobileValid = api("/sapi/mobile/prevalid", "passport", "mcode");
        changePwd = api("/sapi/pwd/change", "passport", "appSessionToken", "newpwd");
        changePwdReset = api("/sapi/pwd/reset", "passport", "appSessionToken", "newpwd");
        Q = api("/sapi/pwd/secset", "mcode", "mobile", "newpwd");
        secSetNoLogin = api("/sapi/pwd/secset/nologin", "passport", "mcode", "newpwd");
        findPwd = api("/sapi/pwd/find", "passport");
        forgetPwd = api("/sapi/pwd/forget", "account");
        secCode = api("/sapi/security/sendcode", "passport", "appSessionToken");
        uploadLog = api("/sapi/log", "method");
    }

    private a api(String path, String... required) {
        return new a(host + path, required);
    }

    /** The host to use for a default host: the "hy.server" setting when given, else the default. */
    public static String host(String defaultHost) {
        // Read on every call; an unset property gives null and an empty one counts as unset, so
        // both fall back to the default host.
        String server = System.getProperty("hy.server");
        return server == null || server.isEmpty() ? defaultHost : server.replaceAll("/+$", "");
    }
}
