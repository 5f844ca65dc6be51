/*
 * Base for SharedPreferences wrappers. Each subclass names its file, and every key is an enum name
 * prefixed with the shared static prefix.
 */
package com.sohu.kan.bussinessmodels.database.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.sohu.kan.common.utils.SharedPrefUtil;

public abstract class BaseSp {
    static String prefix;

    static Context appContext;

    private SharedPrefUtil sharedUtils;

    /**
     * Created once on first use from the static appContext, which must be set before this runs.
     */
    SharedPrefUtil getUtil() {
        if (this.sharedUtils == null) {
            this.sharedUtils = new SharedPrefUtil(appContext, getFileName());
        }
        return this.sharedUtils;
    }

    String getKey(Enum key) {
        return prefix + key.toString();
    }

    public SharedPreferences getSharedPreferences() {
        return getUtil().getOriginalSharedPreferences();
    }

    abstract String getFileName();
}
