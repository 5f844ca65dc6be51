package com.sohu.android.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Ids for reports: GUDID names this installation on this device (made once and kept), GUSID names
 * the current run of the app (new for each process).
 */
public final class DeviceUUIDUtils {
    private static final String PREFS = "plugin_device_uuid";
    private static final String KEY_GUDID = "gudid";
    private static final String GUSID = UUID.randomUUID().toString();

    private DeviceUUIDUtils() {
    }

    public static synchronized String getGUDID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_GUDID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_GUDID, id).apply();
        }
        return id;
    }

    public static String getGUSID(Context context) {
        return GUSID;
    }
}
