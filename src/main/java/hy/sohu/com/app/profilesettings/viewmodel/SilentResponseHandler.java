package hy.sohu.com.app.profilesettings.viewmodel;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.HttpCallbacks;
import unnamed.ResponseInterceptor;

/**
 * Both hooks return false for every response, and the view model argument is not stored.
 */
public class SilentResponseHandler implements ResponseInterceptor {
    public SilentResponseHandler(final ProfileSettingViewModel viewModel) {
    }

    @Override
    public <T> boolean interceptFailure(BaseResponse<T> r, HttpCallbacks.ResultCallback<BaseResponse<T>> callback) {
        return false;
    }

    @Override
    public <T> boolean interceptError(BaseResponse<T> r, HttpCallbacks.ResultCallback<BaseResponse<T>> callback) {
        return false;
    }
}
