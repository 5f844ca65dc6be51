// Stand-in for the NetEase captcha SDK's CaptchaConfiguration (not served by any registry): the settings of one captcha check.
package com.netease.nis.captcha;

import android.content.Context;

public class CaptchaConfiguration {

    final String captchaId;
    final CaptchaListener listener;

    private CaptchaConfiguration(Builder builder) {
        this.captchaId = builder.captchaId;
        this.listener = builder.listener;
    }

    /** The dialog settings are taken and dropped: this stand-in shows no captcha dialog. */
    public static class Builder {

        private String captchaId;
        private CaptchaListener listener;

        public Builder captchaId(String captchaId) {
            this.captchaId = captchaId;
            return this;
        }

        public Builder touchOutsideDisappear(boolean touchOutsideDisappear) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder loadingTextId(int loadingTextId) {
            return this;
        }

        public Builder hideCloseButton(boolean hideCloseButton) {
            return this;
        }

        public Builder listener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(this);
        }
    }
}
