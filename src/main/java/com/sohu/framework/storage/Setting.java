/*
 * Holds the constants shared by the settings storage code: the parts of the content provider URI,
 * the column names of a name/value/type row, the store codes and the URI path segment for each,
 * and the type tags. It also keeps one shared SettingHelper per store and converts a string set to
 * and from a single comma-joined string.
 */
package com.sohu.framework.storage;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Setting {

	public static final String AUTHORITY = "com.sohu.newsclient.Setting";
	public static final String CONTENT_URI = "content://com.sohu.newsclient.Setting";
	public static final String CONTENT = "content://";
	public static final String SEPARATOR = "/";
	public static final String NAME = "name";
	public static final String VALUE = "value";
	public static final String TYPE = "type";
	public static final String COMMA_REPLACEMENT = "__COMMA__";

	public static final int MATCH_SYSTEM = 1;
	/**
	 * The store codes run from 1 to 4. getPath here and SettingPreference.getPreference switch on
	 * these values.
	 */
	public static final int MATCH_SECURE = MATCH_SYSTEM + 1;
	public static final int MATCH_USER = MATCH_SYSTEM + 2;
	public static final int MATCH_DATABASE = MATCH_SYSTEM + 3;

	/**
	 * These are shared static instances. Each one has its own pending cache, so cache and apply on
	 * System do not touch User.
	 */
	public static SettingHelper System = new SettingHelper(MATCH_SYSTEM);
	public static SettingHelper Secure = new SettingHelper(MATCH_SECURE);
	public static SettingHelper User = new SettingHelper(MATCH_USER);
	public static SettingHelper Database = new SettingHelper(MATCH_DATABASE);

	public static final String PATH_SYSTEM = "system";
	public static final String PATH_SECURE = "secure";
	public static final String PATH_USER = "user";
	public static final String PATH_DATABASE = "setting";

	/**
	 * Written into the type column with each value that goes through the provider.
	 */
	public static final int TYPE_STRING = 10001;
	public static final int TYPE_INT = 10002;
	public static final int TYPE_LONG = 10003;
	public static final int TYPE_FLOAT = 10004;
	public static final int TYPE_BOOLEAN = 10005;
	public static final int TYPE_STRING_SET = 10006;


	/**
	 * An unknown code matches no case and returns null.
	 */
	public static String getPath(int matchType) {
		String path = null;
		switch (matchType) {
			case MATCH_SYSTEM:
				path = PATH_SYSTEM;
				break;
			case MATCH_SECURE:
				path = PATH_SECURE;
				break;
			case MATCH_USER:
				path = PATH_USER;
				break;
			case MATCH_DATABASE:
				path = PATH_DATABASE;
				break;
		}
		return path;
	}

	/**
	 * Escapes the commas inside each element, then joins the elements with commas. For example,
	 * {"a,b", "c"} becomes "a__COMMA__b,c", in the set's iteration order. An empty set gives "".
	 */
	public static String setToString(Set<String> strings) {
		String text = "";
		Iterator<String> iterator = strings.iterator();
		int index = 0;
		while (iterator.hasNext()) {
			text += iterator.next().replace(",", COMMA_REPLACEMENT);
			index++;
			// Counting elements against size() puts a comma between elements but not after the
			// last one.
			if (index != strings.size()) {
				text = text.concat(",");
			}
		}
		return text;
	}

	/**
	 * Reverses setToString by splitting on commas and restoring the escaped commas. Null or empty
	 * input gives an empty set.
	 */
	public static Set<String> stringToSet(String string) {
		Set<String> stringSet = new HashSet<>();
		if (!TextUtils.isEmpty(string)) {
			String[] strings = string.split(",");
			for (String temp : strings) {
				stringSet.add(temp.replace(COMMA_REPLACEMENT, ","));
			}
		}
		return stringSet;
	}
}
