package hy.sohu.com.app.profilesettings.viewmodel;

import hy.sohu.com.app.common.net.BaseResponse;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;

import unnamed.ToastUtil;

/**
 * 昵称保存错误码处理
 */
class NicknameSaveErrorHandler implements ResponseHandler {
    @Override
    public <T> boolean onError(BaseResponse<T> response, BaseRepository.Callback<BaseResponse<T>> callback) {
        // Status 910011 shows the server's own desc text, and every other error status shows the
        // generic nickname-save failure message. Either way onError returns true.
        if (response.status == 910011) {
            ToastUtil.show(HyApp.getContext(), response.desc);
        } else {
            ToastUtil.show(HyApp.getContext(), "昵称保存失败");
        }
        return true;
    }

    @Override
    public <T> boolean onFallback(BaseResponse<T> response, BaseRepository.Callback<BaseResponse<T>> callback) {
        // Fallback responses show no toast here.
        return false;
    }
}
