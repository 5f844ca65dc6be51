/*
 * Reads and writes typed settings for the one store chosen by its match type. In the main process,
 * every store except the database one goes straight to that store's Preferences object from
 * SettingPreference. Otherwise values become strings and go through the ContentResolver as
 * name/value/type rows; reads query the value column by name and parse the text. Database-store
 * writes made on the main looper are moved to TaskExecutor, and database-store reads there are
 * reported and return the default. cache followed by apply batches several values into one
 * putValues call.
 */
package com.sohu.framework.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import com.sohu.framework.Framework;
import com.sohu.framework.async.TaskExecutor;
import com.sohu.framework.info.SystemInfo;
import com.sohu.framework.storage.sharedpreference.SettingPreference;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import unnamed.ErrorReporter;

public class SettingHelper {

	private static final String TAG = "SettingHelper";

	/**
	 * The content scheme, the authority and "/". putValue and getValue append the store path,
	 * giving for example ".../user".
	 */
	private static final String URI = Setting.CONTENT + Setting.AUTHORITY + Setting.SEPARATOR;
	/**
	 * Holds values waiting for apply. Caching the same key again replaces the earlier value.
	 */
	private HashMap<String, Object> mCachedValues = new HashMap<>();
	private int mMatchType;

	public SettingHelper(int type) {
		this.mMatchType = type;
	}

	/**
	 * Writes every cached entry in one putValues call and then empties the cache. Does nothing
	 * when nothing is cached.
	 */
	public void apply() {
		if (mCachedValues != null && mCachedValues.size() > 0) {
			putValues(mCachedValues);
			mCachedValues.clear();
		}
	}

	public void cache(String key, Object value) {
		if (mCachedValues != null) {
			mCachedValues.put(key, value);
		}
	}

	/**
	 * On the provider path, Boolean.parseBoolean returns true only for the text "true", in any
	 * letter case. Any other text gives false, and a missing row gives defaultValue.
	 */
	public boolean getBoolean(String name, boolean defaultValue) {
		if (SystemInfo.isMainProcess() && mMatchType != Setting.MATCH_DATABASE) {
			return SettingPreference.getPreference(Framework.getContext(), mMatchType).getBoolean(name, defaultValue);
		} else {
			String value = getValue(name, Setting.TYPE_BOOLEAN);
			if (value == null) {
				return defaultValue;
			} else {
				return Boolean.parseBoolean(value);
			}
		}
	}

	/**
	 * Always queries the provider, whatever the process. For the database store on the main
	 * looper, getValue returns null, so this returns defaultValue.
	 */
	public boolean getBooleanImmediately(String name, boolean defaultValue) {
		String value = getValue(name, Setting.TYPE_BOOLEAN);
		if (value == null) {
			return defaultValue;
		} else {
			return Boolean.parseBoolean(value);
		}
	}

	/**
	 * If the stored text is not a number, Float.parseFloat throws NumberFormatException to the
	 * caller.
	 */
	public float getFloat(String name, float defaultValue) {
		if (SystemInfo.isMainProcess() && mMatchType != Setting.MATCH_DATABASE) {
			return SettingPreference.getPreference(Framework.getContext(), mMatchType).getFloat(name, defaultValue);
		} else {
			String value = getValue(name, Setting.TYPE_FLOAT);
			if (value == null) {
				return defaultValue;
			} else {
				return Float.parseFloat(value);
			}
		}
	}

	/**
	 * If the provider text is not a valid int, such as "3.5", Integer.parseInt throws
	 * NumberFormatException.
	 */
	public int getInt(String name, int defaultValue) {
		if (SystemInfo.isMainProcess() && mMatchType != Setting.MATCH_DATABASE) {
			return SettingPreference.getPreference(Framework.getContext(), mMatchType).getInt(name, defaultValue);
		} else {
			String value = getValue(name, Setting.TYPE_INT);
			if (value == null) {
				return defaultValue;
			} else {
				return Integer.parseInt(value);
			}
		}
	}

