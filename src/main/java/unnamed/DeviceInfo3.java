/*
 * Reads device and app details: the default time zone name, a locale string, the package and
 * version names and the display metrics, keeping the last two in static caches shared by all
 * callers. isOversized is a separate size check on up to three values.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;
import java.util.TimeZone;

public abstract class DeviceInfo3 {
    public static final String TAG = "c";
    public static DisplayMetrics cachedDisplayMetrics = null;
    public static String cachedVersionName = "";

    public static String getTimeZoneName() {
        try {
            // The arguments false and 0 ask for the short standard-time name in the default
            // locale; any failure gives null.
            return TimeZone.getDefault().getDisplayName(false, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Checks whether the first three values together exceed 61440 characters
    public static boolean isOversized(Object... obj) {
        int i = 0;
        for (int i2 = 0; i2 < 3 && i2 < obj.length; i2++) {
            Object obj2 = obj[i2];
            if (obj2 != null) {
                i += obj2.toString().length();
            }
        }
        // Strictly greater: lengths 30000, 30000 and 2000 sum to 62000 and return true, while
        // exactly 61440 returns false; null values add nothing and a fourth value is ignored.
        if (i > 61440) {
            return true;
        }
        return false;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(cachedVersionName)) {
            return cachedVersionName;
        }
        try {
            cachedVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A null versionName is still stored, so this call returns an empty string and the
            // next call, seeing an empty cache, queries again.
            if (cachedVersionName == null) {
                return "";
            }
        } catch (Throwable th) {
            th.printStackTrace();
            WaLogger.error(TAG, th.getMessage());
            return cachedVersionName;
        }
        return cachedVersionName;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Filled from the default display on the first call only; later calls return the same
        // object without reading the display again.
        if (cachedDisplayMetrics == null) {
            cachedDisplayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(cachedDisplayMetrics);
        }
        return cachedDisplayMetrics;
    }

    public static String getLocaleString(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        StringBuilder sb = new StringBuilder();
        sb.append(locale.getLanguage());
        sb.append("_");
        sb.append(locale.getCountry());
        // Gives language and country joined by an underscore, such as en_US; a locale with no
        // country gives en_.
        return sb.toString();
    }
}
