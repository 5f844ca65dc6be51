/*
 * Poll request with a limit and the last private and group eids.
 */
package hy.sohu.com.app.chat.bean;

import unnamed.DeviceRequestParams;

/**
 * Description :　长连接入请求类
 */
public class ChatPollRequest extends DeviceRequestParams {
    public int limit;
    public String last_priv_eid;
    public String last_grp_eid;
}
