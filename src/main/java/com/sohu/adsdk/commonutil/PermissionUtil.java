package com.sohu.adsdk.commonutil;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission checks of the ad SDK; keeps the application context.
 */
public class PermissionUtil {
    private static Context sContext;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    /** Whether the app holds the permission; false before init. */
    public static boolean hasPermission(String permission) {
        return sContext != null
                && sContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
