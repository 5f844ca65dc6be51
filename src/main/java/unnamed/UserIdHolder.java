/*
 * Keeps the user id in a static field; reading it logs and returns an empty string when unset or
 * empty.
 */
package unnamed;

import android.text.TextUtils;

public abstract class UserIdHolder {
  public static String userId;

  /**
   * 获取用户ID
   * @return 用户ID，如果为空则返回空字符串
   */
  public static String getUserId() {
    if (TextUtils.isEmpty(userId)) {
      Logger2.log("cjf---", "user id empty");
      return "";
    }
    return userId;
  }
}
