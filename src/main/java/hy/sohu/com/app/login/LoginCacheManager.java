/*
 * Persists login-screen values as static reads and writes on one shared key-value store, each
 * under its own fixed key: the last login phone, the typed mobile entry, the time a code was
 * requested, and a first-login flag.
 */
package hy.sohu.com.app.login;

import android.content.Context;

import unnamed.SpUtilMigrations;

/**
 * All values live in the shared SpUtilMigrations store; the Context parameters are accepted but
 * never read by any method here.
 */
public class LoginCacheManager {
  private static final String KEY_NAME = "key_login_phone_number";
  private static final String KEY_INPUT_MOBILE = "key_login_input_mobile";
  private static final String KEY_GET_CODE_TIME = "key_login_get_code_time";
  private static final String KEY_FIRST_LOGIN = "key_login_first_login";

  public static void cacheLoginPhone(final Context context, String phone) {
    SpUtilMigrations.getInstance().putString(KEY_NAME, phone);
  }

  public static String getCacheLoginPhone(final Context context) {
    // Returns an empty string, not null, when no phone has been cached yet.
    return SpUtilMigrations.getInstance().getString(KEY_NAME, "");
  }

  public static boolean getFirstLogin() {
    // Defaults to true, so a store that has never seen saveFirstLogin reports a first login.
    return SpUtilMigrations.getInstance().getBoolean(KEY_FIRST_LOGIN, true);
  }

  public static void saveFirstLogin(boolean isFirstLogin) {
    SpUtilMigrations.getInstance().putBoolean(KEY_FIRST_LOGIN, isFirstLogin);
  }

  public static void saveInputMobile(final Context context, final String cAreaCode) {
    SpUtilMigrations.getInstance().putString(KEY_INPUT_MOBILE, cAreaCode);
  }

  public static String getInputMobile(final Context context) {
    return SpUtilMigrations.getInstance().getString(KEY_INPUT_MOBILE, "");
  }

  public static void saveGetCodeTime(final Context context, final long time) {
    SpUtilMigrations.getInstance().putLong(KEY_GET_CODE_TIME, time);
  }

  public static long getCodeTime(final Context context) {
    // Returns 0 when no request time has been saved.
    return SpUtilMigrations.getInstance().getLong(KEY_GET_CODE_TIME, 0);
  }

}
