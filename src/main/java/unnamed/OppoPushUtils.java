/*
 * Checks push support through InitHelper.isChatAvailable. logOppoSupport also logs that result and
 * a version name derived from the SDK token, at error level under the tag cx_push.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public abstract class OppoPushUtils {
  public static boolean isSupportOppo(Context context) {
    return InitHelper.isChatAvailable(context);
  }

  public static boolean logOppoSupport(Context context) {
    boolean supported = isSupportOppo(context);
    Log.e("cx_push", "isSupportOppo=" + supported);
    Log.e("cx_push", "version oppo=" + AppVersionUtils.getVersionName(AppSettingsHelper.getSdkToken(context)));
    return supported;
  }
}
