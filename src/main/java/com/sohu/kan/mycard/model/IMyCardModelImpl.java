/*
 * Fetches the current user's detail through ApiRequest.getUserDetailWithExNew and routes the
 * outcome to the listener as onSuccess or onFail.
 */
package com.sohu.kan.mycard.model;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.framework.mvpbase.MvpResultListener;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class IMyCardModelImpl implements IMyCardModel {

    @Override
    public void getMyCardData(MvpResultListener listener) {
        // The current user id is passed for both id arguments.
        ApiRequest.getUserDetailWithExNew(Global.getUserId(), Global.getUserId(), 1, new RequestCallBackListener<ApiBeans.UserShowDetialWithExData>() {
            @Override
            public void onResponse(ApiBeans.UserShowDetialWithExData response, String text) {
                try {
                    LogUtils.d("cx_response", "text=" + text);
                    // Success needs a non-null response whose status is OK.
                    if (response != null && response.isStatusOk()) {
                        if (listener != null) {
                            listener.onSuccess(response, text);
                        }
                    } else {
                        // Failure reports the response status, or 0 when no response was parsed.
                        listener.onFail(response != null ? response.status : 0, text);
                    }
                } catch (Exception e) {
                    // An exception thrown inside onSuccess also ends up here as a failure.
                    listener.onFail(response != null ? response.status : 0, text);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                // Network errors report status 0 and empty text; the exception itself is not
                // passed on.
                listener.onFail(0, "");
            }
        });
    }

}
