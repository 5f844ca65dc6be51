package hy.sohu.com.app.push;

import hy.sohu.com.app.push.bean.HuaweiPushData;
import hy.sohu.com.app.push.bean.HyPushData;

import unnamed.GsonUtils;
import unnamed.Logger2;
import unnamed.PushNotifier;
import unnamed.PushTokenCallback;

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
        HuaweiPushData push = GsonUtils.fromJsonClass(message, HuaweiPushData.class);
        HyPushData data = new HyPushData();
        data.title = push.title;
        data.description = push.content;
        if (push.ext != null) {
            data.pushId = push.ext.pushId;
            data.protocolUrl = push.ext.protocolUrl;
            data.fullProtocolUrl = push.ext.protocolUrl;
        }
        new PushNotifier().send(data);
    }
}
