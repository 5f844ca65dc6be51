/*
 * Fetches the tag options through ApiRequest and turns the request callback into the listener's
 * success or failure. A failure carries a status code, and 0 stands for a missing response body or
 * a failed request.
 */
package com.sohu.kan.userguide.model;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.framework.mvpbase.MvpResultListener;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class ICloudTagModelImpl implements ICloudTagModel {

    @Override
    public void getTagData(final MvpResultListener listener) {

        ApiRequest.getInttOptions(new RequestCallBackListener<ApiBeans.InttOptions>() {
            @Override
            public void onResponse(ApiBeans.InttOptions cloudTagData, String rawData) {
                try {
                    // Only a non-null response with an OK status reaches onSuccess; other
                    // responses are reported through onFail.
                    if (cloudTagData != null && cloudTagData.isStatusOk() && listener != null) {
                        listener.onSuccess(cloudTagData, rawData);
                    } else if (listener != null) {
                        // A null body has no status, so 0 is reported, the same code the
                        // request-error path below uses.
                        listener.onFail(cloudTagData != null ? cloudTagData.status : 0, rawData);
                    }
                } catch (Exception e) {
                    listener.onFail(cloudTagData.status, rawData);
                }

            }

            @Override
            public void onErrorResponse(Exception e) {
                // A failed request produced no body, so code 0 goes out with an empty body string.
                listener.onFail(0, "");
            }
        });
    }
}
