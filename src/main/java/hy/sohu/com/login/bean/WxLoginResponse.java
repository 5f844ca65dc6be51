package hy.sohu.com.login.bean;

import java.io.Serializable;

public class WxLoginResponse implements Serializable {

    /**
     * access_token : ACCESS_TOKEN_PLACEHOLDER
     * expires_in : 7200
     * refresh_token : REFRESH_TOKEN_PLACEHOLDER
     * openid : OPENID_PLACEHOLDER
     * scope : snsapi_userinfo
     * unionid : UNIONID_PLACEHOLDER
     * openkey : OPENKEY_PLACEHOLDER
     */

    public String access_token;
    /**
     * Lifetime as returned, 7200 in the sample. A field missing from the response stays 0.
     */
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
    public String openkey;
}
