package com.sohu.kan.push.xiaomi;

import android.app.ActivityManager;
import android.content.Context;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.push.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class XiaoMiManager {
    private static final String APP_ID = "YOUR_XIAOMI_APP_ID";
    private static final String APP_KEY = "YOUR_XIAOMI_APP_KEY";

    public static void init() {
        // Registers only in the main process, so secondary processes never register.
        if (shouldInit()) {
            MiPushClient.registerPush(SnsApplication.getInstance(), APP_ID, APP_KEY);
            // onReceiveRegisterResult stores the id again after registration reports back.
            PushManager.setToken(MiPushClient.getRegId(SnsApplication.getInstance()));
        }
    }

    // Only register in the main process.
    private static boolean shouldInit () {
        ActivityManager am = ((ActivityManager) SnsApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = SnsApplication.getInstance().getPackageName();
        int myPid = android.os.Process.myPid();
        // A null or empty process list counts as not being the main process.
        if (processInfos != null && processInfos.size () > 0) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                // The main process is the one whose pid is ours and whose name equals the package
                // name.
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static String getRegId () {
        return MiPushClient.getRegId(SnsApplication.getInstance());
    }
}
