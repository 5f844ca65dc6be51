/*
 * Holds a user's mobile number and an integer bind result as plain public fields.
 */
package hy.sohu.com.app.login.bean;

public class CheckMobileInfoBean {
    /**
     * 用户手机号码
     */
    public String mobile;

    /**
     * 绑定手机成功与否
     */
    public int bind;

    private static final long serialVersionUID = 5468335797443850679L;
}
