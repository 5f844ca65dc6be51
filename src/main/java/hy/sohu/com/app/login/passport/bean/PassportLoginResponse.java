package hy.sohu.com.app.login.passport.bean;

/**
 * @des Passport登录响应类
 */
public class PassportLoginResponse {
    /**
     * 用户头像地址
     */
    public String avator;

    /**
     * passport账号
     */
    public String passport;

    /**
     * 用户昵称
     */
    public String nick;

    /**
     * 应用会话token
     */
    public String appSessionToken;

    /**
     * 用户性别
     */
    public int sex;

    /**
     * 用于是否设置首次设置登陆密码
     */
    public boolean needSetPwd;
}
