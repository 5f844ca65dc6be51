// Stand-in for the NetEase captcha SDK's CaptchaListener (not served by any registry): the outcome of a captcha check.
package com.netease.nis.captcha;

public interface CaptchaListener {

    void onCaptchaShow();

    void onValidate(String captchaId, String ticket, String extra);

    void onError(int code, String msg);

    void onClose(Captcha.CloseType closeType);
}
