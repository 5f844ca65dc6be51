/*
 * Keeps CircleDialogRemindBean values by id in a small LRU cache that is mirrored as JSON in
 * shared preferences. getRemindBean lazily builds the cache and merges the saved JSON into it.
 * putRemindBean stores a bean and rewrites the whole cache as JSON, and it uses the cache field
 * directly, so it relies on getRemindBean having created it first.
 */
package hy.sohu.com.app.circle.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import hy.sohu.com.app.circle.bean.CircleDialogRemindBean;
import hy.sohu.com.comm_lib.utils.cache.HyLruCache;

import java.lang.reflect.Type;

import unnamed.GsonUtils;
import unnamed.Logger2;
import unnamed.SpUtilMigrations;

public abstract class CircleCacheUtils {

    //固定数据集 以key-value保存
    private static HyLruCache<String, CircleDialogRemindBean> cache;

    public static void putRemindBean(String id, CircleDialogRemindBean remindBean) {
        cache.put(id, remindBean);

        //转为String存储
        String json = GsonUtils.getGson().toJson(cache);
        SpUtilMigrations.getInstance().putString("sp_key_show_remind_dialog_data", json);
    }

    public static CircleDialogRemindBean getRemindBean(String id) {
        initCache();

        CircleDialogRemindBean bean = cache.get(id);
        // A missing id yields a fresh default bean rather than null, so callers need no null
        // check.
        return bean != null ? bean : new CircleDialogRemindBean();
    }

    private static void loadCacheFromSp() {
        String cacheStr = SpUtilMigrations.getInstance().getString("sp_key_show_remind_dialog_data");
        Logger2.log("zk", "--------- cacheStr value = " + cacheStr);
        // Empty or absent text leaves the new cache empty; otherwise the saved entries are added
        // on top of it with putAll.
        if (!TextUtils.isEmpty(cacheStr)) {
            Type type = new TypeToken<HyLruCache<String, CircleDialogRemindBean>>() {
            }.getType();
            HyLruCache<String, CircleDialogRemindBean> tempCache = GsonUtils.getGson().fromJson(cacheStr, type);

            cache.putAll(tempCache);
        }
    }

    private static void initCache() {
        if (cache != null) {
            return;
        }
        int cacheMapCapacity = SpUtilMigrations.getInstance().getIntOrDefault("sp_key_debug_remind_show_dialow_map_capacity", 0);
        cache = new HyLruCache<>(30, 3);
        loadCacheFromSp();
    }
}
