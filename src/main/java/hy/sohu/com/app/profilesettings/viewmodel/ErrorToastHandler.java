/*
 * Failure interceptor for nickname saves. Every failed response shows a toast, using the server's
 * text for one status and a fixed message otherwise. It then returns true from
 * shouldInterceptFailure, while interceptError always returns false.
 */
package hy.sohu.com.app.profilesettings.viewmodel;

import hy.sohu.com.app.HyApp;

import unnamed.ToastUtil;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseInterceptor;

public class ErrorToastHandler implements ResponseInterceptor {
    /**
     * The view model argument is not kept; the handler holds no state.
     */
    public ErrorToastHandler(final ProfileSettingViewModel viewModel) {
    }

    @Override
    public boolean shouldInterceptFailure(BaseResponse r, BaseRepository.RepoCallback callback) {
        // Status 910011 carries the server's own message
        if (r.status == 910011) {
            // The application context is used, so the toast does not depend on any screen still
            // being alive.
            ToastUtil.show(HyApp.getAppContext(), r.desc);
        } else {
            ToastUtil.show(HyApp.getAppContext(), "昵称保存失败");
        }

        // True is returned whichever toast was shown.
        return true;
    }

    public boolean interceptError(BaseResponse r, BaseRepository.RepoCallback callback) {
        return false;
    }
}
