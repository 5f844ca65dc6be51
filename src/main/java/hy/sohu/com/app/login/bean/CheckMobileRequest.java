package hy.sohu.com.app.login.bean;

import unnamed.DeviceRequestParams;
import unnamed.SessionManager;
import unnamed.UserManager2;

/**
 * @des 需要检测是否需要绑定手机的请求同样参数集合
 */
public class CheckMobileRequest extends DeviceRequestParams {
    /**
     * 是否需要手机号，固定传值YYY
     */
    public String need_mobile = "YYY";

    /***
     * 用户token，从本地获取
     */
    public String token = UserManager2.getInstance().getPassportIdFromStore();

    /***
     * 用户gid，从本地获取
     */
    public String gid = SessionManager.getInstance().getGid();
}
