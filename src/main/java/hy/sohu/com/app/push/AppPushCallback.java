package hy.sohu.com.app.push;

import unnamed.Logger2;
import unnamed.PushNotifier;
import unnamed.PushTokenCallback;
import unnamed.PushUrlUtils;

/**
 * The app's end of the vendor push services (AppGlobals.appConfig): a message they pass through is
 * posted as a notification; a token result is logged (the vendor manager has stored the token).
 */
public class AppPushCallback implements PushTokenCallback {
    private static final String TAG = "AppPushCallback";

    @Override
    public void onTokenResult(String token, int errorCode) {
        Logger2.info(TAG, "push token result " + errorCode + ": " + token);
    }

    /** The message is the Huawei push body (title, content, ext). */
    @Override
    public void onMessage(int channel, Object extra, String message) {
        new PushNotifier().send(PushUrlUtils.parseHuaweiPush(message));
    }
}
