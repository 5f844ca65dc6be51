/*
 * Reads and writes long and string values in one preferences file stored in device-protected
 * storage. The file is opened lazily and kept in a static field. After the first call, the context
 * passed in is used only to reach the cached instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SharedPrefsUtil {
    public static SharedPreferences sharedPrefs;

    public static long readLong(String name, long defValue, Context context) {
        return getPrefs(context).getLong(name, defValue);
    }

    public static String readString(String name, String defValue, Context context) {
        return getPrefs(context).getString(name, defValue);
    }

    /**
     * Synchronized, so concurrent first calls create just one instance. Device-protected storage
     * can be read before the user unlocks the device and needs API 24 or higher.
     */
    public static synchronized SharedPreferences getPrefs(Context context) {
        final String PREFS_NAME = "aegis";
        if (sharedPrefs == null) {
            Context deviceProtectedContext = context.createDeviceProtectedStorageContext();
            sharedPrefs = deviceProtectedContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return sharedPrefs;
    }

    public static void writeLong(String name, long data, Context context) {
        // apply updates the in-memory values at once and writes to disk asynchronously, without
        // reporting failure.
        getPrefs(context).edit().putLong(name, data).apply();
    }

    public static void writeString(String name, String data, Context context) {
        getPrefs(context).edit().putString(name, data).apply();
    }
}
