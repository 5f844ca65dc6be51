/*
 * Adapts upload callbacks to a function of (url, success), invoking it once in each callback. A
 * success yields the logo URL and true only when both the response and its data are non-null.
 * Failures, errors and empty successes pass an empty string and false. Failures also toast the
 * server message, and errors toast a network-error string.
 */
package hy.sohu.com.app.circle.viewmodel;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.circle.bean.CircleImageUploadResult;
import hy.sohu.com.app.common.base.viewmodel.RequestCallback;
import unnamed.ToastUtil;
import kotlin.Unit;

public final class LogoUploadCallback implements RequestCallback<BaseResponse<CircleImageUploadResult>> {
    public final Function2<String, Boolean, Unit> callback;

    public LogoUploadCallback(Function2<? super String, ? super Boolean, Unit> callback) {
        this.callback = (Function2<String, Boolean, Unit>) callback;
    }

    @Override
    public void onFailure(int code, @NotNull String message) {
        message.getClass();
        ToastUtil.showToastText(HyApp.getContext(), message);
        this.callback.invoke("", false);
    }

    @Override
    public void onSuccess(@Nullable BaseResponse<CircleImageUploadResult> data) {
        if (data != null) {
            CircleImageUploadResult result = data.data;
            if (result != null) {
                this.callback.invoke(result.getCircleLogoUrl(), true);
                return;
            }
        }

        this.callback.invoke("", false);
    }

    @Override
    public void onError(@Nullable Throwable e) {
        ToastUtil.showToast(HyApp.getContext(), R.string.tip_network_error);
        this.callback.invoke("", false);
    }
}
