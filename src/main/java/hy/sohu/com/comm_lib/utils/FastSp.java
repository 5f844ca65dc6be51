/*
 * A singleton preference store named after the package plus "_preferences", built on
 * BaseSharedPreferences at version 1 with one migration from 0 to 1. The migration imports an old
 * SharedPreferences file into the MMKV store and clears that file. It then moves the quick-comment
 * resource string out of RemoteResourceStore into the same store. The public key constants let
 * other modules read and write their values through getDefault().
 */
package hy.sohu.com.comm_lib.utils;

import unnamed.Logger2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.mmkv.MMKV;

import hy.sohu.com.app.HyApp;
import unnamed.BaseSharedPreferences;
import unnamed.PreferenceSpec;
import unnamed.RemoteResourceStore;

/**
 * 用来存储一些其他模块用到的SP
 */
public class FastSp extends BaseSharedPreferences {
    private static final String TAG = "FastSp";
    /**
     * Read when the class loads, so HyApp.context must be set before FastSp is first
     * touched.
     */
    private static final String NAME = HyApp.context.getPackageName() + "_preferences";

    public static String SP_KEY_QUICK_COMMENT_RESOURCE = "key_quickcomment_resource";

    public static String KEY_TEEN_MODE_FUTURE_TIME = "key_teen_mode_future_time";
    // 是否见过对应模块的模块权限提示弹窗，如剪贴板auth
    public static String KEY_SHOW_CLICKBOARD_PERMISSION = "key_show_clickboard_permission";

    final private static int SP_CURRENT_VERSION = 1;

    /**
     * Holder idiom: the instance is built on the first getDefault() call, and class initialization
     * makes that creation thread-safe.
     */
    private static class SharePreHolder {
        private final static FastSp instance = new FastSp();
    }

    public static FastSp getDefault() {
        return SharePreHolder.instance;
    }

    @Override
    @NonNull
    public String getSpName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return SP_CURRENT_VERSION;
    }

    @Override
    @NonNull
    public PreferenceSpec[] getMigrations() {
        // Lists the single 0-to-1 step, which matches the version 1 that getVersion returns;
        // raising that version needs a matching step added here.
        return new PreferenceSpec[]{
                FastSpMigration.FASTSP_MIGRATION_0_1
        };
    }

    static class FastSpMigration {
        static PreferenceSpec FASTSP_MIGRATION_0_1 = new PreferenceSpec(0, 1) {
            @Override
            public void migrate(@NonNull String oldSpName, @NonNull MMKV mmKv) {
                // Opens the old preference file by the name the caller passes in, using the
                // application context.
                SharedPreferences oldPreference = HyApp.context.getSharedPreferences(oldSpName, Context.MODE_PRIVATE);
                mmKv.importFromSharedPreferences(oldPreference);
                // commit() writes synchronously, so once this returns the old file is empty and
                // the imported data exists only in MMKV.
                oldPreference.edit().clear().commit();
                Logger2.d("SpMigration", "FASTSP_MIGRATION_0_1");
                RemoteResourceStore oldRemoteResourceSp = RemoteResourceStore.INSTANCE;
                String commentStr = oldRemoteResourceSp.getValue(SP_KEY_QUICK_COMMENT_RESOURCE);
                // Only a non-empty string is moved. The key is removed from RemoteResourceStore
                // only after it has been written to MMKV.
                if (!TextUtils.isEmpty(commentStr)) {
                    Logger2.d("SpMigration", "FASTSP_MIGRATION_0_1:2:" + commentStr);
                    mmKv.putString(SP_KEY_QUICK_COMMENT_RESOURCE, commentStr);
                    oldRemoteResourceSp.removeValue(SP_KEY_QUICK_COMMENT_RESOURCE);
                }
            }
        };
    }
}
