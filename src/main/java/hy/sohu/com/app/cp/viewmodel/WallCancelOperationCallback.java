/*
 * Reports the outcome of a wall cancel request to the user. Success does nothing. A failure shows
 * the server message as a toast if it is non-empty. A thrown error always shows the generic
 * network-error string, whatever its cause.
 */
package hy.sohu.com.app.cp.viewmodel;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.ToastUtil;

public final class WallCancelOperationCallback implements BaseRepository.RepoCallback<BaseResponse<Object>> {
    @Override
    public void onSuccess(BaseResponse<Object> apiResponse) {

    }

    @Override
    public void onFailure(int errorCode, String message) {
        // TextUtils.isEmpty treats both null and "" as empty, so a failure with no message shows
        // nothing.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(HyApp.getContext(), message);
        }
    }

    @Override
    public void onError(@Nullable Throwable e) {
        // The throwable is ignored, including when it is null.
        ToastUtil.show(HyApp.getContext(), R.string.tip_network_error);
    }
}
