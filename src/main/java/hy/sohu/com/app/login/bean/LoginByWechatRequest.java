/*
 * Request bean for WeChat login. It adds third-party token fields, all plain strings, to the
 * mobile-login fields inherited from LoginRequest. Getters and setters only store and return
 * values, with no checks.
 */
package hy.sohu.com.app.login.bean;

import hy.sohu.com.app.login.passport.bean.LoginRequest;

public class LoginByWechatRequest extends LoginRequest {

    private String openid;
    private String openkey;
    private String accesstoken;
    /**
     * Kept as a String; it is not parsed or checked here.
     */
    private String expirein;
    private String reqrefer;
    private String refreshtoken;
    /**
     * Starts as "wechat" and changes only through setPlatform.
     */
    private String platform = "wechat";
    private String userid;

    public String getAccesstoken() {
        return accesstoken;
    }

    public String getExpirein() {
        return expirein;
    }

    public String getOpenid() {
        return openid;
    }

    public String getOpenkey() {
        return openkey;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public String getReqrefer() {
        return reqrefer;
    }

    public String getUserid() {
        return userid;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public void setExpirein(String expirein) {
        this.expirein = expirein;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setOpenkey(String openkey) {
        this.openkey = openkey;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    public void setReqrefer(String reqrefer) {
        this.reqrefer = reqrefer;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
