/*
 * Static wrapper over SharedPreferences in which every key passes through KeyEncoder.encode before
 * it is read, written or removed. Most methods work on the "ssoconfigs" file; the From variants
 * take a file name. init must run before any other call, since each method dereferences
 * appContext. SpEditor collects several writes on one editor until commit3 or apply is called.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

public abstract class SsoConfig {
    /**
     * Only the application context is stored, so no Activity is held by this static field.
     */
    public static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void putAll(Map values) {
        // A null or empty map writes nothing and skips the commit.
        if (values != null && !values.isEmpty()) {
            SharedPreferences.Editor editor = edit2().editor;
            Iterator iterator = values.keySet().iterator();

            while(iterator.hasNext()) {
                // Keys are cast to String, so a map with a non-String key throws
                // ClassCastException.
                String key = (String)iterator.next();
                // The value is looked up with the raw key, before encoding.
                Object value = values.get(key);
                key = KeyEncoder.encode(key);
                // Only String, Integer, Long and Boolean values are stored; anything else, null
                // included, is skipped without notice.
                if (value instanceof String) {
                    editor.putString(key, (String)value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer)value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long)value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean)value);
                }
            }

            // One synchronous commit covers the whole batch.
            editor.commit();
        }

    }

    public static void putString2(String key, String value) {
        // Mode 0 is Context.MODE_PRIVATE; each single write commits synchronously.
        appContext.getSharedPreferences("ssoconfigs", 0).edit().putString(KeyEncoder.encode(key), value).commit();
    }

    public static String getString2(String key, String defValue) {
        // Reads encode the key the same way as writes; a value stored under a raw key is not found
        // here.
        return appContext.getSharedPreferences("ssoconfigs", 0).getString(KeyEncoder.encode(key), defValue);
    }

    public static int getInt2(String key, int defValue) {
        return appContext.getSharedPreferences("ssoconfigs", 0).getInt(KeyEncoder.encode(key), defValue);
    }

    public static long getLong2(String key, long defValue) {
        return appContext.getSharedPreferences("ssoconfigs", 0).getLong(KeyEncoder.encode(key), defValue);
    }

    public static void remove2(String key) {
        appContext.getSharedPreferences("ssoconfigs", 0).edit().remove(KeyEncoder.encode(key)).commit();
    }

    public static SsoConfig.SpEditor edit2() {
        return new SsoConfig.SpEditor(appContext.getSharedPreferences("ssoconfigs", 0).edit());
    }

    /**
     * Keys set through the returned editor are encoded too, but clear acts on the whole named
     * file.
     */
    public static SsoConfig.SpEditor editFrom(String prefsName) {
        return new SsoConfig.SpEditor(appContext.getSharedPreferences(prefsName, 0).edit());
    }

    public static String getStringFrom(String prefsName, String key, String defValue) {
        return appContext.getSharedPreferences(prefsName, 0).getString(KeyEncoder.encode(key), defValue);
    }

    public static int getIntFrom(String prefsName, String key, int defValue) {
        return appContext.getSharedPreferences(prefsName, 0).getInt(KeyEncoder.encode(key), defValue);
    }

    public static long getLongFrom(String prefsName, String key, long defValue) {
        return appContext.getSharedPreferences(prefsName, 0).getLong(KeyEncoder.encode(key), defValue);
    }

    /**
     * Writes stay pending on the wrapped editor until commit3 (synchronous) or apply
     * (asynchronous).
     */
    public static class SpEditor {
        public final SharedPreferences.Editor editor;

        public SpEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public void putString3(String key, String value) {
            this.editor.putString(KeyEncoder.encode(key), value);
        }

        public void putInt(String key, int value) {
            this.editor.putInt(KeyEncoder.encode(key), value);
        }

        public void putLong(String key, long value) {
            this.editor.putLong(KeyEncoder.encode(key), value);
        }

        public void remove3(String key) {
            this.editor.remove(KeyEncoder.encode(key));
        }

        public void clear() {
            // Removes every key in the file once committed, whether encoded or not.
            this.editor.clear();
        }

        public void commit3() {
            this.editor.commit();
        }

        public void apply() {
            this.editor.apply();
        }
    }
}
