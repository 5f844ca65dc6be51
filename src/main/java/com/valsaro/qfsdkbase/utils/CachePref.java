/*
 * A process-wide singleton that stores strings in a private preferences file behind an in-memory
 * map. getString reads the file only on a cache miss and caches what it gets, including a non-null
 * default, so a later call with a different default still sees the first one. putString caches a
 * value only after a successful synchronous commit. Both methods lock the instance.
 */
package com.valsaro.qfsdkbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class CachePref {
	private static final String SP_NAME = "sohu_duobao_uid";
	private SharedPreferences mPref;
	private Context mContext;
	private Map<String, Object> mValueCache;

	private static CachePref mInstance;

	private CachePref(Context context) {
		this.mContext = context;
		mValueCache = new HashMap<String, Object>();
	}

	public static synchronized CachePref getInstance(Context context) {
		if (mInstance == null) {
			// The context from the first call is kept for the life of the process; contexts passed
			// later are ignored.
			mInstance = new CachePref(context);
		}
		return mInstance;
	}

	private SharedPreferences getSharedPreferences() {
		if (mPref == null) {
			mPref = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return mPref;
	}

	public synchronized boolean putString(String key, String value) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putString(key, value);
		boolean result = editor.commit();
		
		LogUtils.d("CachePref", "putString key: " + key + " ,value: " + value + " ,result: " + result);

		if (result) {
			mValueCache.put(key, value);
		}
		return result;
	}

	public synchronized String getString(String key, String defValue) {
		String value;
		if (mValueCache.containsKey(key) && mValueCache.get(key) != null) {
			value = (String) mValueCache.get(key);
		} else {
			value = getSharedPreferences().getString(key, defValue);
			mValueCache.put(key, value);
		}

		return value;
	}
}
