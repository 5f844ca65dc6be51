// Stand-in for the QQ open SDK's Tencent client (not served by any registry): QQ sharing is a vendor service, so every share reports "service not available" to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    private static final int ERROR_SERVICE_NOT_AVAILABLE = -6;
    private static final String NOT_AVAILABLE = "QQ open SDK is not available";

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** The FileProvider authority is only needed to hand files to QQ, which never happens here. */
    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    /** There is no SDK log to turn on. */
    public static void setDebugEnabled(boolean enabled) {
    }

    /** Nothing was started in QQ, so no activity result belongs to this client. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
        reportNotAvailable(listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportNotAvailable(listener);
    }

    private static void reportNotAvailable(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_SERVICE_NOT_AVAILABLE, NOT_AVAILABLE, null));
        }
    }
}
