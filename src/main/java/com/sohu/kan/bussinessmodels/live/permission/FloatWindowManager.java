package com.sohu.kan.bussinessmodels.live.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.sohu.kan.common.permissions.PermissionUtility;

/**
 * The permission to draw the live window over other apps: whether it is held, and the system
 * screen that grants it (its result comes back to the activity with the given request code).
 */
public class FloatWindowManager {

    private static final FloatWindowManager sInstance = new FloatWindowManager();

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        return sInstance;
    }

    public boolean checkPermission(Context context) {
        return PermissionUtility.checkFloatPermission(context);
    }

    /**
     * Opens the overlay permission screen when the permission is missing.
     */
    public void applyOrShowFloatWindow(Context context, int requestCode) {
        if (checkPermission(context) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
