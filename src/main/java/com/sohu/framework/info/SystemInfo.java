/*
 * Holds build and channel strings as mutable static fields, and gives each app preference a fixed
 * key in Setting.System, with a getter that supplies a default and a setter that writes the new
 * value. getProcessName finds the current process name and caches it. It tries
 * Application.getProcessName on Android P and later, then the ActivityManager process list when a
 * context exists and the "isshow_privacy" user flag is set, then /proc/<pid>/cmdline.
 * isMainProcess compares that name with APP_PACKAGE.
 */
package com.sohu.framework.info;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.sohu.framework.Framework;
import com.sohu.framework.storage.Setting;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 系统信息
 */

public class SystemInfo {
    /**
     * Process name that isMainProcess treats as the main process; a name with any suffix added
     * compares unequal.
     */
    public static final String APP_PACKAGE = "com.sohu.newsclient";

    /**
     * This and the other build fields below are public and non-final, so they hold whatever was
     * last assigned at runtime; the literals are only starting values.
     */
    public static String CHANNEL_NUM = "2057";
    public static String CHANNEL_NUM_APK = "2057";
    public static String APP_VERSION = ""; // 产品版本
    public static String VERSION_CODE = ""; // 版本code
    public static String API_VERSION = "";//接口版本
    public static String PRODUCT_ID = "1";
    public static String BUILD_VERSION = ""; // 内部构建版本
    /**
     * Cache for getProcessName. An empty string means no name has been found yet, so an empty
     * result is looked up again on the next call.
     */
    private static String sProcessName = "";

    // 字体大小
    public static final String KEY_FONT = "font";
    // 用户主题
    public static final String KEY_THEME = "theme";
    // 用户session唯一标志
    public static final String KEY_SCOOKIE = "SCookie";
    // 城市编码
    public static final String KEY_GBCODE = "gbcode";
    // 经度，纬度
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_LATITUDE = "latitude";
    // 服务器类型
    public static final String KEY_SERVER_TYPE = "serverType";
    //自动播放
    public static final String KEY_AUTO_PLAY = "autoPlay";
    public static final String KEY_PIC_WATER_MARK = "picWaterMark";
    //视频水印
    public static final String KEY_VIDEO_WATER_MARK = "videoWaterMark";
    //水印开关提示
    public static final String KEY_SHOW_WATER_MARK_TOAST = "showWaterMarkToast";
    //config key
    public static final String KEY_CONFIG_KEY = "configKey";
    // 用户Agent
    public static final String KEY_UA = "userAgent";

    /**
     * 字体大小
     *
     * @return int
     */
    public static int getFont() {
        // Defaults to 1 when no font size has been stored.
        return Setting.System.getInt(KEY_FONT, 1);
    }

    public static int getTheme() {
        // Defaults to 0 when no theme has been stored.
        return Setting.System.getInt(KEY_THEME, 0);
    }

    /**
     * Session唯一标志
     *
     * @return String
     */
    public static String getSCookie() {
        return Setting.System.getString(KEY_SCOOKIE, "");
    }

    /**
     * 城市编码
     *
     * @return String
     */
    public static String getGBCode() {
        return Setting.System.getString(KEY_GBCODE, "");
    }

    /**
     * 纬度
     *
     * @return String
     */
    public static String getLatitude() {
        return Setting.System.getString(KEY_LATITUDE, "");
    }

    /**
     * 经度
     *
     * @return String
     */
    public static String getLongitude() {
        return Setting.System.getString(KEY_LONGITUDE, "");
    }

    public static String getUserAgent() {
        return Setting.System.getString(KEY_UA, "");
    }

    public static boolean autoPlay() {
        // Auto play counts as on until false is stored, while the watermark flags below default to
        // false.
        return Setting.System.getBoolean(KEY_AUTO_PLAY, true);
    }

    public static int getServerType() {
        // Defaults to 0 when no server type has been stored.
        return Setting.System.getInt(KEY_SERVER_TYPE, 0);
    }


    public static boolean getPicWaterMark() {
        return Setting.System.getBoolean(KEY_PIC_WATER_MARK, false);
    }

    public static boolean getVideoWaterMark() {
        return Setting.System.getBoolean(KEY_VIDEO_WATER_MARK, false);
    }


    public static boolean hasShowWaterMarkToast() {
        return Setting.System.getBoolean(KEY_SHOW_WATER_MARK_TOAST, false);
    }

