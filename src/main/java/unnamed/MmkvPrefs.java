/*
 * Provides the app's MMKV-backed preference store as a single instance, named after the package,
 * at version 1 with one migration from version 0. That migration copies the SharedPreferences file
 * named by its argument into MMKV and empties the old file. It also moves the quick comment
 * resource entry out of RemoteResourceStore into MMKV.
 */
package unnamed;

import hy.sohu.com.app.HyApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public class MmkvPrefs extends BaseSharedPreferences {
    /**
     * Computed when the class loads, so HyApp.context must already be set by then.
     */
    public static final String preferencesName = HyApp.context.getPackageName() + "_preferences";
    public static String quickCommentResourceKey = "key_quickcomment_resource";
    public static String teenModeFutureTimeKey = "key_teen_mode_future_time";

    public abstract static class Migrations {
        public static PreferenceSpec migration0To1 = new PreferenceSpec(0, 1) {
            @Override
            public void migrate(String name, MMKV mmkv) {
                SharedPreferences sp = HyApp.context.getSharedPreferences(name,
                        Context.MODE_PRIVATE);
                mmkv.importFromSharedPreferences(sp);
                // commit writes the cleared file synchronously, so the old values are gone before
                // the remote entry is moved.
                sp.edit().clear().commit();

                Logger2.info("SpMigration", "FASTSP_MIGRATION_0_1");


                final RemoteResourceStore store = RemoteResourceStore.INSTANCE;
                String quickCommentResource = store.getValue(quickCommentResourceKey);
                // A null or empty value is not copied, and in that case the store entry stays in
                // place.
                if (!TextUtils.isEmpty(quickCommentResource)) {
                    Logger2.info("SpMigration", "FASTSP_MIGRATION_0_1:2:" + quickCommentResource);
                    mmkv.putString(quickCommentResourceKey, quickCommentResource);
                    store.removeValue(quickCommentResourceKey);
                }
            }
        };
    }

    public abstract static class Holder {
        /**
         * Created when Holder is first used, which happens in getInstance, under Java
         * class-initialization locking.
         */
        public static final MmkvPrefs INSTANCE = new MmkvPrefs();

        public static MmkvPrefs getInstance() {
            return INSTANCE;
        }
    }

    public static MmkvPrefs getInstance() {
        return Holder.getInstance();
    }

    @Override
    public String getSpName() {
        return preferencesName;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public PreferenceSpec[] getMigrations() {
        return new PreferenceSpec[]{
                Migrations.migration0To1,
        };
    }
}
