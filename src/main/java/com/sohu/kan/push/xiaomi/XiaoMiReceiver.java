package com.sohu.kan.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.push.HyPushData;
import com.sohu.kan.push.PushManager;
import com.sohu.kan.push.PushNotifyManager;
import com.sohu.sns.lib.bolts.Task;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.concurrent.Callable;

public class XiaoMiReceiver extends PushMessageReceiver {

    public static int MAX_MSG_NUMBER = 999;

    /**
     * Turns a pass-through message into a local notification, using the same background and login
     * filter as the Huawei receiver.
     */
    @Override
    public void onReceivePassThroughMessage(final Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        try {
            if (SnsUtil.isRunningBackground(SnsApplication.getInstance()) && Global.isLoginSns()) {
                XiaoMiPushData xiaoMiPushData = new XiaoMiPushData();
                xiaoMiPushData.title = message.getTitle();
                xiaoMiPushData.description = message.getDescription();
                // Title and description come straight from the message; only the content string is
                // JSON, parsed into Payload.
                xiaoMiPushData.payload = JsonUtils.getFromStr(XiaoMiPushData.Payload.class, message.getContent());
                final PushNotifyManager manager = new PushNotifyManager();
                final HyPushData hyPushData = manager.transferToHuyouPushData(xiaoMiPushData);
                // Posting runs on the UI thread. With no image URL the notification shows now;
                // otherwise the image is loaded first.
                Task.call(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        if (TextUtils.isEmpty(hyPushData.imgUrl)) manager.showNotificationNormal(hyPushData, null);
                        else manager.loadImageForNotification(hyPushData);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        } catch (Exception ex) {
            // Parse or conversion errors are printed and dropped, and the message yields no
            // notification.
            ex.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        // Stores the reg id after every register result, whether or not registration succeeded.
        PushManager.setToken(MiPushClient.getRegId(SnsApplication.getInstance()));
    }
}
