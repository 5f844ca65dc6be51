/*
 * Static entry point for vendor push. init runs RomManager.init() and then starts the Xiaomi or
 * Huawei manager picked by pushType. The two tryInitHuawei methods forward to HuaweiPushManager
 * only when pushType is HUAWEI, and they return whether they did so that callers can fall back
 * otherwise. The current token is held in a static field.
 */
package com.sohu.kan.push;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.sohu.kan.push.huawei.HuaweiPushManager;
import com.sohu.kan.push.rom.RomManager;
import com.sohu.kan.push.xiaomi.XiaoMiManager;
import com.sohu.kan.sns_requests.ApiRequest;

public class PushManager {
    /**
     * Selects the vendor. The default 0 matches neither constant, so until this is set to XIAOMI
     * or HUAWEI, init starts no vendor manager and both tryInit methods return false.
     */
    public static int pushType = 0;

    public final static int XIAOMI = 1;
    public final static int HUAWEI = 2;

    private static String PUSH_TOKEN = "";

    public static void init() {
        RomManager.init();

        switch (pushType) {
            case XIAOMI:
                XiaoMiManager.init();
                break;

            case HUAWEI:
                HuaweiPushManager.init();
                break;
        }
    }

    public static boolean tryInitHuaweiService(Activity context, ConnectHandler handler) {
        boolean isHuawei = false;

        if (pushType == HUAWEI) {
            HuaweiPushManager.connect(context, handler);
            isHuawei = true;
        }

        return isHuawei;
    }

    public static boolean tryInitHuaweiToken() {
        boolean isHuawei = false;
        if (pushType == HUAWEI) {

            HuaweiPushManager.getToken();
            isHuawei = true;
        }

        return isHuawei;
    }

    public static String getToken() {
        return PUSH_TOKEN;
    }

    /**
     * Stores the token and then calls ApiRequest.updateCID(1, null) on every set, even when the
     * token has not changed.
     */
    public static void setToken(String token) {
        PUSH_TOKEN = token;
        ApiRequest.updateCID(1, null);
    }
}
