/*
 * Helpers around AssistActivity: they check whether it is exported in the manifest, clear flags
 * from an intent, and decide whether an activity was launched by another app.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.connect.common.AssistActivity;

public abstract class OpenSdkActivityUtils {
    /**
     * If the activity has no manifest entry, it counts as exported and the method returns true.
     */
    public static boolean isAssistActivityExported(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ActivityInfo activityInfo = packageManager.getActivityInfo(new ComponentName(context, AssistActivity.class), 0);
            boolean exported = activityInfo.exported;
            SdkLogger.info("openSDK_LOG.Activity", "activity exported: " + exported);
            return exported;
        } catch (PackageManager.NameNotFoundException notFoundException) {
            return true;
        }
    }

    public static void clearLaunchFlags(Intent intent) {
        // A null intent is left alone, and all other flag bits are kept.
        if (intent != null) {
            // Strips the URI permission grant flags (read, write, persistable, prefix).
            intent.setFlags(intent.getFlags() & ~0xc3);
        }
    }

    /**
     * Returns false when AssistActivity is not exported. Otherwise an unknown caller, with no
     * calling activity or no package, counts as a third party. A known caller counts only when its
     * package differs from this activity's package.
     */
    public static boolean isCalledByThirdParty(Activity activity) {
        if (!isAssistActivityExported(activity)) {
            return false;
        }

        if (activity == null) {
            return true;
        }
        ComponentName componentName = activity.getCallingActivity();
        if (componentName == null) {
            return true;
        }
        String packageName = componentName.getPackageName();
        if (packageName == null) {
            return true;
        }
        return !packageName.equals(activity.getPackageName());
    }
}
