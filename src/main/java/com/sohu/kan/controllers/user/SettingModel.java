/*
 * Describes one entry of the settings list and builds the two kinds of entries that SettingAdapter
 * renders. getSettingItemModel fills a setting row from a title, a feature id among the SETTING_
 * constants and optional right text. getSettingDividerModel gives a row that carries only
 * viewType. The adapter reads viewType, title, feature_id and rightText directly from the public
 * fields.
 */
package com.sohu.kan.controllers.user;

import com.sohu.kan.SnsConfig;

public class SettingModel {

    /**
     * Read from SnsConfig.API_NOW_ENV once, when this class is initialized.
     */
    public static final String SETTING_PRIVACY_URL = SnsConfig.API_NOW_ENV.privacyAgreement;
    public static final String SETTING_USER_AGREEMENT_URL = SnsConfig.API_NOW_ENV.userAgreement;
    public static final String SETTING_USER_SECURITY_URL = SnsConfig.API_NOW_ENV.security;

    public static final String securityIntent = "sns://browser/goto/{\"openNewBrowser\":\"1\",\"url\":\"}";


    public static final int SETTING_SECURITY = 110;
    public static final int SETTING_CLEAN_CACHE = 111;
    public static final int SETTING_FEEDBACK = 112;
    public static final int SETTING_PRIVACY = 113;
    public static final int SETTING_AGREEMENT = 114;
    public static final int SETTING_ABOUT = 115;

    public static final int SETTING_QUIT = 116;


    public int viewType;
    public String title;
    public String intent;
    public int feature_id;
    public String rightText;


    public void setRightText(String mRightText) {
        this.rightText = mRightText;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }


    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFeature_id(int feature_id) {
        this.feature_id = feature_id;
    }


    public static SettingModel getSettingItemModel(String title, int feature_id, String rightText) {
        SettingModel settingModel = new SettingModel();
        settingModel.setTitle(title);
        settingModel.setRightText(rightText);
        settingModel.setFeature_id(feature_id);
        // Only the SETTING_SECURITY entry gets an intent here; every other entry keeps a null
        // intent.
        if (feature_id == SETTING_SECURITY)
            settingModel.setIntent(securityIntent);
        settingModel.setViewType(SettingAdapter.TYPE_ITEM);

        return settingModel;
    }

    public static SettingModel getSettingDividerModel() {
        SettingModel settingModel = new SettingModel();
        // Other fields stay at their defaults: null strings and feature_id 0, which matches none
        // of the SETTING_ constants.
        settingModel.setViewType(SettingAdapter.TYPE_GROUP_DIVIDER);
        return settingModel;
    }
}
