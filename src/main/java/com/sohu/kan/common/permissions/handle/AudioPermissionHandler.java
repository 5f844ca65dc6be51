/*
 * Handles the microphone step of a permission chain, keeping the request and result flow of
 * PermissionHandler but judging the grant by PermissionUtility.hasAudioPermission, ignoring the
 * context and permission name passed in.
 */
package com.sohu.kan.common.permissions.handle;

import android.app.Activity;
import android.content.Context;

import com.sohu.kan.common.permissions.PermissionUtility;

import java.lang.ref.WeakReference;

public class AudioPermissionHandler extends PermissionHandler {
    public AudioPermissionHandler(WeakReference<Activity> activity, PermissionRequestManager.Request request) {
        super(activity, request);
    }

    @Override
    protected boolean checkPermissionGranted(Context context, String permission) {
        return PermissionUtility.hasAudioPermission();
    }

    @Override
    protected void requestPermission(Activity activity) {
        super.requestPermission(activity);
    }
}
