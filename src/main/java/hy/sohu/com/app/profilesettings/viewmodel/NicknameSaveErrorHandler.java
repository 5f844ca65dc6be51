/*
 * Shows a toast for a failed nickname save, using the server's desc for status 910011 and a fixed
 * message otherwise; every failure is claimed, every success passed on.
 */
package hy.sohu.com.app.profilesettings.viewmodel;

import hy.sohu.com.app.common.net.BaseResponse;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseInterceptor;

import unnamed.ToastUtil;

/**
 * 昵称保存错误码处理
 */
class NicknameSaveErrorHandler implements ResponseInterceptor {
    @Override
    public boolean shouldInterceptFailure(BaseResponse response, BaseRepository.RepoCallback callback) {
        // Only 910011 surfaces the server text.
        if (response.status == 910011) {
            ToastUtil.show(HyApp.getContext(), response.desc);
        } else {
            ToastUtil.show(HyApp.getContext(), "昵称保存失败");
        }
        // True on both branches.
        return true;
    }

    @Override
    public boolean shouldInterceptSuccess(BaseResponse response, BaseRepository.RepoCallback callback) {
        // Successes are never intercepted.
        return false;
    }
}
