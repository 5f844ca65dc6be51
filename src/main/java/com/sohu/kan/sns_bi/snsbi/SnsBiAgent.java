/*
 * Static entry points for BI events, DNS checks, monitor data and uploads. Each takes an event key
 * with an optional string map, or separate fields. The bodies are empty, so a null map or any
 * other argument is neither read nor checked. Calls return at once without side effects.
 */
package com.sohu.kan.sns_bi.snsbi;

import android.content.Context;

import java.util.HashMap;

/**
 * BI reporting is disabled here; every method is a no-op.
 */
public class SnsBiAgent {

    private static final String TAG = "SnsBiAgent";

    public static void addSnsBI(final Context context, String key, HashMap<String, String> dataMap) {
    }

    public static void addSnsBI(final Context context, String key, HashMap<String, String> dataMap, String passPortId, String userId) {
    }

    public static void addSnsBiDnsData(final Context context, String key, HashMap<String, String> dataMap) {
    }

    public static void addSnsMonitorData(final Context context, String key, HashMap<String, String> dataMap) {
    }

    public static void uploadBi(Context mContext) {
    }

    public static void addUploadBiCallback() {
    }

    /**
     * The DNS measurement fields arrive as separate strings rather than as a map, and none of them
     * are read.
     */
    public static void monitor_dns(Context context, String data_type, String code, String data_desc,
                                   String error, String load_duration, String url) {
    }

    public static void updateBiSession(Context context, String cid, String configVersion, String landingPage, String ref) {
    }

}
