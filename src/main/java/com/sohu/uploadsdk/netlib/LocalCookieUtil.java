/*
 * Keeps one cookie string in a shared-preferences file opened in multi-process mode. saveCookies
 * joins a JSON array of cookie strings with ';' and stores the result under a single key,
 * getCookies and containCookie read it back, and removeCookie deletes it. Each write uses commit,
 * so it finishes before the method returns.
 */
package com.sohu.uploadsdk.netlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;

public class LocalCookieUtil {
	private static final String FILE_COOKIE = "COOKIES_PREF";
	private static final String KEY_COOKIE = "COOKIES";

	public static void saveCookies(final Context context, JSONArray cookies) {
		// A null or empty array leaves any stored value untouched; e.g. ["a=1","b=2"] is stored as
		// "a=1;b=2". Any exception is swallowed and nothing is saved.
		if (cookies == null || cookies.length() == 0) {
			return;
		}
		StringBuilder cookiesBuilder = new StringBuilder();
		try {
			for (int i = 0; i < cookies.length(); i++) {
				cookiesBuilder.append(cookies.getString(i));
				if (i < cookies.length() - 1) {
					cookiesBuilder.append(";");
				}
			}
			SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_COOKIE,
					Context.MODE_MULTI_PROCESS);
			sharedPreferences.edit().putString(KEY_COOKIE, cookiesBuilder.toString())
					.commit();
		} catch (Exception e) {
		}
	}

	public static boolean removeCookie(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_COOKIE,
				Context.MODE_MULTI_PROCESS);
		return sharedPreferences.edit().remove(KEY_COOKIE).commit();
	}

	public static boolean containCookie(Context context) {
		return !TextUtils.isEmpty(getCookies(context));
	}

	public static String getCookies(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_COOKIE,
				Context.MODE_MULTI_PROCESS);
		// Returns an empty string when nothing is stored, which makes containCookie false.
		return sharedPreferences.getString(KEY_COOKIE, "");
	}
}
