/*
 * Holds the status code, message and description returned by a server call, with named codes and
 * one predicate per case so callers test outcomes without comparing raw numbers. Other response
 * beans extend it to inherit these fields and checks.
 */
package hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model;

import java.io.Serializable;

public class ApiStatus implements Serializable {

    //Servers error
    public static final int NETWORK_ERROR = 0;

    /**
     * Fixed so that serialized instances stay readable across builds of this class.
     */
    private static final long serialVersionUID = 5468335797443850679L;

    public static final int Success = 100000;                   //Success

    public static final int Success_200 = 200;                  // Success for other success server code:team-code

    public static final int FORCE_BIND = 304031;                // 强制绑定

    public static final int REQUEST_REJECT = 403;

    public static final int REQUEST_TOKEN_FAILED = 40110;       //token过期

    public static final int BLOCK_1 = 308000; // 拉黑后，黑方进入永久封号
    public static final int BLOCK_2 = 308001;// 拉黑后，被拉黑方进入永久封号
    public static final int BLOCK_3 = 308003; // 封号申诉中

    public static final int REQUEST_DENIED = 200001;

    public static final int REQUEST_CID_FAILED = 320001;        //Apply cid failed
    public static final int REQUEST_CID_BANNED = 320002;        //Cid is banned
    public static final int ADD_EDU_EXP_FAIL = 700001;        //添加教育经历失败，需要覆盖

    public static final int DUPLICATE_RECEIVE = 409;            //Duplicate submission has been rejected

    public static final int OUT_OF_DATE = 410;                  //页数超过最大值

    public static final int GET_OVER = 420;                  // 数据已全部获取完

    /**
     * Zero until set, which equals NETWORK_ERROR, so a fresh instance fails isStatusOk.
     */
    public int status;
    public String msg;
    public String desc;                                 //description for error status

    /**
     * Only the 100000 code counts as success here; 200 is tested separately by
     * isOkForOtherTeamCode.
     */
    public boolean isStatusOk() {
        return status == Success;
    }

    public boolean isOkForOtherTeamCode() {
        return status == Success_200;
    }

    public boolean isNeedBindPhone() {
        return status == FORCE_BIND;
    }

    public boolean isTokenFailed() {
        return status == REQUEST_TOKEN_FAILED;
    }

    /**
     * True for any of the three block codes; isBlockedByMyself narrows this to 308000 alone.
     */
    public boolean isBlocked() {
        return (status == BLOCK_1 || status == BLOCK_2 || status == BLOCK_3);
    }

    public boolean isBlockedByMyself() {
        return status == BLOCK_1;
    }

    public boolean isCidFailed() {
        return status == REQUEST_CID_FAILED;
    }

    public boolean isCidBanned() {
        return status == REQUEST_CID_BANNED;
    }

    public boolean isAddEduExpFail() {
        return status == ADD_EDU_EXP_FAIL;
    }

    /**
     * Emits only status and desc in a brace-wrapped key form, e.g. {"status":403,"desc":denied};
     * msg is left out.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("\"status\":").append(status);
        sb.append(",\"desc\":").append(desc);
        sb.append("}");
        return sb.toString();
    }
}
