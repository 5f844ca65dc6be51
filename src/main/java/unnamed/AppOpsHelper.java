/*
 * Returns an app-op mode for an operation, using one of two paths depending on the platform level.
 * On API 29 and above it runs two non-throwing checks: the first on the calling process's uid with
 * the given package, and the second on the given uid with this context's op package. Below API 29
 * it notes the operation as a proxy for the given package through the nested legacy helpers. It
 * also maps a permission name to its op name.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

public abstract class AppOpsHelper {
    public static int checkOp(Context context, int uid, String op, String packageName) {
        if (Build.VERSION.SDK_INT >= 29) {
            AppOpsManager appOps = ModernAppOps.getAppOpsManager(context);
            // The calling uid comes from Binder, so this check covers the process on the other
            // side of the current IPC call, not the uid argument.
            int mode = ModernAppOps.checkOpNoThrow(appOps, op, Binder.getCallingUid(), packageName);
            // The second check runs only when the first returns MODE_ALLOWED, so any other first
            // result, such as MODE_IGNORED, is returned as it is.
            if (mode == AppOpsManager.MODE_ALLOWED) {
                mode = ModernAppOps.checkOpNoThrow(appOps, op, uid, ModernAppOps.getOpPackageName(context));
            }
            return mode;
        } else {
            return checkOpCompat(context, op, packageName);
        }
    }

    public static int checkOpCompat(Context context, String op, String packageName) {
        return LegacyAppOps.noteProxyOpNoThrow(LegacyAppOps.getSystemService(context, AppOpsManager.class), op, packageName);
    }

    public static String permissionToOpName(String permission) {
        return LegacyAppOps.permissionToOp(permission);
    }

    public abstract static class ModernAppOps {
        public static AppOpsManager getAppOpsManager(Context context) {
            return context.getSystemService(AppOpsManager.class);
        }

        public static int checkOpNoThrow(AppOpsManager appOps, String op, int uid, String packageName) {
            // A missing AppOpsManager reports MODE_IGNORED instead of throwing, which also stops
            // the second check in checkOp.
            if (appOps == null) {
                return AppOpsManager.MODE_IGNORED;
            }
            return appOps.checkOpNoThrow(op, uid, packageName);
        }

        public static String getOpPackageName(Context ctx) {
            return ctx.getOpPackageName();
        }
    }

    public abstract static class LegacyAppOps {
        public static <T> T getSystemService(Context context, Class<T> serviceClass) {
            return context.getSystemService(serviceClass);
        }

        public static int noteProxyOp(AppOpsManager appOps, String op, String packageName) {
            return appOps.noteProxyOp(op, packageName);
        }

        public static int noteProxyOpNoThrow(AppOpsManager appOps, String op, String packageName) {
            return appOps.noteProxyOpNoThrow(op, packageName);
        }

        public static String permissionToOp(String permission) {
            return AppOpsManager.permissionToOp(permission);
        }
    }
}
