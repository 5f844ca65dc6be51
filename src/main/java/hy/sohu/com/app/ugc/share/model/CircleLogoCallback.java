/*
 * Turns the circle logo upload response into one call on the RequestCallback it was built with:
 * onSuccess for an ok response, onFailure with the response's status and message for any other
 * response, and onError for a stream error. UploadImage subscribes one of these to each logo
 * upload, after the logo has been compressed.
 */
package hy.sohu.com.app.ugc.share.model;

import hy.sohu.com.app.common.net.BaseResponse;

import hy.sohu.com.app.circle.bean.CircleImageUploadResult;
import hy.sohu.com.comm_lib.net.BaseObserver;

/**
 * Passes the circle logo upload result to the callback: success, or the failure status and
 * message.
 */
class CircleLogoCallback extends BaseObserver<BaseResponse<CircleImageUploadResult>> {
    final hy.sohu.com.app.common.base.viewmodel.RequestCallback callback;

    CircleLogoCallback(final hy.sohu.com.app.common.base.viewmodel.RequestCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onNext(BaseResponse<CircleImageUploadResult> circleLogoUploadResponse) {
        if (circleLogoUploadResponse != null && circleLogoUploadResponse.isStatusOk()) {
            callback.onSuccess(circleLogoUploadResponse);
        } else if (circleLogoUploadResponse != null) {
            callback.onFailure(circleLogoUploadResponse.status, circleLogoUploadResponse.message);
        } else {
            // A null response still ends in onFailure, with status 0, so the caller gets an
            // outcome for every response it receives.
            callback.onFailure(0, "");
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        callback.onError(t);
    }
}
