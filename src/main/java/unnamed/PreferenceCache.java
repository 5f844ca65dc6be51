/*
 * Puts a process-wide, two-level in-memory map in front of SharedPreferences. The outer key is the
 * preference file name and the inner key is the entry key. save updates memory at once and posts
 * the disk write to the main thread through PreferenceWriteTask. Reads try memory first and
 * otherwise read the named preferences file in multi-process mode. All reads and writes lock the
 * single instance.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PreferenceCache {

    public Context context;
    public Map<String, Map<String, String>> cache;
    public Handler handler;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    public volatile static PreferenceCache instance;

    public PreferenceCache(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        this.cache = new HashMap<>();
    }

    public static Context getContext(PreferenceCache preferenceCache) {
        return preferenceCache.context;
    }

    /**
     * Only the first caller's context is kept. Contexts passed later are ignored.
     */
    public static PreferenceCache getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceCache.class) {
                if (instance == null) {
                    instance = new PreferenceCache(context);
                }
            }
        }
        return instance;
    }

    public synchronized String getStringOrDefault(String classTag, String key, String defaultVal) {
        String value = getCachedValue(classTag, key);
        // A null or empty cached value counts as a miss. A value saved as "" is therefore looked
        // up on disk instead.
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return context.getSharedPreferences(classTag, Context.MODE_MULTI_PROCESS).getString(key, defaultVal);
    }

    public synchronized void save(final String classTag, final String key, final String value) {
        putInMemory(classTag, key, value);
        // The disk write runs later on the main looper. Until then, reads are answered from
        // memory.
        handler.post(new PreferenceWriteTask(this, classTag, key, value));
    }

    public final synchronized String getCachedValue(String classTag, String key) {
        // A null cache, or an empty tag or key, returns "" as if nothing were cached.
        if (this.cache == null || TextUtils.isEmpty(classTag) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            Map<String, String> value = this.cache.get(classTag);
            // An unknown tag gives "" and an unknown key gives null, and both are treated as
            // misses by the caller.
            return value != null ? value.get(key) : "";
        } catch (Throwable th) {
            return "";
        }
    }

    public final synchronized void putInMemory(String classTag, String key, String value) {
        if (this.cache == null) {
            this.cache = new HashMap<>();
        }
        Map<String, String> sharedPreferencesCache = this.cache.get(classTag);
        if (sharedPreferencesCache == null) {
            sharedPreferencesCache = new HashMap<>();
        }
        sharedPreferencesCache.put(key, value);
        // Re-putting is harmless for an existing inner map and needed for a new one.
        this.cache.put(classTag, sharedPreferencesCache);
    }
}
