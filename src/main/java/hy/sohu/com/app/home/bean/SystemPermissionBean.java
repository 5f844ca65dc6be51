/*
 * Describes one row of the system permission list: a display BaseSettingItemBean and a feature_id
 * from the SYSTEM_PERMISSION_ constants. getSystemBeanModel builds the whole row in one chained
 * expression.
 */
package hy.sohu.com.app.home.bean;

import hy.sohu.com.ui_lib.bean.BaseSettingItemBean;

/**
 * setting system permission model
 */
public class SystemPermissionBean {
    public BaseSettingItemBean setting;
    public int feature_id;

    /**
     * des goes to the classify description, not the main one, and support picks one of two fixed
     * right-side labels. featureId is applied last, and its return value is the result.
     */
    public static SystemPermissionBean getSystemBeanModel(String title, String des, int featureId, boolean support, boolean showclassfy) {
        return new SystemPermissionBean(new BaseSettingItemBean().title(title)
                .classityTitle(showclassfy, "")
                .classifyDes(des)
                .rightText(support ? "\u5df2\u5f00\u542f" : "\u53bb\u8bbe\u7f6e"))
                .featureId(featureId);
    }

    /**
     * Consecutive ids 0 to 3, used as feature_id.
     */
    public static final int SYSTEM_PERMISSION_ALBUM = 0;
    public static final int SYSTEM_PERMISSION_CAMERA = 1;
    public static final int SYSTEM_PERMISSION_MICROPHONE = 2;
    public static final int SYSTEM_PERMISSION_LOCATION = 3;

    public SystemPermissionBean(BaseSettingItemBean setting) {
        this.setting = setting;
    }


    public SystemPermissionBean featureId(int id) {
        feature_id = id;
        return this;
    }
}
