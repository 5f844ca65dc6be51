package hy.sohu.com.app.login.bean;

import unnamed.DeviceRequestParams;

/**
 * 创建Cid请求的json对象
 */
public class CreatCidRequest extends DeviceRequestParams {
    /**
     * 唯一请求key
     */
    public String hycidkey;
    /**
     * 用于判断重复注册
     */
    public String key_jnfj;
}
