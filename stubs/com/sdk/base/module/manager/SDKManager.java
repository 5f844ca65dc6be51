// Stand-in for the China Unicom one-click login SDK's SDKManager (not served by any registry): keeps the SDK settings; one-click login is a vendor sign-in service that this stand-in cannot reach.
package com.sdk.base.module.manager;

import android.content.Context;

public final class SDKManager {

    private static boolean debug;
    private static boolean useCache;
    private static int securityType;
    private static Context appContext;

    private SDKManager() {
    }

    public static void init(Context context, String privateKey, String publicKey) {
        appContext = context.getApplicationContext();
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void setUseCache(boolean enabled) {
        useCache = enabled;
    }

    public static void securityType(int type) {
        securityType = type;
    }

    /** Drops the context taken by init; no cellular connection was ever opened. */
    public static void releaseConnect(Context context) {
        appContext = null;
    }
}
