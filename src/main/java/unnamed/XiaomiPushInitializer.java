/*
 * Registers the app with the push client only from the main process. The main process is found by
 * matching the current pid and the package name against the running process list.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * 描述：小米推送相关初始化
 */
public abstract class XiaomiPushInitializer {
    /**
     * 加载Xiaomi推送配置
     */
    public static void initXiaomiPush() {
        Log.e("cx_push","xiaomi start");
        // The MiPush stand-in (stubs/) has no logger hook, so the SDK's log listener is not set.

        boolean isMainProcess = isMainProcess();
        if (isMainProcess) {
            Log.e("cx_push","xiaomi init");
            com.xiaomi.mipush.sdk.MiPushClient.registerPush(AppGlobals.application, AppGlobals.appVersion, AppGlobals.deviceId);
        }
    }

    /**
     * 当前进程是否为主进程（进程名与包名相同）
     */
    public static boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) AppGlobals.application.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = AppGlobals.application.getPackageName();
        int myPid = android.os.Process.myPid();
        // A null or empty process list, or no entry with both this pid and the package name, gives
        // false. Registration is then skipped, as it is in secondary processes.
        if (processInfos != null && processInfos.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
