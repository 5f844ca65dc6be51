/*
 * Receives the passport login result. On success it starts a fresh reduced-user request keyed by
 * the passport id and sends it through the view model. On any failed status it reports the error
 * and runs LoginManager's common failure path.
 */
package unnamed;

import android.text.TextUtils;

import com.sohu.passport.core.beans.PassportLoginData;

import hy.sohu.com.app.login.bean.UserReducedRequest;

public final class LoginCallback implements ResultCallback {
    public void handleLoginData(PassportLoginData result) {
        if (result.isSuccessful()) {
            // A new request replaces the previous one, so a captcha token or rand string from an
            // earlier attempt is dropped.
            LoginManager.INSTANCE.setReducedRequest(new UserReducedRequest());
            LoginManager.INSTANCE.getReducedRequest().setUser_id(((PassportLoginData.PassportLoginBean) result.data).passport);
            LoginViewModel vm = LoginManager.INSTANCE.getViewModel();
            if (vm != null) {
                vm.fetchReducedUser(LoginManager.INSTANCE.getReducedRequest());
            }
        } else {
            LoginManager.INSTANCE.reportError(result.status, result.message);
            LoginManager.INSTANCE.onLoginFailed();
        }
    }

    @Override
    public void onSuccess(Object data) {
        handleLoginData((PassportLoginData) data);
    }

    @Override
    public void onStatus(int status, String message) {
        // TextUtils.isEmpty also covers null, so a null message is reported as an empty string.
        LoginManager.INSTANCE.reportError(status, TextUtils.isEmpty(message) ? "" : message);
        LoginManager.INSTANCE.onLoginFailed();
    }
}
