/*
 * Static entry points for the privacy and security settings requests. Each forwards its arguments
 * unchanged to the matching ApiRequest call, and the result arrives through the given
 * RequestCallBackListener. The getters first require the logged-in user id, token and type string
 * to be non-null and non-empty. When that check fails, the request is dropped and the callback is
 * never called, so the caller gets no error either. The two updateSetting overloads make no such
 * check.
 */
package com.sohu.kan.bussinessmodels.profile;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.models.BaseModel;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

public class ProfileModelNew extends BaseModel<ProfileModelNew> {

    public static void getSecuritySetting(String log_user_id,String token,String prvc_types,RequestCallBackListener<ApiBeans.SafeSetting> callback){
        if(!StringUtils.isAnyNullOrEmpty(log_user_id, token,prvc_types)){
            ApiRequest.getSecuritySetting(log_user_id,token,prvc_types,callback);
        }
    }
    /**
     * Only the first three strings are checked; profile_user_id is passed on even when it is null
     * or empty.
     */
    public static void getSecuritySettingForOther(String log_user_id,String token,String judge_types, String profile_user_id,RequestCallBackListener<ApiBeans.UserSafeForOtherSetting> callback){
        if(!StringUtils.isAnyNullOrEmpty(log_user_id, token,judge_types)){
            ApiRequest.getSecuritySettingForOther(log_user_id,token,judge_types,profile_user_id,callback);
        }
    }

    /**
     * Short form for the common fields. Follows comes after rcv_at here but after b_list in the
     * full overload, so the call reorders it. Followers, rcv_dm, un_comm, un_rcv_at and see_photo
     * are sent as null.
     */
    public static void updateSetting(String log_user_id,String token,Integer op_type,Integer can_comm,Integer rcv_at,Integer follows,String un_see,String b_list,RequestCallBackListener<ApiStatus> callback){
        updateSetting(log_user_id, token, op_type, can_comm, rcv_at, un_see, b_list, follows, null, null, null, null,null,callback);
    }

    /**
     * Unlike the getters, no argument is checked before the request is made, so null or empty ids
     * reach ApiRequest.
     */
    public static void updateSetting(String log_user_id,String token,Integer op_type,Integer can_comm,Integer rcv_at,String un_see,String b_list,
                                     Integer follows,Integer followers,Integer rcv_dm,String un_comm,String un_rcv_at,Integer see_photo,RequestCallBackListener<ApiStatus> callback){
          ApiRequest.setSecuritySetting(log_user_id, token, op_type, can_comm, rcv_at, un_see, b_list, follows, followers, rcv_dm, un_comm, un_rcv_at,see_photo,callback);
    }

    /**
     * The time_id and count arguments page through the list and are forwarded as given.
     * getBlackUserList, getUnCommUser and getUnRecAtUser have the same shape and guard, each with
     * its own result type.
     */
    public static void getUnShowUser(String log_user_id,String token,String prvc_types,String time_id,int count,RequestCallBackListener<ApiBeans.UnShowUser> callback){
        if(!StringUtils.isAnyNullOrEmpty(log_user_id, token,prvc_types)){
            ApiRequest.getUnShowUserList(log_user_id,token,prvc_types,time_id,count,callback);
        }
    }
    public static void getBlackUserList(String log_user_id,String token,String prvc_types,String time_id,int count,RequestCallBackListener<ApiBeans.BlackUserList> callback){
        if(!StringUtils.isAnyNullOrEmpty(log_user_id, token,prvc_types)){
            ApiRequest.getBlackUserList(log_user_id,token,prvc_types,time_id,count,callback);
        }
    }

    public static void getUnCommUser(String log_user_id,String token,String prvc_types,String time_id,int count,RequestCallBackListener<ApiBeans.UnCommUserList> callback){
        if(!StringUtils.isAnyNullOrEmpty(log_user_id, token,prvc_types)){
            ApiRequest.getUnCommUserList(log_user_id, token, prvc_types, time_id, count, callback);
        }
    }

    public static void getUnRecAtUser(String log_user_id,String token,String prvc_types,String time_id,int count,RequestCallBackListener<ApiBeans.UnRecAtUserList> callback){
        if(!StringUtils.isAnyNullOrEmpty(log_user_id, token,prvc_types)){
            ApiRequest.getUnRecAtUserList(log_user_id,token,prvc_types,time_id,count,callback);
        }
    }


}
