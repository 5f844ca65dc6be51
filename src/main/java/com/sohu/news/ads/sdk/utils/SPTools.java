/*
 * Reads and writes settings in one private SharedPreferences file named by SWITCH, through a
 * static Context that init must set first. savePreferences stores a String, Integer, Boolean or
 * Long under any key, while the getters read switches as strings and the device type and last
 * download date as ints. Each read and write method catches its exceptions and logs them through
 * YPLog, so a call made before init returns a default value instead of throwing.
 */
package com.sohu.news.ads.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sohu.news.ads.sdk.log.YPLog;

public class SPTools {
    private static final String SWITCH = "SWITCH";

    public static final String KEY_LAST_DELETE_TIME = "LastTime";
    public static final String KEY_LASTDOWNLOAD_DATE = "lastdownload_date";
    //设备
    public static final String KEY_DEVICETYPE = "device";

    /**
     * Only the first context passed to init is kept; later calls leave it unchanged.
     */
    private static Context mContext;

    public static void init(Context ctx) {
        if (mContext == null) {
            mContext = ctx;
        }
    }

    /**
     * Save data
     *
     * @param key key
     * @param obj value
     */
    public static void savePreferences(String key, Object obj) {
        // A value of any type other than the four checked below puts nothing, but the empty edit
        // is still committed synchronously.
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(SWITCH,
                    mContext.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            if (obj instanceof String) {
                edit.putString(key, (String) obj);
            }
            if (obj instanceof Integer) {
                edit.putInt(key, (Integer) obj);
            }
            if (obj instanceof Boolean) {
                edit.putBoolean(key, (Boolean) obj);
            }
            if (obj instanceof Long) {
                edit.putLong(key, (Long) obj);
            }
            edit.commit();
        } catch (Exception e) {
            YPLog.printeException(e);
        }
    }

    public static boolean isOpened(String key) {
        boolean opened = false;
        try {
            // Only the exact string "1" means closed is false; if the key holds a non-string
            // value, getString throws and the catch leaves the result false.
            SharedPreferences preferences = mContext.getSharedPreferences(SWITCH, mContext.MODE_PRIVATE);
            // A switch that was never stored counts as open
            if (preferences.getString(key, "1").equals("1")) {
                opened = true;
                YPLog.i(key + "开关是:true");
            } else {
                YPLog.i(key + "开关是:false");
            }
        } catch (Exception e) {
            YPLog.printeException(e);
        }
        return opened;
    }

    /**
     * 获取设备类型
     */
    public static int getDeviceType(){
        // 0 comes back only when the read throws, for example before init; a key that was never
        // saved yields -1.
        int type=0;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(SWITCH, mContext.MODE_PRIVATE);
            type=preferences.getInt(KEY_DEVICETYPE,-1);
        } catch (Exception e) {
            YPLog.printeException(e);
        }
        return type;
    }

    /**
     * 获取上次下载日期
     */
    public static int getLastDownloadDate(){
        // A missing key and a failed read both give 0.
        int date=0;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(SWITCH, mContext.MODE_PRIVATE);
            date=preferences.getInt(KEY_LASTDOWNLOAD_DATE,0);
        } catch (Exception e) {
            YPLog.printeException(e);
        }
        return date;
    }
}
