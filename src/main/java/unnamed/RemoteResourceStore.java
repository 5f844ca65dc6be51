/*
 * Keeps remote-resource strings in an MMKV store opened when the class loads, moving any older
 * SharedPreferences data of the same name into it once.
 */
package unnamed;

import hy.sohu.com.app.HyApp;

import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

public final class RemoteResourceStore {
    public static final RemoteResourceStore INSTANCE;
    public static MMKV kvStore;

    public final String getValue(String key) {
        String value = kvStore.getString(key, "");
        // A missing key gives an empty string, never null.
        return value != null ? value : "";
    }

    public final void removeValue(String key) {
        kvStore.remove(key);
    }

    static {
        INSTANCE = new RemoteResourceStore();
        MMKV it = MMKV.mmkvWithID("remoteResource");
        kvStore = it;
        // 只在首次把旧的 SharedPreferences 数据迁移到 MMKV
        if (!kvStore.getBoolean("sp_key_merged", false)) {
            Logger2.log("RemoteResourceSp", "RemoteResourceSp:merge:");
            SharedPreferences sp = HyApp.context.getSharedPreferences("remoteResource", 0);
            kvStore.importFromSharedPreferences(sp);
            // The flag is written after the import and clearing, so an interrupted run repeats the
            // import on the next load.
            sp.edit().clear().commit();
            kvStore.putBoolean("sp_key_merged", true);
        }

    }
}
