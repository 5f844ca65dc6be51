/*
 * Wraps one private SharedPreferences file in a process-wide singleton that remembers the values
 * it reads or writes in a map. Getters answer from the map when it holds a non-null value;
 * otherwise they read the preference with the caller's default and store whatever came back.
 * Setters commit synchronously and update the map only when the commit reports success. All access
 * goes through synchronized methods on the single instance, so the map and the preferences change
 * together.
 */
package com.valsaro.player.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class CachePref {
	
	private static final String TAG = "CachePref";
	
	private static final String SP_NAME = "sohu_player";
	
	/**
	 * Created by the first getInstance call and kept for the life of the process; the Context
	 * given then is the only one ever used.
	 */
	private static CachePref mInstance;
	private Context mContext;
	
	private SharedPreferences mPref;
	private Map<String, Object> mValueCache;

	
	private CachePref(Context context) {
		mContext = context;
		// Keyed like the preferences; a key must always be read with the same getter, since a
		// cached value is cast to that getter's type and a Float read by getInt throws
		// ClassCastException.
		mValueCache = new HashMap<String, Object>();
	}

	public static synchronized  CachePref getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new CachePref(context);
		}
		return mInstance;
	}
	
	private SharedPreferences getSharedPreferences() {
        // Opened lazily on the first read or write rather than in the constructor.
        if (null == mPref) {
            mPref = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return mPref;
    }
	
	public synchronized boolean getBoolean(String key, boolean defaultValue) {
		if ((mValueCache.containsKey(key)) && (null != mValueCache.get(key))) {
		    return ((Boolean) mValueCache.get(key)).booleanValue();
		}

		// The default is cached too: if the key is absent and the first call passes false, a later
		// call passing true still returns false until a put succeeds.
		boolean result = getSharedPreferences().getBoolean(key, defaultValue);
		mValueCache.put(key, Boolean.valueOf(result));
		return result;
	}
	
	public synchronized float getFloat(String key, float defaultValue) {
	    if ((mValueCache.containsKey(key)) && (null != mValueCache.get(key))) {
	        return ((Float) mValueCache.get(key)).floatValue();
	    } 

	    float result = getSharedPreferences().getFloat(key, defaultValue);
	    mValueCache.put(key, Float.valueOf(result));
	    return result;
	}
	
	public synchronized int getInt(String key, int defaultValue) {
	    if ((mValueCache.containsKey(key)) && (null != mValueCache.get(key))) {
	        return ((Integer) mValueCache.get(key));
	    }

	    int result = getSharedPreferences().getInt(key, defaultValue);
	    mValueCache.put(key, result);
	    return result;
	}

	public synchronized long getLong(String key, long defaultValue) {
	    if ((mValueCache.containsKey(key)) && (null != mValueCache.get(key))) {
	        return ((Long) mValueCache.get(key)).longValue();
	    }

	    long result = getSharedPreferences().getLong(key, defaultValue);
	    mValueCache.put(key, Long.valueOf(result));
	    return result;
	}
	
	public synchronized String getString(String key, String defaultValue) {
        if ((mValueCache.containsKey(key)) && (null != mValueCache.get(key))) {
            return (String) mValueCache.get(key);
        }

        // A null result is cached but never served from the map, so a missing key with a null
        // default goes back to the preferences on each call.
        String result = getSharedPreferences().getString(key, defaultValue);
        mValueCache.put(key, result);
        return result;
    }

	public synchronized boolean putBoolean(String key, boolean value) {
		LogManager.d(TAG,"putBoolean key: " + key + " ,value: " + value);
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putBoolean(key, value);
		// commit writes to disk before returning and reports failure as false, in which case the
		// cached value is left unchanged.
		boolean result = editor.commit();
		LogManager.d(TAG,"putBoolean key: " + key + " ,value: " + value +" ,result: " + result);
		if (result) {
		    mValueCache.put(key, Boolean.valueOf(value));
		}
		return result;
	}

	public synchronized boolean putFloat(String key, float value) {
	    SharedPreferences.Editor editor = getSharedPreferences().edit();
	    editor.putFloat(key, value);
	    boolean result = editor.commit();
	    LogManager.d(TAG,"putFloat key: " + key + " ,value: " + value +" ,result: " + result);
	    if (result) {
	        mValueCache.put(key, Float.valueOf(value));
	    }
	    return result;
	}

	public synchronized boolean putInt(String key, int value) {
	    SharedPreferences.Editor editor = getSharedPreferences().edit();
	    editor.putInt(key, value);
	    boolean result = editor.commit();
	    LogManager.d(TAG,"putInt key: " + key + " ,value: " + value +" ,result: " + result);
	    if (result) {
	        mValueCache.put(key, Integer.valueOf(value));
	    }
	    return result;
	}

	public synchronized boolean putLong(String key, long value) {
	    SharedPreferences.Editor editor = getSharedPreferences().edit();
	    editor.putLong(key, value);
	    boolean result = editor.commit();
	    LogManager.d(TAG,"putLong key: " + key + " ,value: " + value +" ,result: " + result);
	    if (result) {
	        mValueCache.put(key, Long.valueOf(value));
	    }
	    return result;
	}

	public synchronized boolean putString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        boolean result = editor.commit();
        LogManager.d(TAG,"putString key: " + key + " ,value: " + value +" ,result: " + result);
        if (result) {
            mValueCache.put(key, value);
        }
        return result;
    }
}
