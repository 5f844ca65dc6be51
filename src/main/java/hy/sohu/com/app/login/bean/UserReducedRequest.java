/*
 * Request bean for human verification. op_type picks login (1) or cold start (2) and defaults to
 * login. vcode_token and rand_str start as empty strings.
 */
package hy.sohu.com.app.login.bean;

import hy.sohu.com.comm_lib.net.helper.Exclude;

import unnamed.DeviceRequestParams;

public class UserReducedRequest extends DeviceRequestParams {

    public static final int OPERATION_LOGIN = 1;  // 人机校验： 登录接口
    public static final int OPERATION_COLDSTART = 2; // 人机校验： 冷启动

    /**
     * What includeIfNotEmpty = OPERATION_COLDSTART does to vcode_token is decided by the code that
     * reads Exclude, not by this class.
     */
    @Exclude(includeIfNotEmpty = OPERATION_COLDSTART)
    public String vcode_token = "";
    public String rand_str = "";

    /**
     * 人机校验请求操作  1-登录   2-冷启动
     */
    public int op_type = OPERATION_LOGIN;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Declared after its accessors and starts null.
     */
    private String user_id;
}
