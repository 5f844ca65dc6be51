/*
 * Handles the result of the camera-and-audio request started by PermissionAgreeCallback. On allow,
 * a device check in PermissionUtils first requires both permissions granted and the camera and
 * microphone actually usable before Record.launchNewRecord runs. If that fails, it shows the
 * settings dialog. Devices that don't match the check start recording straight away. On deny, the
 * Record's event receiver is unregistered so no result is delivered for this session.
 */
package hy.sohu.com.app.ugc.record;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;

import unnamed.PermissionUtils;

public class PermissionAllowCallback implements PermissionUtils.PermissionCallback {
    public final PermissionAgreeCallback agreeCallback;

    public PermissionAllowCallback(PermissionAgreeCallback agreeCallback) {
        this.agreeCallback = agreeCallback;
    }

    @Override
    public void onAllow() {
        if (PermissionUtils.isMeizuPro6() && (ContextCompat.checkSelfPermission(HyApp.getContext(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(HyApp.getContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED)) {
            if (PermissionUtils.isCameraAvailable(HyApp.getContext()) && PermissionUtils.canRecordAudio()) {
                Record.startNewRecord(agreeCallback.record);
            } else {
                PermissionUtils.showSettingsDialog(Record.getActivity(agreeCallback.record), HyApp.getContext().getString(R.string.permission_camera_deny_tips));
            }
        } else if (PermissionUtils.isMeizuPro6()) {
            PermissionUtils.showSettingsDialog(Record.getActivity(agreeCallback.record), HyApp.getContext().getString(R.string.permission_camera_deny_tips));
        } else {
            Record.startNewRecord(agreeCallback.record);
        }
    }

    @Override
    public void onDeny() {
        Record.getReceiver(agreeCallback.record).unRegisterEvent();
    }
}
