/*
 * Checks and requests Android runtime permissions for an Activity or a Context. Checks go through
 * Context.checkCallingOrSelfPermission or ContextCompat.checkSelfPermission, and requests go
 * through ActivityCompat.requestPermissions. The answer arrives later in the Activity's
 * onRequestPermissionsResult, carrying the request code passed here. The overloads that take a
 * Context cast it to Activity, so they throw ClassCastException for any other kind of Context.
 */
package com.sohu.framework.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import androidx.core.app.ActivityCompat;

public class PermissionUtil {
    private static final String TAG = "PM_PermissionUtil";

    /**
     * A public, non-final array, so any caller can replace it or change its entries.
     */
    public static String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Each flag is a distinct bit, so flags combine with | and are tested with &. For example,
     * WRITE_EXTERNAL | CAMERA is 0x0009, and (0x0009 & PERMISSION_FLAG_CAMERA) != 0.
     */
    public static final int PERMISSION_FLAG_WRITE_EXTERNAL = 0x0001;
    public static final int PERMISSION_FLAG_READ_PHONE = 0x0002;
    public static final int PERMISSION_FLAG_LOCATION = 0x0004;
    public static final int PERMISSION_FLAG_CAMERA = 0x0008;
    public static final int PERMISSION_FLAG_VOICE = 0x0010;
    public static final int PERMISSION_FLAG_READ_EXTERNAL = 0x0020;

    // permission request Flag
    public static final int REQUEST_PERMISSION_SETTING = 2;
    public static final int REQUEST_PERMISSION_RECORDER = 3;
    // 必须权限
    public final static int REQUEST_CODE_REQUIRED = 1;
    // 非必须权限
    public final static int REQUEST_CODE_OPTIONAL = 0;

    /**
     * checkCallingOrSelfPermission also counts a permission held by a process calling into this
     * one over IPC. hasPermission below checks only this app.
     */
    public static boolean isHavePermission(Context context, String permission) {
        int perm = context.checkCallingOrSelfPermission(permission);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only if every entry is granted. A null or empty array, or a RuntimeException raised by
     * any check, also gives true.
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }

        try {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (RuntimeException rte) {
            return true;
        }
        return true;
    }


    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Context context, String permission, String rationale, int requestCode) {
        requestPermission((Activity) context, permission, rationale, requestCode);
    }

    /**
     * Calls ActivityCompat.requestPermissions only when not yet granted; any exception is logged and dropped.
     */
    public static void requestPermission(Activity activity, String permission, String rationale, int requestCode) {
        Log.i(TAG, "request one Permissions");
        try {
            // The request is skipped when the permission is already granted, so no result callback
            // arrives in that case.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            }
        } catch (Exception e) {
            Log.e(TAG, "requestPermission exception");
        }
    }

    /**
     * Has no granted check and no catch: every listed permission goes to the system dialog, and
     * exceptions reach the caller.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        Log.i(TAG, "requestPermissions");
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean shouldShowUserRemind(Context context, String permission) {
        return shouldShowUserRemind((Activity) context, permission);
    }

    /**
     * True exactly when ActivityCompat.shouldShowRequestPermissionRationale is false.
     */
    public static boolean shouldShowUserRemind(Activity activity, String permission) {
        // The platform returns false for the rationale before the first request, after a denial
        // with "don't ask again", and for an already granted permission. A true here therefore
        // covers all three of those states.
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static boolean shouldShowUserRemind(Context context, String[] permissions) {
        return shouldShowUserRemind((Activity) context, permissions);
    }

    /**
     * True as soon as any one permission gives true above. An empty array gives false.
     */
    public static boolean shouldShowUserRemind(Activity activity, String permissions[]) {
        for (String permission : permissions) {
            if (shouldShowUserRemind(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
