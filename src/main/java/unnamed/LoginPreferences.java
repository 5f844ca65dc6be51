package unnamed;

import android.content.Context;

/**
 * login preferences
 */
public abstract class LoginPreferences {

    /**
     * Defaults to true when the key was never written, so a fresh install counts as a first login.
     */
    public static boolean isFirstLogin() {
        return SpUtilMigrations.getInstance().getBooleanOrDefault("key_login_first_login", true);
    }

    /**
     * The Context argument is unused in every accessor here. A missing value reads as the empty
     * string.
     */
    public static String getPhoneNumber(Context context) {
        return SpUtilMigrations.getInstance().getStringOrDefault("key_login_phone_number", "");
    }

    public static void setPhoneNumber(Context context, String phoneNumber) {
        SpUtilMigrations.getInstance().putString("key_login_phone_number", phoneNumber);
    }

    /**
     * Reads 0 when no time was stored.
     */
    public static long getGetCodeTime(Context context) {
        return SpUtilMigrations.getInstance().getLongOrDefault("key_login_get_code_time", 0L);
    }

    public static void setGetCodeTime(Context context, long time) {
        SpUtilMigrations.getInstance().putLong("key_login_get_code_time", time);
    }

    /**
     * Uses a separate key from the phone number, so writing one never changes the other.
     */
    public static void setInputMobile(Context context,String mobile){
        SpUtilMigrations.getInstance().putString("key_login_input_mobile", mobile);
    }

    public static String getInputMobile(Context context){
        return SpUtilMigrations.getInstance().getStringOrDefault("key_login_input_mobile", "");
    }
}
