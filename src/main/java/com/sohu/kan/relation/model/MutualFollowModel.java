/*
 * Loads one page of either the mutual-follow list or the recommended-users list, chosen by
 * requestType. For the mutual list, the page cursor followId is sent as "score" with a type
 * parameter. For the recommendation list, it is sent as "index" to RECO_GUIDE_USERS. On success
 * the parsed data is handed over already set to the request type, so its getList returns the
 * matching list.
 */
package com.sohu.kan.relation.model;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.relation.bean.ApiBeanMutualFollow;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.request.RequestAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.HashMap;

public class MutualFollowModel {
    /**
     * Only the first value is tested here, in MutualFollowDeleteModel and in MutualFollowData, so
     * any other value is treated as the recommendation request.
     */
    public static final int TYPE_REQUEST_MUTUAL_FOLLOW_LIST = 1;
    public static final int TYPE_REQUEST_RECO_GUIDE_USERS = 2;

    public  void getRequestList(int requestType, long followId, int size, final OnCallback<ApiBeanMutualFollow.MutualFollowData> callback) {
        String requestUrl;
        final HashMap<String, String> params = new HashMap<>();
        params.put("count", String.valueOf(size));

        HashMap<String, String> headerParams = null;
        requestUrl = ApiAddress.MUTUAL_FOLLOW_LIST;
        if (requestType == TYPE_REQUEST_MUTUAL_FOLLOW_LIST) {
            params.put("score", String.valueOf(followId));
            params.put("type", String.valueOf(TYPE_REQUEST_MUTUAL_FOLLOW_LIST));
        } else {
            // The recommendation request sends an empty header map, where the mutual request sends
            // null.
            headerParams = new HashMap<>();
            params.put("index", String.valueOf(followId));
            requestUrl = ApiAddress.RECO_GUIDE_USERS;
        }

        RequestAgent.post(requestUrl, headerParams, params, ApiBeanMutualFollow.class, new RequestCallBackListener<ApiBeanMutualFollow>() {
            @Override
            public void onResponse(ApiBeanMutualFollow message, String msg) {
                if (message != null && message.isStatusOk()) {
                    // Passing requestType lets MutualFollowData.getList return userList for the
                    // mutual list and list otherwise. A null data field reaches the callback as
                    // null.
                    callback.onSuccess(message.getData(requestType));
                } else {
                    callback.onFailure(0, msg);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                // Transport errors report code 0 with the exception message and are also logged.
                callback.onFailure(0,error.getMessage());

                LogUtils.e(getClass().getSimpleName(),error.getMessage());

            }
        });
    }
}
