/*
 * Reports whether the app's main process is in the foreground. isTopActivity asks ActivityManager
 * for the running processes and looks for one whose name equals the package name and whose
 * importance is IMPORTANCE_FOREGROUND. A missing context, service or process list counts as
 * background.
 */
package com.sohu.kan.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.sohu.kan.SnsApplication;

import java.util.List;

public class ProcessLifecycleUtil {
    private static final String TAG = "ProcessLifecycleUtil";
    public static boolean isTopActivity(Context mContext) {
        LogUtils.d(TAG, "---isTopActivity---");
        if(mContext == null) {
            LogUtils.d(TAG, "---background---");
            return false;
        }

        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // The main process is the one named exactly as the package, so a secondary process
            // such as one named package:push does not match.
            String mainProcessName = SnsApplication.getInstance().getPackageName();
            List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();

            if(processInfos == null || processInfos.size() == 0) {
                LogUtils.d(TAG, "---background---");
                return false;
            }

            // Only IMPORTANCE_FOREGROUND counts; visible or foreground-service importance returns
            // false.
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && mainProcessName.equals(processInfo.processName)) {
                    LogUtils.d(TAG, "---FOREGROUND---");
                    return true;
                }
            }

            LogUtils.d(TAG, "---background---");
        }

        return false;
    }
}
