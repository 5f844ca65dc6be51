// Stand-in for the NetEase captcha SDK's Captcha (not served by any registry): the captcha check is a vendor service, so validate() reports "service not available" through onError and shows no dialog.
package com.netease.nis.captcha;

public class Captcha {

    private static final int ERROR_SERVICE_NOT_AVAILABLE = -1;

    private static Captcha instance;

    private CaptchaConfiguration configuration;

    public enum CloseType {
        USER_CLOSE
    }

    private Captcha() {
    }

    public static synchronized Captcha getInstance() {
        if (instance == null) {
            instance = new Captcha();
        }
        return instance;
    }

    public void init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
    }

    public void validate() {
        if (configuration != null && configuration.listener != null) {
            configuration.listener.onError(ERROR_SERVICE_NOT_AVAILABLE,
                    "captcha service is not available (captcha id " + configuration.captchaId + ")");
        }
    }

    /** No dialog is ever shown, so there is no layout to change. */
    public void changeDialogLayout() {
    }

    public void dismissAllDialog() {
    }

    public void destroy() {
        configuration = null;
    }
}
