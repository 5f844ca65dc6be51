package hy.sohu.com.app.profilesettings.viewmodel;

import unnamed.ApiResponse;
import unnamed.HttpCallbacks;
import unnamed.ResponseInterceptor;

/**
 * Both hooks return false for every response, and the view model argument is not stored.
 */
public class SilentResponseHandler implements ResponseInterceptor {
    public SilentResponseHandler(final ProfileSettingViewModel viewModel) {
    }

    @Override
    public <T> boolean interceptFailure(ApiResponse<T> r, HttpCallbacks.ResultCallback<ApiResponse<T>> callback) {
        return false;
    }

    @Override
    public <T> boolean interceptError(ApiResponse<T> r, HttpCallbacks.ResultCallback<ApiResponse<T>> callback) {
        return false;
    }
}
