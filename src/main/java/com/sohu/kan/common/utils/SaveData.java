/*
 * Singleton wrapper around SharedPreferences. Per-user values live in separate named files keyed
 * by user id: refresh time, first-login flag and token. The typed getSharedPreferences and
 * setEditor overloads use the app's default preferences through a reader and an editor cached in
 * static fields on first use. Every write calls commit, which writes synchronously, and its result
 * is ignored.
 */
package com.sohu.kan.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sohu.snsbridge.StringUtils;

/**
 * 将SharePreferences的操作和其他SharePreferences的发更操作放到这，以便于维护
 * 保存和读取文件用到的地方，用这个静态好些
 */
public class SaveData {
	private static final String TAG = "SaveData";

	/**
	 * The holder class is initialised only when getInstance first reads it, and the JVM runs that
	 * initialisation once, so there is a single instance.
	 */
	private static class instanceHolder
	{
	    protected static SaveData instance = new SaveData();
	}

	public static SaveData getInstance() {
	    return instanceHolder.instance;
	}
	
	private SaveData() {};
	
	
	public void saveLastRefreshTime(Context context,String time,String userId) {
		if (!StringUtils.isEmpty(time) && !StringUtils.isEmpty(userId)) {
			// Stored in the "refresh" file with the user id as key; an empty time or user id skips
			// the write.
			SharedPreferences refresh = context.getSharedPreferences("refresh",
					Context.MODE_PRIVATE);
			refresh.edit().putString(userId, time).commit();
		}
	}
	
	public String getLastRefreshTime(Context context,String userId) {
		String last_refresh_time = null;
		if (!StringUtils.isEmpty(userId)) {
			SharedPreferences refresh = context.getSharedPreferences("refresh",
					Context.MODE_PRIVATE);
			// With no stored value the current time is returned, so a user who never refreshed
			// looks just refreshed. An empty user id gives null.
			last_refresh_time = refresh.getString(userId,
					"" + System.currentTimeMillis());
		}
		return last_refresh_time;
	}

	public void saveFirstLogin(Context context, Integer isFirstLogin,String userId){
		SharedPreferences refresh = context.getSharedPreferences("FirstLogin",
				Context.MODE_PRIVATE);
		refresh.edit().putInt(userId,isFirstLogin).commit();
	}

	public Integer getFirstLogin(Context context,String userId){
		SharedPreferences refresh = context.getSharedPreferences("FirstLogin",
				Context.MODE_PRIVATE);
		// 0 is returned for a user with no stored value.
		return refresh.getInt(userId, 0);
	}

	public void saveToken(Context context,String token,String userId){
		SharedPreferences token_shp = context.getSharedPreferences("Token", Context.MODE_PRIVATE);
		token_shp.edit().putString(userId, token).commit();
	}

	public String getToken(Context context,String userId){
		SharedPreferences token_shp = context.getSharedPreferences("Token", Context.MODE_PRIVATE);
		// A fixed default string comes back when no token is stored for the user.
		String token = token_shp.getString(userId, "woeofwerpwierpwer");
		return token;
	}

	/**
	 * Created once from the first context passed and reused for all later writes; every context of
	 * the app shares the same default preference file, so the cached editor writes to the same
	 * place.
	 */
	private static SharedPreferences.Editor editor = null;
	private SharedPreferences.Editor getEditorObject(Context context){
		if(editor == null){
			editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		}
		return editor;
	}

	private static SharedPreferences sharedPreferences = null;

	public int getSharedPreferences(Context context,String key, int defValue) {
		return getSharedPreferencesObject(context).getInt(key,defValue);
	}

	public long getSharedPreferences(Context context,String key, long defValue) {
		return getSharedPreferencesObject(context).getLong(key,defValue);
	}

	/**
	 * A null Boolean default, like a null value in the matching setter, fails on unboxing with a
	 * NullPointerException.
	 */
	public Boolean getSharedPreferences(Context context,String key, Boolean defValue) {
		return getSharedPreferencesObject(context).getBoolean(key,defValue);
	}

	public String getSharedPreferences(Context context,String key, String defValue) {
		return getSharedPreferencesObject(context).getString(key,defValue);
	}

	/**
	 * Like the editor, cached from the first context and kept for the life of the process.
	 */
	private SharedPreferences getSharedPreferencesObject(Context context){
		if(sharedPreferences == null){
			sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(context);
		}
		return sharedPreferences;
	}

	public void setEditor(Context context,String key, int value) {
		getEditorObject(context).putInt(key, value).commit();
	}

	public void setEditor(Context context,String key, long value) {
		getEditorObject(context).putLong(key, value).commit();
	}

	public void setEditor(Context context,String key, Boolean value) {
		getEditorObject(context).putBoolean(key, value).commit();
	}

	public void setEditor(Context context,String key, String value) {
		getEditorObject(context).putString(key, value).commit();
	}

}
