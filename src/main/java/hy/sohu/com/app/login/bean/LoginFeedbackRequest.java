/*
 * Request bean carrying error info, user info, an id and a cid as strings, on top of
 * DeviceRequestParams. Its accessors only store and return values, with no validation.
 */
package hy.sohu.com.app.login.bean;

import unnamed.DeviceRequestParams;

public class LoginFeedbackRequest extends DeviceRequestParams {

    /**
     * All four fields start null until their setters are called.
     */
    private String errInfo;
    private String userInfo;
    private String id;
    private String cid;


    public String getCid() {
        return cid;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public String getId() {
        return id;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
