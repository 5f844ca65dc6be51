/*
 * Wraps two requests: the recommended-user list, and a follow ("care") request for another user.
 * Both callbacks use one scheme. A non-null response with an OK status goes to onSuccess with its
 * raw text. Any other response goes to onFail with its status. A null response or a request error
 * gives code 0 with an empty or raw body.
 */
package com.sohu.kan.userguide.model;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiRelation;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.framework.mvpbase.MvpResultListener;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class IGuideResultModelImpl implements IGuideResultModel {

    @Override
    public void getRecommendData(final MvpResultListener listener) {
        ApiRequest.getRecommendHobbyUser(new RequestCallBackListener<ApiBeans.RecommendHobbyUser>() {
            @Override
            public void onResponse(ApiBeans.RecommendHobbyUser recommendUser, String rawData) {
                try {
                    if (recommendUser != null && recommendUser.isStatusOk()
                            ) {
                        listener.onSuccess(recommendUser, rawData);
                    } else if ( listener != null) {
                        // Code 0 for a missing body lets callers treat it like a network error.
                        listener.onFail(recommendUser != null ? recommendUser.status : 0, rawData);
                    }
                } catch (Exception e) {
                    if ( listener != null) {
                        listener.onFail(recommendUser.status, rawData);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                if ( listener != null) {
                    // The empty body goes with code 0 because the request produced no response to
                    // pass on.
                    listener.onFail(0, "");
                }
            }
        });
    }

    @Override
    public void doCare(String userId, final MvpResultListener listener) {
        // Global.getUserId and Global.getToken are read at call time and passed ahead of the
        // target userId. The three empty strings are passed as they stand.
        ApiRelation.careOther(Global.getUserId(), userId, Global.getToken(), "", "", "", new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus apiStatus, String rawData) {
                try {
                    if ( apiStatus != null && apiStatus.isStatusOk()) {
                        listener.onSuccess(apiStatus, rawData);
                    } else {
                        if ( listener != null) {
                            // A null status bean yields code 0, which IGuideResultPresenterImpl
                            // turns into a network tip rather than a follow failure.
                            listener.onFail(apiStatus != null ? apiStatus.status : 0, rawData);
                        }
                    }
                } catch (Exception e) {
                    if ( listener != null) {
                        listener.onFail(apiStatus.status, rawData);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                if ( listener != null) {
                    listener.onFail(0, "");
                }            }
        });
    }
}
