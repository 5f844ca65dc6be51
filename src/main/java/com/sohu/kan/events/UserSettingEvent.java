/*
 * Reports a profile change: an avatar update carries an image path, and a settings change carries
 * a map of Boolean flags.
 */
package com.sohu.kan.events;

import java.util.Map;

/**
 * 个人资料设置页事件
 */

public class UserSettingEvent {

    /**
     * Type codes. Each constructor leaves the other payload null, so imagePath comes with one form
     * and map with the other.
     */
    public static final int UPDATE_AVATAR = 1;
    public static final int USER_SETTING = 2;
    public static final String KEY_USERNAME = "username";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_SIGNATURE = "signature";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_CONSTELLATION = "constellation";

    /**
     * Kept by reference, so later edits to the caller's map show through here.
     */
    public Map<String, Boolean> map;
    public int type;
    public String imagePath;

    public UserSettingEvent(int type, String imagePath) {
        this.type = type;
        this.imagePath = imagePath;
    }

    public UserSettingEvent(int type, Map<String, Boolean> map) {
        this.type = type;
        this.map = map;
    }
}
