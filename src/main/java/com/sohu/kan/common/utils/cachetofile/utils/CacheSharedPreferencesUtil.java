/*
 * Wraps one private SharedPreferences file behind a single instance created eagerly. init must run
 * before any get, put, remove or clear, because otherwise those calls fail on the null
 * preferences.
 */
package com.sohu.kan.common.utils.cachetofile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SharedPreferences file that small cached values go to; init with a context before use.
 */
public class CacheSharedPreferencesUtil {

    private static final String FILE_NAME = "sns_cache_to_file";

    private static final CacheSharedPreferencesUtil INSTANCE = new CacheSharedPreferencesUtil();

    private SharedPreferences mPreferences;

    private CacheSharedPreferencesUtil() {
    }

    public static CacheSharedPreferencesUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Only the first call binds the file, and later contexts are ignored. The application context
     * is used so that no activity is kept.
     */
    public synchronized void init(Context context) {
        if (mPreferences == null) {
            mPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    public boolean isInitialized() {
        return mPreferences != null;
    }

    public String getStringValue(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putStringValue(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so the
        // call does not wait for the disk.
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBooleanValue(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getIntValue(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putIntValue(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }

    public void clear() {
        // Empties the whole file, not only one caller's keys.
        mPreferences.edit().clear().apply();
    }
}
