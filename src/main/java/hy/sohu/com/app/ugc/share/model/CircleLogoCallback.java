package hy.sohu.com.app.ugc.share.model;

import c5.ApiResponse;

import hy.sohu.com.app.circle.bean.CircleImageUploadResult;
import hy.sohu.com.app.common.base.repository.ErrorPageHelper;
import hy.sohu.com.comm_lib.net.BaseObserver;

/**
 * Passes the circle logo upload result to the callback through ErrorPageHelper, which handles the
 * response.
 */
class CircleLogoCallback extends BaseObserver<ApiResponse<CircleImageUploadResult>> {
    final hy.sohu.com.app.common.base.viewmodel.RequestCallback callback;

    CircleLogoCallback(final hy.sohu.com.app.common.base.viewmodel.RequestCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onNext(ApiResponse<CircleImageUploadResult> circleLogoUploadResponse) {
        ErrorPageHelper.handleResponse(circleLogoUploadResponse, callback, null);
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        // Errors are also routed through ErrorPageHelper instead of going straight to the
        // callback.
        ErrorPageHelper.handleError(t, callback);
    }
}
