/*
 * Request body whose constructor fills in the current user's id and sets leave to 0 and code to 1.
 */
package hy.sohu.com.app.chat.bean;

import hy.sohu.com.app.common.net.BaseRequest;
import unnamed.UserManager2;

public class MaskPartyLeaveRequest extends BaseRequest {
    public String userId;// 用户id
    public int leave;
    public int code;


    public MaskPartyLeaveRequest(){
        userId = UserManager2.getInstance().getUserId();
        leave = 0;
        code = 1;
    }
}