    public static String getConfigKey() {
        // Unlike the other string getters, this one defaults to null, so callers get null when no
        // config key was stored.
        return Setting.System.getString(KEY_CONFIG_KEY, null);
    }

    /**
     * 字体大小
     *
     * @param value
     */
    public static void setFont(int value) {
        // The setters write straight to Setting.System under the same keys the getters above read.
        Setting.System.putInt(KEY_FONT, value);
    }

    public static void setTheme(int value) {
        Setting.System.putInt(KEY_THEME, value);
    }

    /**
     * Session唯一标志
     *
     * @param value
     */
    public static void setSCookie(String value) {
        Setting.System.putString(KEY_SCOOKIE, value);
    }

    /**
     * 城市编码
     *
     * @param value
     */
    public static void setGBCode(String value) {
        Setting.System.putString(KEY_GBCODE, value);
    }

    /**
     * 纬度
     *
     * @param value
     */
    public static void setLatitude(String value) {
        Setting.System.putString(KEY_LATITUDE, value);
    }

    /**
     * 经度
     *
     * @param value
     */
    public static void setLongitude(String value) {
        Setting.System.putString(KEY_LONGITUDE, value);
    }

    public static void setUserAgent(String userAgent) {
        Setting.System.putString(KEY_UA, userAgent);
    }

    public static void setAutoPlay(boolean enable) {
        Setting.System.putBoolean(KEY_AUTO_PLAY, enable);
    }


    public static void setServerType(int value) {
        Setting.System.putInt(KEY_SERVER_TYPE, value);
    }


    public static void setPicWaterMark(boolean enable) {
        Setting.System.putBoolean(KEY_PIC_WATER_MARK, enable);
    }

    public static void setVideoWaterMark(boolean enable) {
        Setting.System.putBoolean(KEY_VIDEO_WATER_MARK, enable);
    }


    public static void setShowWaterMarkToast(boolean enable) {
        Setting.System.putBoolean(KEY_SHOW_WATER_MARK_TOAST, enable);
    }

    public static void setConfigKey(String configKey) {
        Setting.System.putString(KEY_CONFIG_KEY, configKey);
    }

    public static String getProcessName() {
        // A cached name is returned at once; an empty string counts as unset.
        if (!TextUtils.isEmpty(sProcessName)) {
            return sProcessName;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later the platform answers directly and no other source is tried, even
            // when the answer is empty.
            sProcessName = Application.getProcessName();
            return sProcessName;
        }

        // Any Throwable from this lookup is swallowed so that the /proc fallback below still runs.
        try {
            Context context = Framework.getContext();
            // The process list is queried only when the "isshow_privacy" flag is set; without it
            // this branch is skipped and the /proc read is used.
            if (context != null && Setting.User.getBooleanImmediately("isshow_privacy", false)) {
                ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
                List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
                if (l != null && l.size() >= 1) {
                    for (ActivityManager.RunningAppProcessInfo info : l) {
                        // The list can hold several processes, so the entry whose pid equals this
                        // process's pid is the one taken.
                        if (info.pid == android.os.Process.myPid()) {
                            sProcessName = info.processName;
                            return sProcessName;
                        }
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        // fall back to reading the process name from /proc
        BufferedReader cmdlineReader = null;
        try {
            // ISO-8859-1 maps each byte to exactly one char, so the bytes of the name are copied
            // unchanged.
            cmdlineReader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + android.os.Process.myPid()
                            + "/cmdline"), "iso-8859-1"));
            int c;
            StringBuilder processName = new StringBuilder();
            // The name in cmdline ends with a NUL byte, which reads as 0, and end of stream reads
            // as -1; the loop needs c > 0, so it stops at either one. For example,
            // "com.sohu.newsclient:push" followed by NUL yields "com.sohu.newsclient:push", which
            // isMainProcess rejects.
            while ((c = cmdlineReader.read()) > 0) {
                processName.append((char) c);
            }
            sProcessName = processName.toString();
            return sProcessName;
        } catch (Exception e) {
            // ignore
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        // Reached only when every source failed; the cache stays empty, so the next call tries
        // again.
        return null;
    }

    public static boolean isMainProcess() {
        String processName = getProcessName();
        // Calling equals on the constant makes a null process name give false instead of throwing.
        return SystemInfo.APP_PACKAGE.equals(processName);
    }
}
