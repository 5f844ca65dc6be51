/*
 * Observes the logout step of an account switch. If logout succeeds, or fails with the
 * account-error status, it starts login with the saved mobile and code. Any other failed logout
 * ends the switch through the listener, and a stream error first shows a toast on the UI thread.
 */
package unnamed;

import com.sohu.passport.core.beans.PassportLogoutData;
import hy.sohu.com.comm_lib.net.BaseObserver;
import com.sohu.sohuhy.R;
import com.sohu.uploadsdk.netlib.RequestListener;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.view.BaseActivity;

public final class SwitchUserSubscriber extends BaseObserver {
    public void handleLogoutData(PassportLogoutData baseResp) {
        // Only a failed logout whose status is not ACCOUNT_ERROR_CODE stops the switch here.
        if (!baseResp.isSuccessful() && !LoginManager.INSTANCE.isAccountError(baseResp.status)) {
            this.listener.finish(null);
        } else {
            LoginManager.INSTANCE.startLogin(this.mobile, this.code);
        }
    }

    @Override
    public void onNext(Object paramT) {
        handleLogoutData((PassportLogoutData) paramT);
    }

    @Override
    public void onError(Throwable e) {
        BaseActivity hostActivity = this.activity;
        // The toast and the listener call run on the host activity's UI thread.
        hostActivity.runOnUiThread(() -> {
            showSwitchFailure(listener);
        });
    }

    public static void showSwitchFailure(RequestListener listener) {
        ToastUtil.showToastByResId(HyApp.getContext(), R.string.switch_user_failed);
        listener.finish(null);
    }

    public final String mobile;
    public final String code;
    public final RequestListener listener;
    public final BaseActivity activity;

    public SwitchUserSubscriber(String mobile, String code, RequestListener listener, BaseActivity activity) {
        this.mobile = mobile;
        this.code = code;
        this.listener = listener;
        this.activity = activity;
    }
}
