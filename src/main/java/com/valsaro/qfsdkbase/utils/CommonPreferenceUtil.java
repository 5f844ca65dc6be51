/*
 * Static getters and setters for string, int, boolean and long values in a named preferences file,
 * opened on each call in multi-process mode. Each setter commits synchronously, logs and swallows
 * any exception (including one from a null context), and commits nothing new when the key is null.
 * Each getter returns the type's default (an empty string, 0, or the caller's default) when the
 * context is null or the key is absent.
 */
package com.valsaro.qfsdkbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.sohu.sdk.common.toolbox.LogUtils;

/**
 * PreferenceUtil 配置工具类
 * 
 */
public class CommonPreferenceUtil {

	public static void setPreferenceString(String fileName, Context c, String key, String value) {
		try {
			// MODE_MULTI_PROCESS makes the framework reload the file when it has changed on disk,
			// so writes from other processes can show up.
			SharedPreferences mPreferences = c.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor mEditor = mPreferences.edit();
			if (key != null) {
				mEditor.putString(key, value);
			}
			// commit blocks the calling thread until the write finishes, and its result is
			// ignored.
			mEditor.commit();
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
	}

	public static String getPreferenceString(String fileName, Context c, String key) {
		String ret = "";
		if (c == null) {
			return ret;
		}
		SharedPreferences mPreferences = c.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
		if (null == mPreferences) {
			return ret;
		} else {
			// A key that holds a value of another type makes this throw ClassCastException, and
			// the getters do not catch it.
			ret = mPreferences.getString(key, "");
		}
		return ret;
	}

	public static void setPreferenceInt(String fileName, Context c, String key, int value) {
		try {
			SharedPreferences mPreferences = c.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor mEditor = mPreferences.edit();
			if (key != null) {
				mEditor.putInt(key, value);
			}
			mEditor.commit();
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
	}

	public static int getPreferenceInt(String fileName, Context c, String key) {
		int ret = 0;
		if (c == null) {
			return ret;
		}

		SharedPreferences mPreferences = c.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
		if (null == mPreferences) {
			return ret;
		} else {
			// Stored ints and a missing key both read as 0, so the two cannot be told apart here.
			ret = mPreferences.getInt(key, 0);
		}
		return ret;
	}

	public static void setPreferenceBoolean(String fileName, Context c, String key, boolean value) {
		try {
			SharedPreferences mPreferences = c.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor mEditor = mPreferences.edit();
			if (key != null) {
				mEditor.putBoolean(key, value);
			}
			mEditor.commit();
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
	}

	public static boolean getPreferenceBoolean(String fileName, Context c,
			String key, boolean defaultRet) {
		boolean ret = defaultRet;
		if (c == null) {
			return ret;
		}

		SharedPreferences mPreferences = c.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
		if (null == mPreferences) {
			return ret;
		} else {
			// defaultRet is returned both for a null context and for a missing key.
			ret = mPreferences.getBoolean(key, defaultRet);
		}
		return ret;
	}

	public static void setPreferenceLong(String fileName, Context c, String key, long value) {
		try {
			SharedPreferences mPreferences = c.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor mEditor = mPreferences.edit();
			if (key != null) {
				mEditor.putLong(key, value);
			}
			mEditor.commit();
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
	}

	public static long getPreferenceLong(String fileName, Context c, String key) {
		long ret = 0;
		if (c == null) {
			return ret;
		}

		SharedPreferences mPreferences = c.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
		if (null == mPreferences) {
			return ret;
		} else {
			// A missing key reads as 0, the same as a stored 0.
			ret = mPreferences.getLong(key, 0);
		}
		return ret;
	}

}
