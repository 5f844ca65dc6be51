package com.sohu.kan.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sohu.kan.bussinessmodels.database.sharedpreferences.SharedPreferenceUtility;

/**
 * The SharedPreferenceUtility of one file, with access to the file itself.
 */
public class SharedPrefUtil extends SharedPreferenceUtility {

    private static final String DEFAULT_FILE_NAME = "sns_pref_default";

    private static SharedPrefUtil sDefault;

    public SharedPrefUtil(Context context, String name) {
        super(context, name);
    }

    public static synchronized SharedPrefUtil getDefault(Context context) {
        if (sDefault == null) {
            sDefault = new SharedPrefUtil(context, DEFAULT_FILE_NAME);
        }
        return sDefault;
    }

    public SharedPreferences getOriginalSharedPreferences() {
        return mSharedPreferences;
    }
}
