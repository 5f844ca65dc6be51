package hy.sohu.com.app.login.passport.bean;

/**
 * Description : 注册gid请求数据
 */
public class GIDResponse {
    /**
     * 随机唯一标识
     */
    public String gid;
}
