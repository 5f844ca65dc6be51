/*
 * Handles the camera step of a permission chain, keeping the inherited request and result flow but
 * judging the grant by PermissionUtility.hasCameraPermission instead of the given permission name.
 */
package com.sohu.kan.common.permissions.handle;

import android.app.Activity;
import android.content.Context;

import com.sohu.kan.common.permissions.PermissionUtility;

import java.lang.ref.WeakReference;

public class CameraPermissionHandler extends PermissionHandler {
    public CameraPermissionHandler(WeakReference<Activity> activity, PermissionRequestManager.Request request) {
        super(activity, request);
    }

    @Override
    protected boolean checkPermissionGranted(Context context, String permission) {
        return PermissionUtility.hasCameraPermission();
    }
}
