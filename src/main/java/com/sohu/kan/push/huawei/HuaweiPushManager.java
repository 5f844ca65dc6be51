package com.sohu.kan.push.huawei;

import android.app.Activity;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.sohu.kan.SnsApplication;

/**
 * Thin wrapper over HMSAgent; init uses the application context.
 */
public class HuaweiPushManager {
    public static void init() {
        HMSAgent.init(SnsApplication.getInstance());
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        HMSAgent.connect(activity, handler);
    }

    public static void getToken() {
        // The result code is not used; HuaweiPushReceiver.onToken stores the token.
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int resultCode) {
            }
        });
    }
}
