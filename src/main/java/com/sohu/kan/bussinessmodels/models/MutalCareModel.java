/*
 * Thin model for mutual follows. It forwards a paged mutual-follow list request to ApiRequest and
 * hands following a user to the UserRelationManager returned by ModelFactory. Results reach
 * callers only through the callbacks they pass in.
 */
package com.sohu.kan.bussinessmodels.models;

import android.content.Context;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiRelation;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

/**
 * 相互关注model
 * */
public class MutalCareModel extends BaseModel<MutalCareModel>{
    public MutalCareModel(Context context){
        super(context);
    }


    /**
     * timeSince and count page the list, and the list or error reaches the caller on callable.
     */
    public void getMutalCareUserList(Context context, String userId, String profileUserId, String timeSince , int count, RequestCallBackListener<ApiBeans.MutalCarePerson> callable){
        ApiRequest.getMutalCareList(userId,profileUserId,timeSince,count,callable);
    }


    public void care(Context context, String follower_user_id, String friend_user_id,
                     String token, String source, String page_id,
                     RequestCallBackListener<ApiStatus> httpCallback, ApiRelation relation) {

        // Following goes through the manager from ModelFactory.getUserRelation() rather than
        // straight to ApiRequest, with every id, the token, the source, the page id, the callback
        // and the relation passed along unchanged.
        ModelFactory.getUserRelation().careOther(follower_user_id, friend_user_id, token, source, page_id, httpCallback, relation);
    }

}
