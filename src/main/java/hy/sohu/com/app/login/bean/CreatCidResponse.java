package hy.sohu.com.app.login.bean;

/**
 * @des 创建Cid请求的返回数据
 */
public class CreatCidResponse {
    /**
     * 从服务器返回的设备uid
     */
    public String cid;
}
