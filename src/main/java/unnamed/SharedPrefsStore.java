/*
 * Wraps one private SharedPreferences file whose name the subclass supplies. Reads and writes pick
 * the typed accessor by Boolean, Integer, Float, Long or String, and other types go unhandled. put
 * saves asynchronously through apply, commit saves synchronously and reports success, and save
 * chooses between them. One Editor is shared by all writes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * SharedPreferences関係を抽象化したラッパ
 */
public abstract class SharedPrefsStore {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public SharedPrefsStore(Context context) {
        // getPrefsName runs inside this constructor, before subclass fields are initialised, so it
        // must not rely on them. The application context keeps the store from holding the caller's
        // context.
        this.prefs = context.getApplicationContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }

    public abstract String getPrefsName();

    public Serializable get(String key, Class type) {

        // Missing keys read as false, -1, -1f, -1L or the empty string; a type outside these five
        // returns null.
        if (type == Boolean.class) {
            return this.prefs.getBoolean(key, false);
        }

        if (type == Integer.class) {
            return this.prefs.getInt(key, -1);
        }

        if (type == Float.class) {
            return this.prefs.getFloat(key, -1f);
        }

        if (type == Long.class) {
            return this.prefs.getLong(key, -1L);
        }

        if (type == String.class) {
            return this.prefs.getString(key, "");
        }

        if (TextUtils.isEmpty(this.prefs.getString(key, ""))) {

        }
        return null;
    }

    /**
     * apply writes asynchronously and returns nothing; values of other types are silently not
     * stored.
     */
    public void put(String key, Serializable value) {
        if (value instanceof Boolean) {
            this.editor.putBoolean(key, (boolean) value).apply();
        } else if (value instanceof Integer) {
            this.editor.putInt(key, (int) value).apply();
        } else if (value instanceof Float) {
            this.editor.putFloat(key, (float) value).apply();
        } else if (value instanceof Long) {
            this.editor.putLong(key, (long) value).apply();
        } else if (value instanceof String) {
            this.editor.putString(key, (String) value).apply();
        }
    }

    /**
     * With sync, returns commit's result; otherwise returns true as soon as the apply is queued.
     */
    public boolean save(String key, Serializable value, boolean sync) {
        if (sync) {
            return commit(key, value);
        } else {
            this.put(key, value);
            return true;
        }
    }

    public boolean commit(String key, Serializable value) {
        if (value instanceof Boolean) {
            return this.editor.putBoolean(key, (boolean) value).commit();
        } else if (value instanceof Integer) {
            return this.editor.putInt(key, (int) value).commit();
        } else if (value instanceof Float) {
            return this.editor.putFloat(key, (float) value).commit();
        } else if (value instanceof Long) {
            return this.editor.putLong(key, (long) value).commit();
        } else if (value instanceof String) {
            return this.editor.putString(key, (String) value).commit();
        }
        // Reached only for unsupported types, which are not written.
        return false;
    }
}
