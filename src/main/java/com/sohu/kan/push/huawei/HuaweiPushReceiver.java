package com.sohu.kan.push.huawei;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.push.HyPushData;
import com.sohu.kan.push.PushManager;
import com.sohu.kan.push.PushNotifyManager;
import com.sohu.sns.lib.bolts.Task;

import java.util.concurrent.Callable;

public class HuaweiPushReceiver extends PushReceiver {
    @Override
    public void onToken(Context context, String token, Bundle bundle) {
        PushManager.setToken(token);
    }

    /**
     * 当收到Push消息时调用，Push消息包含普通消息和Push透传消息。
     *
     * @param context 上下文对象。
     * @param msg     上报自定义消息内容。
     * @param bundle  上报消息对象的扩展字段。
     * @return boolean   始终返回FALSE.
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            String content = new String(msg, "UTF-8");
            // Notifications are built only while the app is in the background and the user is
            // logged in; otherwise the message is dropped.
            if (SnsUtil.isRunningBackground(SnsApplication.getInstance()) && Global.isLoginSns()) {
                HuaweiPushData huaweiPushData = JsonUtils.getFromStr(HuaweiPushData.class, content);
                final PushNotifyManager manager = new PushNotifyManager();
                final HyPushData hyPushData = manager.transferToHuyouPushData(huaweiPushData);
                // Runs on the UI thread executor. Without an image URL the notification shows at
                // once; otherwise the image is loaded first.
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
            // Decode and parse failures are only printed; the method still returns false.
            ex.printStackTrace();
        }
        return false;
    }

}
