/*
 * Base login request bean holding a mobile number, mcode, jsCode and phone country code.
 * Subclasses such as LoginByWechatRequest inherit these fields and accessors.
 */
package hy.sohu.com.app.login.passport.bean;

public class LoginRequest {

    private String mcode;
    /**
     * Defaults to "86". setPhonecode replaces it, including with null.
     */
    private String phonecode = "86";
    private String mobile;
    private String jsCode;

    public String getJsCode() {
        return jsCode;
    }

    public String getMcode() {
        return mcode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhonecode() {
        return phonecode;
    }

    public void setJsCode(String jsCode) {
        this.jsCode = jsCode;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhonecode(String phonecode) {
        this.phonecode = phonecode;
    }
}
