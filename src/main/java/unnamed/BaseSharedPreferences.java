/*
 * Wraps one MMKV store, picked by the subclass through getSpName, as a typed key-value store with
 * a schema version. The constructor opens the store and at once runs migrateIfNeeded, which
 * compares the version saved under versionKey with getVersion and hands any gap to
 * MigrationManager. Primitive getters fall back to an empty string, 0, 0L or false when a key is
 * absent. Object and list helpers store Gson JSON strings, while the Parcelable helpers use MMKV's
 * own encoding, so a key must be read with the same helper family that wrote it.
 */
package unnamed;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;

public abstract class BaseSharedPreferences {

    /**
     * Kept in the same store as the data, so subclasses must not use this key for their own
     * values.
     */
    public String versionKey = "sp_key_version";
    public MMKV kv;

    public abstract String getSpName();

    public abstract PreferenceSpec[] getMigrations();

    public abstract int getVersion();

    /**
     * getSpName, getMigrations and getVersion run here, before any subclass field initializer or
     * constructor body, so their overrides must not depend on subclass instance state.
     */
    public BaseSharedPreferences() {
        kv = MMKV.mmkvWithID(getSpName());
        migrateIfNeeded();
    }

    public final void migrateIfNeeded() {

        PreferenceSpec[] migrations = getMigrations();
        MigrationManager migrationManager = new MigrationManager(getSpName(), kv);
        migrationManager.addMigrations(migrations);
        // A store with no saved version reads as 0, so a fresh store migrates from 0 up to
        // getVersion.
        int currentVersion = kv.getInt(versionKey, 0);
        if (getVersion() == currentVersion) {
            // 当前版本与开发版本一致，无需做迁移
            return;
        }
        // Example: saved 2 and getVersion 4 call migrate(2, 4) and then save 4, so the next
        // construction returns early. When the saved version is the higher one, the call gets the
        // two numbers in that reversed order.
        migrationManager.migrate(currentVersion, getVersion());
        // Written only after migrate returns; if migrate throws, the old version stays and the
        // migration is tried again on the next construction.
        kv.putInt(versionKey, getVersion());
    }

    /**
     * 判断是否包含key对应值.
     */
    public boolean contains(String key) {
        return kv.contains(key);
    }

    public String getString(String key) {
        return kv.getString(key, "");
    }

    public String getStringOrDefault(String key, String defValue) {
        return kv.getString(key, defValue);
    }

    public void putString(String key, String value) {
        kv.putString(key, value);
    }

    public int getInt(String key) {
        return kv.getInt(key, 0);
    }

    public int getIntOrDefault(String key, int defValue) {
        return kv.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        kv.putInt(key, value);
    }

    public long getLong(String key) {
        return kv.getLong(key, 0L);
    }

    public String getString(String key, String defValue) {
        return getStringOrDefault(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return getIntOrDefault(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return getLongOrDefault(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getBooleanOrDefault(key, defValue);
    }

    public long getLongOrDefault(String key, long defValue) {
        return kv.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        kv.putLong(key, value);
    }

    public boolean getBoolean(String key) {
        return kv.getBoolean(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean defValue) {
        return kv.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        kv.putBoolean(key, value);
    }

    public void remove(String key) {
        kv.remove(key);
    }

    public void putObject(String key, Object object) {
        // A null object leaves any existing value under the key as it was, unlike putArrayList,
        // which removes the key.
        if (object == null) {
            return;
        }
        String s = "";
        try {
            Gson gson = new Gson();
            s = gson.toJson(object);
        } catch (Exception e) {
            Logger2.log("prefs_dev", "putObject: " + e.getMessage());
        } finally {
            // Runs even when toJson throws, so the key is then overwritten with the initial value
            // of s rather than kept.
            kv.putString(key, s);
        }
    }

    public Object getObject(String key, Class mClass, Object defaultValue) {
        // A missing key and a string that fails to parse both yield defaultValue.
        String temp = kv.getString(key, null);
        if (temp != null) {
            try {
                return GsonUtils.fromJsonClass(temp, mClass);
            } catch (Exception e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public void putArrayList(String key, ArrayList arrayList) {
        // Null removes the key, so a later getArrayList returns its default.
        if (arrayList == null) {
            kv.remove(key);
            return;
        }
        String str = "";
        try {
            Gson gson = new Gson();
            str = gson.toJson(arrayList);
        } catch (Exception e) {
            Logger2.log("BaseSharePrefences", "putArrayList error: " + e.getMessage());
        } finally {
            kv.putString(key, str);
        }
    }

    @SuppressWarnings("unchecked")
    public ArrayList getArrayList(String key, ArrayList defaultValue, Class mClass) {
        String temp = kv.getString(key, null);
        if (temp == null) {
            return defaultValue;
        }
        ArrayList arrayList;
        try {
            // The parameterized ArrayList type makes Gson build elements of mClass instead of
            // generic maps.
            Type typeOfT = TypeToken.getParameterized(ArrayList.class, mClass).getType();
            arrayList = (ArrayList) GsonUtils.fromJsonType(temp, typeOfT);
        } catch (Exception e) {
            Logger2.log("BaseSharePrefences", "getArrayList error: " + e.getMessage());
            return defaultValue;
        }
        if (arrayList != null) {
            return arrayList;
        }
        return defaultValue;
    }

    public Parcelable getParcelable(String key, Class cls) {
        // Reads the MMKV Parcelable encoding written by putParcelable, not the JSON used by the
        // object helpers.
        return kv.decodeParcelable(key, cls);
    }

    public void putParcelable(String key, Parcelable value) {
        kv.encode(key, value);
    }

    public Object getObjectByType(String key, Type type) {
        // Unlike getObject there is no default: an absent key and a parse failure both return
        // null.
        String temp = kv.getString(key, null);
        if (temp != null) {
            try {
                return GsonUtils.fromJsonType(temp, type);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }
}
