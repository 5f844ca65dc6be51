package com.sohu.kan.bussinessmodels.models;

import android.content.Context;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiRelation;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class ICareModel extends BaseModel<ICareModel> {

    public ICareModel(Context context) {
        super(context);
    }

    /**
     * 关注 列表
     *
     * @param userId
     * @param profileUserId
     * @param timeStramp
     * @param count
     * @param callable
     */
    public void getIcareUserList(Context context, String userId,
            String profileUserId, String timeStramp, int count,
            RequestCallBackListener<ApiBeans.ICarePerson> callable) {
        // timeStramp and count are forwarded unchanged as paging arguments.
        ApiRequest.getICareList(userId, profileUserId, timeStramp, count, callable);
    }

    /**
     * 关注
     *
     * @param context
     * @param followerUserId
     * @param friendId
     * @param token
     * @param channel
     * @param recoid
     * @param callable
     * @param apiRelation
     */
    public void care(Context context, String followerUserId,
            String friendId, String token, String channel, String recoid,
            RequestCallBackListener<ApiStatus> callable,
            ApiRelation apiRelation) {
        // Delegates to the user-relation model with arguments in the same order. recoid may be
        // null, and setRelation passes null. The Context is not forwarded.
        ModelFactory.getUserRelation().careOther(followerUserId, friendId, token, channel, recoid,
                callable, apiRelation);
    }

}
