/*
 * Response envelope for API calls, holding a numeric status plus msg and desc. It defines
 * constants for known status codes and boolean helpers, each of which compares status against one
 * or more of them. Only isTokenFailed has a side effect: it logs the envelope and a stack trace
 * when the token-error code matches.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;

import java.io.Serializable;

public class ApiStatus implements Serializable {

    private static final long serialVersionUID = 5468335797443850679L;

    /**
     * status is 0 until a value is set, which equals this constant.
     */
    public static final int NETWORK_ERROR = 0;
    /** 成功 */
    public static final int Success = 100000;
    /**
     * A second success code, checked only by isOkForOtherTeamCode and separate from Success.
     */
    public static final int Success_200 = 200;
    public static final int FORCE_BIND = 304031;
    /** 重复提交 */
    public static final int DUPLICATE_RECEIVE = 409;
    /** 数据错误 */
    public static final int OUT_OF_DATE = 410;

    /** 领取结束 **/
    public static final int GET_OVER = 420;

    public static final int ADD_EDU_EXP_FAIL = 700001;

    /**
     * Token失效类型，403	拒绝请求
     */
    public static final int REQUEST_REJECT = 403;
    
    /**
     * Token错误,40110
     */
    public static final int REQUEST_TOKEN_FAILED = 40110;
    /**
    *320001,cid失效
    */
   public static final int REQUEST_CID_FAILED = 320001;
   /**
    * 320002,cid黑名单
    */
   public static final int REQUEST_CID_BANNED = 320002;

    /***
     * 请求拒绝,200001
     */
    public static final int REQUEST_DENIED = 200001;
    
    /**
     * isBlocked accepts all three block codes, but isBlockedByMyself accepts only BLOCK_1.
     */
    public static final int BLOCK_1 = 308000;
    public static final int BLOCK_2 = 308001;
    public static final int BLOCK_3 = 308003;
    
    /** 返回状态 */
    public int status;

    public String msg;
    /** 额外描述 */
    public String desc;

    /***
     * 100000:接口成功
     * */
    public boolean isStatusOk() {
        return (status == Success);
    }
    
    public boolean isOkForOtherTeamCode() {
        return status == Success_200;
    }
    
    /**
     * 判断是否被拉黑
     * */
    public boolean isBlocked() {
    	return (status == BLOCK_1 || status == BLOCK_2 || status == BLOCK_3);
    }
    
    public boolean isNeedBindPhone() {
        return status == FORCE_BIND;
    }
    
    public boolean isAddEduExpFail() {
        return status == ADD_EDU_EXP_FAIL;
    }
    
    public boolean isBlockedByMyself() {
        return status == BLOCK_1;
    }

    @Override
    public String toString() {
        // desc is appended without quotes, so the output is only JSON-like; a null desc prints as
        // null.
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("\"status\":");
        sb.append(status);
        sb.append(",");
        sb.append("\"desc\":");
        sb.append(desc);
        sb.append("}");
        return sb.toString();
    }

    public boolean isTokenFailed() {

        boolean isFailed = (status == REQUEST_TOKEN_FAILED);

        if (isFailed) {
            // The Throwable is logged, not thrown, so the log shows the call stack that detected
            // the token failure.
            LogUtils.w("debug_token", this.toString());
            LogUtils.w("debug_token", "test", new Throwable());
        }

        return isFailed;
    }
    
    public boolean isCidFailed() {
        return status == REQUEST_CID_FAILED;
    }
    
    public boolean isCidBanned() {
        return status == REQUEST_CID_BANNED;
    }
}
