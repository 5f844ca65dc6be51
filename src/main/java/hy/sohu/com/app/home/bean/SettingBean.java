/*
 * Describes one row of the settings page: a display BaseSettingItemBean and a feature_id drawn
 * from the SETTING_ constants. Equality and hashing use only feature_id, so two rows with
 * different display data but the same id count as the same row. The ids run from 0 to 18 without
 * repeats.
 */
package hy.sohu.com.app.home.bean;

import hy.sohu.com.ui_lib.bean.BaseSettingItemBean;

/**
 * 设置其他页面 setting model
 */
public class SettingBean {
    public BaseSettingItemBean setting;
    public int feature_id;

    public static final int SETTING_SECURITY = 0;
    public static final int SETTING_CLEAN_CACHE = 1;
    public static final int SETTING_PUSH_SETTING = 2;
    public static final int SETTING_FEEDBACK = 3;
    public static final int SETTING_ACCOUNT_CANCEL = 4;
    public static final int SETTING_PRIVACY = 5;
    public static final int SETTING_CONVENTION = 6;
    public static final int SETTING_SYSTEM_PERMISSION = 7;
    public static final int SETTING_COLLECT_USER_INFO_LIST = 8;
    public static final int SETTING_AGREEMENT = 9;
    public static final int SETTING_ABOUT = 10;
    public static final int SETTING_QUIT = 11;
    public static final int SETTING_SDK_LIST = 12;
    public static final int SETTING_CLICK_BOARD = 13;
    public static final int SETTING_TEEN_MODE = 14;
    public static final int SETTING_DARK_MODE = 15;
    public static final int SETTING_CAMPUS = 16;
    public static final int SETTING_DNS = 17;
    public static final int SETTING_AI = 18;

    public SettingBean(BaseSettingItemBean settting) {
        this.setting = settting;
    }


    /**
     * Returns this so the id can be chained onto the constructor call.
     */
    public SettingBean featureId(int id) {
        feature_id = id;
        return this;
    }

    /** A row is the same row as another with its feature id (SettingAdapter.updateSetting finds it so). */
    @Override
    public boolean equals(Object o) {
        return o instanceof SettingBean && ((SettingBean) o).feature_id == feature_id;
    }

    /**
     * Returns feature_id so that rows equal under equals also hash alike, as hash-based
     * collections require.
     */
    @Override
    public int hashCode() {
        return feature_id;
    }
}
