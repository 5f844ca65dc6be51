/*
 * Builds the app's own receive permission name by appending a fixed suffix to its package name.
 */
package unnamed;

import android.content.Context;

public abstract class MiPushPermission {
    public static String getReceivePermission(Context context) {
        return context.getPackageName() + ".permission.MIPUSH_RECEIVE";
    }
}
