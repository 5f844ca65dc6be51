/*
 * Static helpers that read and write booleans in the app's default SharedPreferences, plus a map
 * put that skips null inputs; the class is abstract and has only static methods.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Map;

public abstract class PrefUtils {
    public static void saveBoolean(Context context, String keyStr, boolean value) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        initPrefs(context);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(keyStr, value).commit();
    }

    public static boolean loadBoolean(Context context, String keyStr, boolean defaultBoolean) {
        initPrefs(context);
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(keyStr, defaultBoolean);
    }

    /**
     * The body is empty, so the calls in saveBoolean and loadBoolean add nothing.
     */
    public static void initPrefs(Context context) {}

    /**
     * map、key、value 均非空时才写入 Map
     */
    public static void putIfNotNull(Map map, String key, String value) {
        if (map != null && key != null && value != null) {
            map.put(key, value);
        }
    }
}
