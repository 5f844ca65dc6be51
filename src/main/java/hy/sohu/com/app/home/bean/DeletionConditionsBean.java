package hy.sohu.com.app.home.bean;

/**
 * 检验账号是否可以注销
 */

public class DeletionConditionsBean {
    /**
     *     balanceCleared: 余额是否已清空
     *     inSafeState: 是否处于账号安全保护期内
     *     creMobile: 用户创建账号绑定的手机号，用来获取验证码
     */

    public boolean balanceCleared = false;
    /**
     * All fields start false or empty, so a response that omits one reads as not cleared, not in
     * the protection period, and with no phone.
     */
    public boolean inSafeState = false;
    public String creMobile = "";

}
