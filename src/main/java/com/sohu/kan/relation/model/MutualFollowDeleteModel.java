/*
 * Removes a user from either the mutual-follow list or the recommendation list, depending on
 * requestType. The mutual list posts otherUserId to MUTUAL_FOLLOW_USER_RM. Any other type posts
 * userId to RECO_FEED_BACK with a cur=follow header. The callback receives the response's data
 * string on success.
 */
package com.sohu.kan.relation.model;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.relation.bean.ApiBeanMutualFollowDeleteRequest;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.request.RequestAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.HashMap;

public class MutualFollowDeleteModel {

    public void deleteUser(int requestType, String userId,final OnCallback<String> callback) {
        final HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> headerParams = null;
        String requestUrl = ApiAddress.MUTUAL_FOLLOW_USER_RM;
        // Only TYPE_REQUEST_MUTUAL_FOLLOW_LIST takes the first branch, so every other value, not
        // just the recommendation type, uses the feedback request.
        if (requestType == MutualFollowModel.TYPE_REQUEST_MUTUAL_FOLLOW_LIST) {
            params.put("otherUserId", userId);
        } else {
            requestUrl = ApiAddress.RECO_FEED_BACK;
            params.put("userId", userId);
            headerParams = new HashMap<>();
            headerParams.put("cur", "follow");
        }

        RequestAgent.post(requestUrl, headerParams, params, ApiBeanMutualFollowDeleteRequest.class, new RequestCallBackListener<ApiBeanMutualFollowDeleteRequest>() {
            @Override
            public void onResponse(ApiBeanMutualFollowDeleteRequest response, String msg) {
                // A null response counts as a failure. The message passed on is the callback's
                // msg, not anything read from the response.
                if (response != null && response.isStatusOk()) {
                    callback.onSuccess(response.getData());
                } else {
                    callback.onFailure(0,msg);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                // Transport errors are logged and reported with code 0 and the error message.
                LogUtils.e(getClass().getSimpleName(),error.getMessage());
                callback.onFailure(0,error.getMessage());
            }

        });
    }
}
