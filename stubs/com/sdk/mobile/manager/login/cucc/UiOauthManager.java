// Stand-in for the China Unicom one-click login SDK's UiOauthManager (not served by any registry): one-click login is a vendor sign-in service, so every login reports "service not available" through onFailed.
package com.sdk.mobile.manager.login.cucc;

import android.content.Context;

import com.sdk.base.api.CallBack;

public class UiOauthManager {

    private static final int CODE_FAILED = 1;
    private static final int STATUS_SERVICE_NOT_AVAILABLE = -1;

    private static UiOauthManager instance;

    private UiOauthManager() {
    }

    public static synchronized UiOauthManager getInstance(Context context) {
        if (instance == null) {
            instance = new UiOauthManager();
        }
        return instance;
    }

    public <T> void login(int timeoutSeconds, CallBack<T> callBack) {
        if (callBack != null) {
            callBack.onFailed(CODE_FAILED, STATUS_SERVICE_NOT_AVAILABLE,
                    "China Unicom one-click login service is not available", null);
        }
    }
}
