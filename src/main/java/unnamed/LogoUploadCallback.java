/*
 * Turns upload results into calls on a two-argument Kotlin callback: the logo url with true on
 * success, or an empty string with false on a status failure, missing data or an error.
 */
package unnamed;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.CircleLogoUploadResponse;
import hy.sohu.com.app.common.net.BaseResponse;

import kotlin.jvm.functions.Function2;

public final class LogoUploadCallback implements ResultCallback {
    public final Function2 callback;

    /**
     * Shows the failure message and reports an empty logo url.
     */
    @Override
    public void onStatus(int statusCode, String totalTime) {
        // The status text is shown unchanged as a toast before the failure is reported.
        ToastUtil.showToastText(HyApp.getContext(), totalTime);
        this.callback.invoke("", false);
    }

    public void handleResponse(BaseResponse response) {
        // A null response or null data counts as failure.
        CircleLogoUploadResponse result = response!=null?(CircleLogoUploadResponse)response.data:null;
        if (result != null) {
            this.callback.invoke(result.getCircleLogoUrl(), true);
        } else {
            this.callback.invoke("", false);
        }

    }

    @Override
    public void onSuccess(Object response) {
        handleResponse((BaseResponse) response);
    }

    @Override
    public void onError(Throwable error) {
        // Shows the fixed network-error string, not the throwable's message.
        ToastUtil.showToastByResId(HyApp.getContext(), R.string.tip_network_error);
        this.callback.invoke("", false);
    }

    public LogoUploadCallback(Function2 $callback) {
        this.callback = $callback;
    }
}
