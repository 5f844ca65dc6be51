/*
 * Gives the sputil store a lazily held singleton, schema version 1 and one migration from version
 * 0 to 1. initMmkv sets up MMKV, which must happen before any MMKV instance is used.
 */
package unnamed;

import hy.sohu.com.app.HyApp;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

/**
 * 名为 sputil 的存储, 数据从 SharedPreferences 迁移到 MMKV
 */
public class SpUtilMigrations extends BaseSharedPreferences {

    public SpUtilMigrations() {
    }

    public static SpUtilMigrations getInstance() {
        return SpUtilMigrations.SingletonHolder.getInstance();
    }

    /**
     * INSTANCE is created when the holder class is first initialized, so getInstance always
     * returns the same object.
     */
    public abstract static class SingletonHolder {
        public static final SpUtilMigrations INSTANCE = new SpUtilMigrations();

        public static SpUtilMigrations getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Public, static and non-final, so reassigning it changes what getSpName returns for every
     * instance.
     */
    public static String spName = "sputil";

    @Override
    public String getSpName() {
        return spName;
    }

    public abstract static class Migration0To1Holder {
        public static PreferenceSpec migration0To1 = new PreferenceSpec(0, 1) {
            @Override
            public void migrate(String preferenceName, MMKV mmkv) {
                // Import comes before clear, and commit clears synchronously; swapping the two
                // would erase the data before it is copied.
                SharedPreferences sharedPreferences = HyApp.context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
                mmkv.importFromSharedPreferences(sharedPreferences);
                sharedPreferences.edit().clear().commit();
                Logger2.iForComp10201304("SpMigration","SPUTIL_MIGRATION_0_1");
            }
        };
    }

    @Override
    public PreferenceSpec[] getMigrations() {
        return new PreferenceSpec[]{Migration0To1Holder.migration0To1};
    }

    @Override
    public int getVersion() {
        return 1;
    }

    /**
     * joinKey("user", "id") returns user_id.
     */
    public static String joinKey(String key, String ketPart) {
        return key + "_" + ketPart;
    }

    public static void initMmkv(Context context) {
        String mmkvDir = MMKV.initialize(context);
        Logger2.iForComp10201304("initMMKV:" + mmkvDir);
    }
}
