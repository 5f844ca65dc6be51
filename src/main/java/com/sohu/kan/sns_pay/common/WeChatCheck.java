/*
 * Creates one IWXAPI client for the application, registers the app id with it, and answers whether
 * the WeChat app is installed and supports the API. The JVM initializes the holder class on the
 * first getInstance call, which runs the constructor and init exactly once.
 */
package com.sohu.kan.sns_pay.common;

import com.sohu.kan.SnsApplication;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatCheck {

    private IWXAPI wxApi = null;

    private WeChatCheck() {
        init();
    }

    public static final WeChatCheck getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {

        private static final WeChatCheck INSTANCE = new WeChatCheck();
    }

    public boolean isWXAppInstalledAndSupported() {
        return wxApi != null && wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
    }

    private void init() {
        // The same app id string is passed to createWXAPI and to registerApp.
        wxApi = WXAPIFactory.createWXAPI(SnsApplication.getInstance(), "YOUR_WECHAT_APP_ID",
                false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }
}
