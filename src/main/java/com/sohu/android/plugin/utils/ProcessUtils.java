/*
 * Finds and caches the name of the current process. On Android P and newer it comes from
 * Application.getProcessName; otherwise it comes from matching this pid among the running app
 * processes. init must run first for the older path and for the package-name fallback.
 */
package com.sohu.android.plugin.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * The name of the process this code runs in (e.g. "com.example" or "com.example:push").
 */
public final class ProcessUtils {
    private static Context sContext;
    private static String sProcessName;

    private ProcessUtils() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The current process name; the package name when it can't be told. */
    public static String getProcessName() {
        // Cached after the first lookup, so later calls return the stored name, whatever it was,
        // without asking the system again.
        if (sProcessName != null) {
            return sProcessName;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        } else if (sContext != null) {
            ActivityManager manager = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null && manager.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        if (name == null || name.isEmpty()) {
            // Without init, the fallback is the empty string.
            name = sContext != null ? sContext.getPackageName() : "";
        }
        sProcessName = name;
        return name;
    }
}
