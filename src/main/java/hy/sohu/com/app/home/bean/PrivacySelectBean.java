package hy.sohu.com.app.home.bean;

import hy.sohu.com.ui_lib.bean.BaseSettingItemBean;

/**
 * Models one option in a privacy choice list: the display setting, a feature id and a status.
 * featureId and setStatus return this so calls can be chained.
 */
public class PrivacySelectBean {
    /**
     * Zero-based position constants, 0 to 7.
     */
    public static final int FIRST_ITEM = 0;
    public static final int SECOND_ITEM = 1;
    public static final int THIRD_ITEM = 2;
    public static final int FORTH_ITEM = 3;
    public static final int FIVE_ITEM = 4;
    public  static final int SIX_ITEM = 5;
    public static final int SEVEN_ITEM = 6;
    public static final int EIGHT_ITEM = 7;
    public BaseSettingItemBean settting;
    public int feature_id;

    public PrivacySelectBean(BaseSettingItemBean settting) {
        this.settting = settting;
    }


    public PrivacySelectBean featureId(int id) {
        feature_id = id;
        return this;
    }
    /**
     * Stays 0 until setStatus is called.
     */
    public int status;


    public int getStatus() {
        return status;
    }

    public PrivacySelectBean setStatus(int status) {
        this.status = status;
        return this;
    }
}
