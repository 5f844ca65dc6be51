/*
 * Looks up the version name of an installed package through the application context's
 * PackageManager, returning an empty string when no context is available or when the lookup
 * throws.
 */
package unnamed;

import hy.sohu.com.app.HyApp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public abstract class AppVersionUtils {

    public final static String TAG = "f";

    /**
     * Every failure, including Errors caught as Throwable, is logged and falls through to the
     * empty-string return, so callers never see an exception.
     */
    public static String getVersionName(String packageName) {
        Context context = HyApp.getContext();
        if (context == null) {
            return "";
        }
        try {

            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            return info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            SecurityLog.logErrorMessage(TAG, "getVersion NameNotFoundException : " + e.getMessage());
        } catch (Exception e) {
            SecurityLog.logErrorMessage(TAG, "getVersion: " + e.getMessage());
        } catch (Throwable e) {
            SecurityLog.logErrorMessage(TAG, "throwable");
        }
        return "";
    }
}
