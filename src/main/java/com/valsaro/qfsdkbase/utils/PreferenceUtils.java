/*
 * Persists SDK settings in the "qfsdk_config" SharedPreferences file behind a process-wide
 * singleton with an in-memory read-through cache. Typed getters serve a key from mValueCache once
 * it holds a non-null value; otherwise they read the file and cache the result. Typed putters
 * commit synchronously and update the cache only when the commit succeeds. The user ID goes
 * through CachePref under the key "uid" instead, never touching this file or cache. The typed
 * getters and putters are synchronized on the instance, so their check, read and cache steps do
 * not interleave.
 */
package com.valsaro.qfsdkbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PreferenceUtils {

    private static final String SP_NAME = "qfsdk_config";

    private static PreferenceUtils mInstance;
    private Context mContext;
    private SharedPreferences mPref;
    /**
     * Keyed by preference name only, not by type, so a key must always be read with the type it
     * was first cached as; a mismatch fails the cast in the getter.
     */
    private Map<String, Object> mValueCache;
    private static final String TAG = "PreferenceUtils";

    private CachePref mCachePref;

    private PreferenceUtils(final Context context) {
        super();
        mContext = context;
        mValueCache = new HashMap<String, Object>();
        mCachePref = CachePref.getInstance(context);
    }

    /**
     * The first context supplied is kept; later arguments are ignored.
     */
    public static synchronized PreferenceUtils getInstance(final Context context) {
        if (mInstance == null) {
            mInstance = new PreferenceUtils(context);
        }
        return mInstance;
    }

    private SharedPreferences getSharedPreferences() {
        // The handle is fetched again on every file access rather than reused from mPref;
        // MODE_MULTI_PROCESS asks the platform to reload the file when another process has changed
        // it.
        mPref = mContext.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
        return mPref;
    }

    private static final String CACHE_PREF_KEY_UID = "uid";
    public void setUid(String value) {
        mCachePref.putString(CACHE_PREF_KEY_UID, value);
    }

    /**
     * Returns the empty string, not null, when no UID was stored, which DeviceConstants reads as
     * no saved UID.
     */
    public String getUid() {
        return mCachePref.getString(CACHE_PREF_KEY_UID, "");
    }

    public synchronized boolean getBoolean(final String key, final boolean defaultValue) {
        boolean ret;
        // Once cached, a value is served from memory, so later changes made to the file outside
        // this class, such as from another process, are not seen.
        if (mValueCache.containsKey(key) && mValueCache.get(key) != null) {
            ret = (Boolean) mValueCache.get(key);
        } else {
            // When the key is absent the default itself is cached, so getBoolean("k", true)
            // followed by getBoolean("k", false) returns true both times.
            ret = getSharedPreferences().getBoolean(key, defaultValue);
            mValueCache.put(key, ret);
        }
        return ret;
    }

    public synchronized int getInt(final String key, final int defaultValue) {
        int ret;
        if (mValueCache.containsKey(key) && mValueCache.get(key) != null) {
            ret = (Integer) mValueCache.get(key);
        } else {
            ret = getSharedPreferences().getInt(key, defaultValue);
            mValueCache.put(key, ret);
        }
        return ret;
    }

    public synchronized String getString(final String key, final String defaultValue) {
        String ret;
        // A missing key with a null default caches null; the non-null test then treats the key as
        // uncached, so the file is read again on each call.
        if (mValueCache.containsKey(key) && mValueCache.get(key) != null) {
            ret = (String) mValueCache.get(key);
        } else {
            ret = getSharedPreferences().getString(key, defaultValue);
            mValueCache.put(key, ret);
        }
        return ret;
    }

    public synchronized float getFloat(final String key, final float defaultValue) {
        float ret;
        if (mValueCache.containsKey(key) && mValueCache.get(key) != null) {
            ret = (Float) mValueCache.get(key);
        } else {
            ret = getSharedPreferences().getFloat(key, defaultValue);
            mValueCache.put(key, ret);
        }
        return ret;
    }

    public synchronized long getLong(final String key, final long defaultValue) {
        long ret;
        if (mValueCache.containsKey(key) && mValueCache.get(key) != null) {
            ret = (Long) mValueCache.get(key);
        } else {
            ret = getSharedPreferences().getLong(key, defaultValue);
            mValueCache.put(key, ret);
        }
        return ret;
    }

    // put value
    public synchronized boolean putFloat(final String key, final float value) {
        boolean ret = false;
        // A blank key is rejected without writing. If commit returns false, the cache keeps its
        // previous value for that key.
        if (StringUtils.isBlank(key)) {
            ret = false;
        } else {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.putFloat(key, value);
            ret = editor.commit();
            LogUtils.d(TAG, "putFloat key: " + key + " ,value: " + value + " ,result: " + ret);
            if (ret) {
                mValueCache.put(key, value);
            }
        }
        return ret;
    }

    public synchronized boolean putBoolean(final String key, final boolean value) {
        // Logs before the blank-key check, then follows the same commit-then-cache rule as
        // putFloat.
        LogUtils.d(TAG, "putBoolean key: " + key + " ,value: " + value);
        boolean ret = false;
        if (StringUtils.isBlank(key)) {
            ret = false;
        } else {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.putBoolean(key, value);
            ret = editor.commit();
            LogUtils.d(TAG, "putBoolean key: " + key + " ,value: " + value + " ,result: " + ret);
            if (ret) {
                mValueCache.put(key, value);
            }
        }
        return ret;
    }

    public synchronized boolean putInt(final String key, final int value) {
        boolean ret = false;
        if (StringUtils.isBlank(key)) {
            ret = false;
        } else {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.putInt(key, value);
            ret = editor.commit();
            LogUtils.d(TAG, "putInt key: " + key + " ,value: " + value + " ,result: " + ret);
            if (ret) {
                mValueCache.put(key, value);
            }
        }
        return ret;
    }

    public synchronized boolean putString(final String key, final String value) {
        boolean ret = false;
        if (StringUtils.isBlank(key)) {
            ret = false;
        } else {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.putString(key, value);
            ret = editor.commit();
            LogUtils.d(TAG, "putString key: " + key + " ,value: " + value + " ,result: " + ret);
            if (ret) {
                mValueCache.put(key, value);
            }
        }
        return ret;
    }

    public synchronized boolean putLong(final String key, final long value) {
        boolean ret = false;
        if (StringUtils.isBlank(key)) {
            ret = false;
        } else {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.putLong(key, value);
            ret = editor.commit();
            LogUtils.d(TAG, "putLong key: " + key + " ,value: " + value + " ,result: " + ret);
            if (ret) {
                mValueCache.put(key, value);
            }
        }
        return ret;
    }

    // SdkSetting
    public boolean getSettingBooleanData(String key) {
        // Settings are plain boolean preferences in the same file and cache, and default to false
        // when unset.
        return getSettingBooleanData(key, false);
    }

    public boolean getSettingBooleanData(String key, boolean defaultValue) {
        boolean value = getBoolean(key, defaultValue);
        return value;
    }

    public boolean setSettingData(String key, boolean data) {
        return putBoolean(key, data);
    }

}
