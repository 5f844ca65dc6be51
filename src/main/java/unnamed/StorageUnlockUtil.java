/*
 * Reports whether the current user's storage is unlocked by asking UserManager; isUserUnlocked2
 * just delegates to the nested checker.
 */
package unnamed;

import android.content.Context;
import android.os.UserManager;

/**
 * Storage Util
 */

public abstract class StorageUnlockUtil {


    public abstract static class UserUnlockChecker {
        public static boolean checkUnlocked(Context context) {
            // UserManager.isUserUnlocked exists from API level 24 onward.
            return context.getSystemService(UserManager.class).isUserUnlocked();
        }
    }

    public static boolean isUserUnlocked2(Context context) {
        return UserUnlockChecker.checkUnlocked(context);
    }

}