	public long getLong(String name, long defaultValue) {
		if (SystemInfo.isMainProcess() && mMatchType != Setting.MATCH_DATABASE) {
			return SettingPreference.getPreference(Framework.getContext(), mMatchType).getLong(name, defaultValue);
		} else {
			String value = getValue(name, Setting.TYPE_LONG);
			if (value == null) {
				return defaultValue;
			} else {
				return Long.parseLong(value);
			}
		}
	}

	public String getString(String name, String defaultValue) {
		if (SystemInfo.isMainProcess() && mMatchType != Setting.MATCH_DATABASE) {
			return SettingPreference.getPreference(Framework.getContext(), mMatchType).getString(name, defaultValue);
		} else {
			String value = getValue(name, Setting.TYPE_STRING);
			if (value == null) {
				return defaultValue;
			} else {
				return value;
			}
		}
	}

	/**
	 * Both paths read the set as one comma-joined string. On the preference path it is read with
	 * getString, which matches how putStringSet stores it.
	 */
	public Set<String> getStringSet(String name, Set<String> defaultValue) {
		String value;
		if (SystemInfo.isMainProcess() && mMatchType != Setting.MATCH_DATABASE) {
			value = SettingPreference.getPreference(Framework.getContext(), mMatchType).getString(name, null);
		} else {
			value = getValue(name, Setting.TYPE_STRING_SET);
		}
		if (value == null) {
			return defaultValue;
		} else {
			return Setting.stringToSet(value);
		}
	}

	/**
	 * Uses the same routing test as getBoolean, so a value is read back from the place it was
	 * written in the same kind of process.
	 */
	public void putBoolean(String name, boolean value) {
		if (SystemInfo.isMainProcess() && mMatchType != Setting.MATCH_DATABASE) {
			SettingPreference.getPreference(Framework.getContext(), mMatchType).putBoolean(name, value);
		} else {
			putValue(name, String.valueOf(value), Setting.TYPE_BOOLEAN);
		}
	}

	public void putFloat(String name, float value) {
		if (SystemInfo.isMainProcess() && mMatchType != Setting.MATCH_DATABASE) {
			SettingPreference.getPreference(Framework.getContext(), mMatchType).putFloat(name, value);
		} else {
			putValue(name, String.valueOf(value), Setting.TYPE_FLOAT);
		}
	}

	public void putInt(String name, int value) {
		if (SystemInfo.isMainProcess() && mMatchType != Setting.MATCH_DATABASE) {
			SettingPreference.getPreference(Framework.getContext(), mMatchType).putInt(name, value);
		} else {
			putValue(name, String.valueOf(value), Setting.TYPE_INT);
		}
	}

	public void putLong(String name, long value) {
		if (SystemInfo.isMainProcess() && mMatchType != Setting.MATCH_DATABASE) {
			SettingPreference.getPreference(Framework.getContext(), mMatchType).putLong(name, value);
		} else {
			putValue(name, String.valueOf(value), Setting.TYPE_LONG);
		}
	}

	public void putString(String name, String value) {
		if (SystemInfo.isMainProcess() && mMatchType != Setting.MATCH_DATABASE) {
			SettingPreference.getPreference(Framework.getContext(), mMatchType).putString(name, value);
		} else {
			putValue(name, value, Setting.TYPE_STRING);
		}
	}

	/**
	 * Ignores a null or empty map. Otherwise it makes one batch call on the preferences, or one
	 * provider insert for each entry.
	 */
	public void putValues(HashMap<String, Object> values) {
		if (values != null && values.size() > 0) {
			if (SystemInfo.isMainProcess() && mMatchType != Setting.MATCH_DATABASE) {
				SettingPreference.getPreference(Framework.getContext(), mMatchType).putValues(values);
			} else {
				putDbValues(values);
			}
		}
	}

