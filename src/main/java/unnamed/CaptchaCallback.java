/*
 * Handles the result of a captcha dialog during login. On a pass or an error it closes the dialog,
 * writes a token into the shared reduced-user request held by LoginManager, and sends that request
 * again through the view model. Closing the dialog runs the common failed-login path instead.
 */
package unnamed;

import hy.sohu.com.app.common.util.CaptChaManager;
import hy.sohu.com.app.login.bean.UserReducedRequest;

public final class CaptchaCallback implements CaptChaManager.Callback2 {

    @Override
    public void onValidate(String ticket, String randstr) {
        CaptChaManager.INSTANCE.dismissDialog();
        // The request is read again at each step and its fields are set only when it exists, but
        // the view model still receives whatever getReducedRequest returns, null included.
        UserReducedRequest request = LoginManager.INSTANCE.getReducedRequest();
        if (request != null) {
            request.vcode_token = ticket;
        }

        request = LoginManager.INSTANCE.getReducedRequest();
        if (request != null) {
            request.rand_str = randstr;
        }

        LoginViewModel vm = LoginManager.INSTANCE.getViewModel();
        if (vm != null) {
            vm.fetchReducedUser(LoginManager.INSTANCE.getReducedRequest());
        }

    }

    @Override
    public void onError(int code, String message) {
        Logger2.logD("captcha", "onError");
        CaptChaManager.INSTANCE.dismissDialog();
        UserReducedRequest request = LoginManager.INSTANCE.getReducedRequest();
        if (request != null) {
            // On error the token is the captcha id for this callback's type, so the request is
            // sent again without a solved ticket or a new rand string.
            request.vcode_token = CaptChaManager.INSTANCE.getCaptchaId(type);
        }

        LoginViewModel vm = LoginManager.INSTANCE.getViewModel();
        if (vm != null) {
            vm.fetchReducedUser(LoginManager.INSTANCE.getReducedRequest());
        }
    }

    @Override
    public void onClose(Integer code) {
        LoginManager.INSTANCE.onLoginFailed();
    }

    /**
     * Captcha type chosen by LoginManager.showCaptcha; it passes 0 or 1 there.
     */
    public final int type;
    public CaptchaCallback(int type) {
        this.type = type;
    }
}
