/*
 * Wraps one private SharedPreferences file named at construction. A getter returns the default
 * when the key is missing, and throws ClassCastException when the stored value has another type.
 * Each single put opens its own editor and applies it, so the value is visible in memory at once
 * and reaches disk in the background.
 */
package com.sohu.framework.storage.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * One named SharedPreferences store of the settings (system, secure or user).
 */
public class Preferences {
	private final SharedPreferences mPreferences;

	public Preferences(Context context, String name) {
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String name, boolean defaultValue) {
		return mPreferences.getBoolean(name, defaultValue);
	}

	public float getFloat(String name, float defaultValue) {
		return mPreferences.getFloat(name, defaultValue);
	}

	public int getInt(String name, int defaultValue) {
		return mPreferences.getInt(name, defaultValue);
	}

	public long getLong(String name, long defaultValue) {
		return mPreferences.getLong(name, defaultValue);
	}

	public String getString(String name, String defaultValue) {
		return mPreferences.getString(name, defaultValue);
	}

	public void putBoolean(String name, boolean value) {
		mPreferences.edit().putBoolean(name, value).apply();
	}

	public void putFloat(String name, float value) {
		mPreferences.edit().putFloat(name, value).apply();
	}

	public void putInt(String name, int value) {
		mPreferences.edit().putInt(name, value).apply();
	}

	public void putLong(String name, long value) {
		mPreferences.edit().putLong(name, value).apply();
	}

	public void putString(String name, String value) {
		mPreferences.edit().putString(name, value).apply();
	}

	/**
	 * Writes all values in one edit, each by its type (Integer, Boolean, Long, Float); anything
	 * else, null included, is stored as its text.
	 */
	public void putValues(Map<String, Object> values) {
		// One editor serves every entry, so the whole batch is committed with a single apply
		// instead of one per key.
		SharedPreferences.Editor editor = mPreferences.edit();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof Integer) {
				editor.putInt(entry.getKey(), (Integer) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(entry.getKey(), (Boolean) value);
			} else if (value instanceof Long) {
				editor.putLong(entry.getKey(), (Long) value);
			} else if (value instanceof Float) {
				editor.putFloat(entry.getKey(), (Float) value);
			} else {
				// A Double 1.5 is stored as the string "1.5" and a null value as "null", so both
				// must be read back with getString.
				editor.putString(entry.getKey(), String.valueOf(value));
			}
		}
		editor.apply();
	}
}
