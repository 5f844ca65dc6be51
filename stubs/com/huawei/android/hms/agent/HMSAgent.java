// Stand-in for Huawei HMSAgent (not served by any registry): push is a vendor service and HMS Core cannot be reached, so connecting and token requests report "HMS Core missing".
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    /** Result code: HMS Core is missing on this device. */
    private static final int SERVICE_MISSING = 1;

    private HMSAgent() {
    }

    public static boolean init(Application application) {
        return false;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        if (handler != null) {
            handler.onConnect(SERVICE_MISSING);
        }
    }

    public static final class Push {

        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(SERVICE_MISSING);
            }
        }
    }
}
