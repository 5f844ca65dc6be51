/*
 * Reads and writes typed values in the private "wb_face_config" preferences file. prefs and editor
 * are static, so each construction replaces them for every instance, and put or get must follow at
 * least one construction. put picks the editor method from the value's runtime type and commits at
 * once. get picks the getter from the default's type.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class FaceConfigPreferences {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    public FaceConfigPreferences(Context context) {
        prefs = context.getSharedPreferences("wb_face_config", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void put(String key, Object value) {
        if (value instanceof String) {
            editor.putString(key, (String)value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (int)value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean)value);
        } else {
            // Any other type is saved as its toString text, so a Long or Float comes back from get
            // only as a String.
            editor.putString(key, value.toString());
        }
        // commit writes synchronously on the calling thread and returns only after the write
        // finishes.
        editor.commit();
    }

    public Object get(String key, Object defVal) {
        if (defVal instanceof String) {
            return prefs.getString(key, (String)defVal);
        } else if (defVal instanceof Integer) {
            return prefs.getInt(key, (int)defVal);
        } else if (defVal instanceof Boolean) {
            return prefs.getBoolean(key, (boolean)defVal);
        }
        // For a default of any other type, defVal is ignored and a missing key gives null.
        return prefs.getString(key, null);
    }
}