	/**
	 * Picks the type tag from each value's runtime class. Any other class, such as Double, is
	 * tagged as a string. String.valueOf turns a null value into the text "null".
	 */
	private void putDbValues(HashMap<String, Object> values) {
		Set<Map.Entry<String, Object>> entries = values.entrySet();
		Iterator<Map.Entry<String, Object>> iterable = entries.iterator();
		while (iterable.hasNext()) {
			Map.Entry<String, Object> next = iterable.next();
			String key = next.getKey();
			Object value = next.getValue();
			int type = Setting.TYPE_STRING;
			if (value != null) {
				if (value instanceof Integer) {
					type = Setting.TYPE_INT;
				} else if (value instanceof Boolean) {
					type = Setting.TYPE_BOOLEAN;
				} else if (value instanceof String) {
					type = Setting.TYPE_STRING;
				} else if (value instanceof Long) {
					type = Setting.TYPE_LONG;
				} else if (value instanceof Float){
					type = Setting.TYPE_FLOAT;
				}
			}
			putValue(key, String.valueOf(value), type);
		}
	}

	/**
	 * Flattens the set with setToString before either path, so getStringSet can rebuild it with
	 * stringToSet.
	 */
	public void putStringSet(String name, Set<String> values) {
		String value = Setting.setToString(values);
		if (SystemInfo.isMainProcess() && mMatchType != Setting.MATCH_DATABASE) {
			SettingPreference.getPreference(Framework.getContext(), mMatchType).putString(name, value);
		} else {
			putValue(name, value, Setting.TYPE_STRING_SET);
		}
	}

	/**
	 * Inserts one row into this store's provider path. For the database store on the main looper,
	 * the insert runs later on TaskExecutor and this call returns first. Every other case inserts
	 * on the calling thread. An IllegalArgumentException from insert is logged and dropped.
	 */
	private void putValue(final String name, final String value, final int type) {
		final ContentResolver cr = Framework.getContext().getContentResolver();
		final Uri uri = Uri.parse(URI + Setting.getPath(mMatchType));
		final ContentValues cv = new ContentValues();
		cv.put(Setting.TYPE, type);
		cv.put(Setting.NAME, name);
		cv.put(Setting.VALUE, value);
		if (mMatchType == Setting.MATCH_DATABASE && Looper.getMainLooper() == Looper.myLooper()) {
			TaskExecutor.execute(new Runnable() {

				@Override
				public void run() {
					try {
						cr.insert(uri, cv);
					} catch (IllegalArgumentException e) {
						Log.e(TAG, "putValue, IllegalArgumentException");
					}
				}
			});
		} else {
			try {
				cr.insert(uri, cv);
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "putValue, IllegalArgumentException");
			}

		}
	}

	/**
	 * Returns the value column of the first row whose name matches. Returns null when there is no
	 * row, the cursor is null or any exception is thrown.
	 */
	private String getValue(String name, int type) {
		// Reading the database store on the main looper is reported through ErrorReporter, and the
		// null makes the typed getters return their default.
		if (mMatchType == Setting.MATCH_DATABASE && Looper.getMainLooper() == Looper.myLooper()) {
			ErrorReporter.fail("operator db in main thread");
			return null;
		}
		String value = null;
		Cursor cursor = null;
		try {
			ContentResolver cr = Framework.getContext().getContentResolver();
			Uri uri = Uri.parse(URI + Setting.getPath(mMatchType));
			String[] projection = {Setting.VALUE};
			String selection = Setting.NAME + " = ?";
			String[] selectionArgs = {name};
			cursor = cr.query(uri, projection, selection, selectionArgs, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					value = cursor.getString(cursor.getColumnIndex(Setting.VALUE));// 该游标只有VALUE这一列
				}
				// Setting the cursor to null after closing it stops the finally block from closing
				// it a second time.
				cursor.close();
				cursor = null;
			}
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		} finally {
			// Closes the cursor on any path that did not close it already, such as an exception
			// thrown before the close above.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return value;
	}

}
