/*
 * Keeps SDK state that must outlive the process in one private SharedPreferences file, reached
 * through a lazily built singleton. Each getter reads one key and returns a fixed default when
 * that key was never written. Each setter writes one key with apply(), which updates the in-memory
 * copy at once and writes to disk in the background. The context given to the first getInstance
 * call builds the instance, and contexts passed later are ignored.
 */
package com.valsaro.player.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent state of the player SDK: device uid, check times and versions.
 */
public class PreferencesUtil {
    /**
     * Changing this name opens a different, empty file, so every getter would fall back to its
     * default. Each getter and its setter must also use the same key string.
     */
    private static final String NAME = "valsaro_player_prefs";
    /**
     * volatile lets the unsynchronized first check see a fully built instance.
     */
    private static volatile PreferencesUtil sInstance;

    private final SharedPreferences prefs;

    private PreferencesUtil(Context context) {
        // The application context is kept so the singleton holds no Activity past its life.
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static PreferencesUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PreferencesUtil.class) {
                // Checked again inside the lock so two threads that both pass the first check
                // build only one instance.
                if (sInstance == null) {
                    sInstance = new PreferencesUtil(context);
                }
            }
        }
        return sInstance;
    }

    public String getUid() {
        // Returns the empty string, not null, while no uid has been stored.
        return prefs.getString("uid", "");
    }

    public void setUid(String uid) {
        prefs.edit().putString("uid", uid).apply();
    }

    public int getDownloadPoolSize() {
        // Defaults to 1 when never set.
        return prefs.getInt("download_pool_size", 1);
    }

    public void setDownloadPoolSize(int size) {
        prefs.edit().putInt("download_pool_size", size).apply();
    }

    public int getSdkVersion() {
        // Both version getters return 0 until a version has been stored.
        return prefs.getInt("sdk_version", 0);
    }

    public void setSdkVersion(int version) {
        prefs.edit().putInt("sdk_version", version).apply();
    }

    public int getSoVersion() {
        return prefs.getInt("so_version", 0);
    }

    public void setSoVersion(int version) {
        prefs.edit().putInt("so_version", version).apply();
    }

    public int getInstallDialogCount() {
        // The count is stored as given by its setter, so any increment is left to the caller:
        // read, add, write.
        return prefs.getInt("install_dialog_count", 0);
    }

    public void setInstallDialogCount(int count) {
        prefs.edit().putInt("install_dialog_count", count).apply();
    }

    public long getInstallDialogLastaccess() {
        return prefs.getLong("install_dialog_lastaccess", 0);
    }

    public void setInstallDialogLastaccess(long day) {
        prefs.edit().putLong("install_dialog_lastaccess", day).apply();
    }

    public long getLastSendAppendusers() {
        return prefs.getLong("last_send_appendusers", 0);
    }

    public void setLastSendAppendusers(long time) {
        prefs.edit().putLong("last_send_appendusers", time).apply();
    }

    public long getNotificationLastCheck() {
        return prefs.getLong("notification_last_check", 0);
    }

    public void setNotificationLastCheck(long time) {
        prefs.edit().putLong("notification_last_check", time).apply();
    }

    public long getQianfanSwitchLastaccessTime() {
        return prefs.getLong("qianfan_switch_lastaccess", 0);
    }

    public void setQianfanSwitchLastaccessTime(long time) {
        prefs.edit().putLong("qianfan_switch_lastaccess", time).apply();
    }

    public long getScLastaccessTime() {
        return prefs.getLong("sc_lastaccess", 0);
    }

    public void setScLastaccessTime(long time) {
        prefs.edit().putLong("sc_lastaccess", time).apply();
    }

    public long getLastCheckTimestampInstallApk() {
        return prefs.getLong("last_check_install_apk", 0);
    }

    public void setLastCheckTimestampInstallApk(long time) {
        prefs.edit().putLong("last_check_install_apk", time).apply();
    }

    /**
     * Time of the last user-limit check, -1 when there was none.
     */
    public long getUserlimitLastaccessTime() {
        return prefs.getLong("userlimit_lastaccess", -1);
    }

    public void setUserlimitLastaccessTime(long time) {
        prefs.edit().putLong("userlimit_lastaccess", time).apply();
    }
}
