/*
 * Static push helpers: an initialized flag, registration of the Huawei assemble push when the
 * manager has one, and a last-connect timestamp kept in the "mipush_extra" preferences.
 */
package unnamed;

import android.content.Context;

public abstract class PushHelper {
    public static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void registerHuaweiPush(Context applicationContext) {
        Registrable assemblePush = AssemblePushManager.getInstance(applicationContext).getAssemblePush(com.xiaomi.mipush.sdk.e.ASSEMBLE_PUSH_HUAWEI);
        if (assemblePush != null) {
            assemblePush.register();
        }
    }

    public static synchronized void saveLastConnectTime(Context applicationContext) {
        // commit writes synchronously. Both timestamp methods lock on the class, so a save and a
        // check never run at the same time.
        applicationContext.getSharedPreferences("mipush_extra", 0).edit().putLong("last_connect_time", System.currentTimeMillis()).commit();
    }

    public static synchronized boolean shouldReconnect(Context applicationContext) {
        // True when more than 5000 ms separate now and the saved time. With nothing saved, the
        // default of -1 gives a huge difference and so true. Math.abs also makes a clock moved
        // backwards count as elapsed time.
        return Math.abs(System.currentTimeMillis() - applicationContext.getSharedPreferences("mipush_extra", 0).getLong("last_connect_time", -1L)) > 5000L;
    }
}
