/*
 * Response interceptor that returns false from both shouldInterceptFailure and interceptError,
 * leaving every outcome to ErrorHandler. handleUpdateResponse uses it for profile updates.
 */
package hy.sohu.com.app.profilesettings.viewmodel;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseInterceptor;

public class SilentResponseHandler implements ResponseInterceptor {
    /**
     * The view model argument is not kept, so the handler holds no state.
     */
    public SilentResponseHandler(final ProfileSettingViewModel viewModel) {
    }

    @Override
    public boolean shouldInterceptFailure(BaseResponse r, BaseRepository.RepoCallback callback) {
        return false;
    }

    public boolean interceptError(BaseResponse r, BaseRepository.RepoCallback callback) {
        return false;
    }
}
