/*
 * Keeps the signed-in user's ids, token and profile in persistent key-value storage through two
 * storage helpers. Plain strings are read back with an empty-string default. The two profile beans
 * are stored as JSON and turned back into objects on read. clearSession overwrites the account
 * keys with empty strings and also wipes the subchannel, reminder, privacy and tag-cache entries
 * held by the second helper.
 */
package unnamed;

import hy.sohu.com.app.profilesettings.bean.UserProfileExBean;
import hy.sohu.com.app.user.bean.PassportUserInfoBean;
import hy.sohu.com.app.user.bean.UserInfoBean;

/** 用户相关信息在SP中的存取 */
public class UserSession {
    /**
     * Created on the first getInstance call and reused after that. The class keeps no fields of
     * its own, so any instance reads and writes the same stored keys.
     */
    public static UserSession instance;

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public void clearSession() {
        StartUpSpMigrationProvider.INSTANCE.putString("key_user_passport_userinfo", "");
        StartUpSpMigrationProvider.INSTANCE.putString("key_user_passport_token", "");
        StartUpSpMigrationProvider.INSTANCE.putString("key_user_userid", "");
        StartUpSpMigrationProvider.INSTANCE.putString("key_user_info", "");
        StartUpSpMigrationProvider.INSTANCE.putString("key_user_passport_id", "");
        SpUtilMigrations.getInstance().putString("hy_subchannel", "");
        SpUtilMigrations.getInstance().putString("sp_key_show_remind_dialog_data", "");
        // These three privacy keys are removed outright, while the other keys are overwritten with
        // empty values or 0.
        SpUtilMigrations.getInstance().remove("key_home_privacy_select_setting_data");
        SpUtilMigrations.getInstance().remove("key_home_privacy_setting_push_data");
        SpUtilMigrations.getInstance().remove("key_home_privacy_setting_data");

        // 清除标签提醒和标签弹窗的缓存信息
        SpUtilMigrations.getInstance().putString("sp_key_tag_reminder_desc", "");
        SpUtilMigrations.getInstance().putString("sp_key_show_tag_popup_desc", "");
        // Both cache timestamps go back to 0, so any age check on them treats the cache as
        // expired.
        SpUtilMigrations.getInstance().putLong("sp_key_tag_reminder_cache_time", 0L);
        SpUtilMigrations.getInstance().putLong("sp_key_tag_popup_cache_time", 0L);
    }

    public String getPassportId() {
        return StartUpSpMigrationProvider.INSTANCE.getStringOrDefault("key_user_passport_id", "");
    }

    public PassportUserInfoBean getPassportUserInfo() {
        PassportUserInfoBean passportUserInfoBean = (PassportUserInfoBean) GsonUtils.fromJsonClass(
                StartUpSpMigrationProvider.INSTANCE.getStringOrDefault("key_user_passport_userinfo", null), PassportUserInfoBean.class);
        // Never returns null: when the conversion gives null, a new empty bean is returned.
        if (passportUserInfoBean == null) passportUserInfoBean = new PassportUserInfoBean();
        return passportUserInfoBean;
    }

    public String getPassportToken() {
        return StartUpSpMigrationProvider.INSTANCE.getStringOrDefault("key_user_passport_token", "");
    }

    public String getUserId() {
        return StartUpSpMigrationProvider.INSTANCE.getStringOrDefault("key_user_userid", "");
    }

    public UserProfileExBean getUserInfo() {
        UserProfileExBean userInfo = (UserProfileExBean) GsonUtils.fromJsonClass(
                StartUpSpMigrationProvider.INSTANCE.getStringOrDefault("key_user_info", null), UserProfileExBean.class);
        // Same null fallback as getPassportUserInfo, so callers can read fields without a null
        // check.
        if (userInfo == null) userInfo = new UserProfileExBean();
        return userInfo;
    }

    public void setPassportId(String passportId) {
        // String concatenation turns a null argument into the text "null", which getPassportId
        // then returns instead of the empty default. The same holds for the token and user id
        // setters.
        StartUpSpMigrationProvider.INSTANCE.putString("key_user_passport_id", "" + passportId);
    }

    public void setPassportToken(String passportToken) {
        StartUpSpMigrationProvider.INSTANCE.putString("key_user_passport_token", "" + passportToken);
    }

    public void setUserId(String userId) {
        StartUpSpMigrationProvider.INSTANCE.putString("key_user_userid", "" + userId);
    }

    public void setPassportUserInfo(PassportUserInfoBean passportUserInfoBean) {
        // Stored as JSON under the key that getPassportUserInfo parses back.
        StartUpSpMigrationProvider.INSTANCE.putString("key_user_passport_userinfo", GsonUtils.toJson(passportUserInfoBean));
    }

    public void setUserInfo(UserInfoBean userInfo) {
        StartUpSpMigrationProvider.INSTANCE.putString("key_user_info", GsonUtils.toJson(userInfo));
    }
}
