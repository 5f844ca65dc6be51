/*
 * Request body for following several users at once. The login user id, token, gid and stored cid
 * are read when the object is constructed. The caller sets follow_user_ids, and gid and cid carry
 * an Exclude annotation.
 */
package hy.sohu.com.app.userguide.bean;

import hy.sohu.com.comm_lib.net.helper.Exclude;

import unnamed.DeviceRequestParams;
import unnamed.SessionManager;
import unnamed.UserManager2;
import unnamed.CidManager;

public class BatchCareRequest extends DeviceRequestParams {
    public String follower_user_id = UserManager2.getInstance().getLoginUserId();
    public String token = UserManager2.getInstance().getToken();
    @Exclude(includeIfNotEmpty = 2)
    public String gid = SessionManager.getInstance().getGid();
    @Exclude(includeIfNotEmpty = 2)
    public String cid = CidManager.getStoredCid();
    public String follow_user_ids;
}
