package hy.sohu.com.app.ugc.share.model;

import hy.sohu.com.app.common.net.BaseResponse;

import hy.sohu.com.app.circle.bean.CircleImageUploadResult;
import hy.sohu.com.app.common.base.repository.ErrorPageHelper;
import hy.sohu.com.comm_lib.net.BaseObserver;

/**
 * Passes the circle logo upload result to the callback through ErrorPageHelper, which handles the
 * response.
 */
class CircleLogoCallback extends BaseObserver<BaseResponse<CircleImageUploadResult>> {
    final hy.sohu.com.app.common.base.viewmodel.RequestCallback callback;

    CircleLogoCallback(final hy.sohu.com.app.common.base.viewmodel.RequestCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onNext(BaseResponse<CircleImageUploadResult> circleLogoUploadResponse) {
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
