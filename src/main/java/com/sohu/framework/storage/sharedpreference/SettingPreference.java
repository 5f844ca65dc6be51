/*
 * Lazily creates and keeps one Preferences object for each named store, and maps a match type to
 * one of them. The context passed on the first call for a store builds it, and later contexts are
 * ignored. Also keeps one lazily created SettingCache.
 */
package com.sohu.framework.storage.sharedpreference;

import android.content.Context;

import com.sohu.framework.storage.Setting;

public class SettingPreference {

	private static final String PREFERENCE_SYSTEM = "pref_system";
	private static final String PREFERENCE_SECURE = "pref_secure";
	private static final String PREFERENCE_USER = "pref_user";

	private static Preferences mSystem;
	private static Preferences mSecure;
	private static Preferences mUser;
	private static SettingCache mCache;

	public static SettingCache getCache() {
		if (mCache == null) {
			mCache = new SettingCache();
		}
		return mCache;
	}

	/**
	 * Every type other than MATCH_SYSTEM and MATCH_SECURE, including MATCH_DATABASE, gets the user
	 * store.
	 */
	public static Preferences getPreference(Context context, int type) {
		Preferences preference = null;
		switch (type) {
			case Setting.MATCH_SYSTEM:
				preference = getSystem(context);
				break;
			case Setting.MATCH_SECURE:
				preference = getSecure(context);
				break;
			default:
				preference = getUser(context);
				break;
		}
		return preference;
	}

	public static Preferences getSecure(Context context) {
		if (mSecure == null) {
			mSecure = new Preferences(context, PREFERENCE_SECURE);
		}
		return mSecure;
	}

	public static Preferences getSystem(Context context) {
		if (mSystem == null) {
			mSystem = new Preferences(context, PREFERENCE_SYSTEM);
		}
		return mSystem;
	}

	public static Preferences getUser(Context context) {
		if (mUser == null) {
			mUser = new Preferences(context, PREFERENCE_USER);
		}
		return mUser;
	}
}
