/*
 * Response envelope with a text desc, a numeric status and a nested Resp data object. Resp holds
 * the access and refresh tokens, an int expiry, the scope and the openid, unionid and openkey
 * strings.
 */
package hy.sohu.com.login.bean;

public class WxTokenResponse {


    /**
     * id : REQUEST_ID_PLACEHOLDER
     * desc :
     * data : {"accessToken":"ACCESS_TOKEN_PLACEHOLDER","expiresIn":3600,"refreshToken":"REFRESH_TOKEN_PLACEHOLDER","scope":"https://www.googleapis.com/auth/userinfo.profile","openid":"OPENID_PLACEHOLDER","unionid":"UNIONID_PLACEHOLDER","openkey":"OPENKEY_PLACEHOLDER"}
     * status : 0
     */

    public String desc;
    public Resp data;
    public int status;

    /**
     * Resp is a non-static inner class, so each instance is bound to an enclosing WxTokenResponse
     * instance.
     */
    public class Resp {
        /**
         * accessToken : ACCESS_TOKEN_PLACEHOLDER
         * expiresIn : 3600
         * refreshToken : REFRESH_TOKEN_PLACEHOLDER
         * scope : https://www.googleapis.com/auth/userinfo.profile
         * openid : OPENID_PLACEHOLDER
         * unionid : UNIONID_PLACEHOLDER
         * openkey : OPENKEY_PLACEHOLDER
         */

        public String accessToken;
        public int expiresIn;
        public String refreshToken;
        public String scope;
        public String openid;
        public String unionid;
        public String openkey;
    }
}
