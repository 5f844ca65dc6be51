/*
 * Keeps a process-wide application Context and a browse-only flag, and finds the current process
 * name. getContext returns null until init runs. The process lookup first asks ActivityManager for
 * the entry whose pid matches this process. If that fails, it reads the name from
 * /proc/<pid>/cmdline.
 */
package com.sohu.scadsdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class ContextUtils {
    private static Context sContext;
    private static boolean sBrowseOnly = false;

    public static String getCurrentProcess(Context context) {
        int iMyPid = android.os.Process.myPid();
        try {
            ActivityManager activityManager = (ActivityManager)(context.getSystemService(Context.ACTIVITY_SERVICE));
            if (activityManager != null && activityManager.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                    if (appProcess.pid == iMyPid) {
                        return appProcess.processName;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached when ActivityManager is null, returns no list, has no matching pid, or throws.
        return getCurrentProcess();
    }

    public static String getCurrentProcess() {
        int iMyPid = android.os.Process.myPid();
        return getProcessName(iMyPid);
    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline separates its parts with NUL characters. trim strips the trailing NUL
            // padding, because it removes every leading and trailing character at or below the
            // space.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Null when the file can't be opened or read; readLine also gives null for an empty file.
        return null;
    }

    public static boolean isBrowseOnly() {
        return sBrowseOnly;
    }

    public static void setBrowseOnly(boolean isBrowseOnly) {
        sBrowseOnly = isBrowseOnly;
    }

    private ContextUtils() {
    }

    public static Context getContext() {
        return sContext;
    }

    public static void init(Context context) {
        // Stores the application context rather than the one passed in, so an Activity given here
        // is not held.
        sContext = context.getApplicationContext();
    }

}
