/*
 * Turns the Boolean from a combined camera and microphone permission request into
 * PermissionCallback calls. A grant goes to onAllow unless, on one of the three ROMs RomUtils is
 * asked about, both the camera check and a live microphone probe fail; then onDeny fires and the
 * media settings dialog opens. A refusal subscribes a LoginResultConsumer to the rationale query
 * for both permissions and then calls onDeny without waiting for that subscription.
 */
package unnamed;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.comm_lib.utils.RomUtils;

import io.reactivex.functions.Consumer;

public class CameraAudioPermissionObserver implements Consumer<Boolean> {
    public final FragmentActivity activity;
    public final PermissionUtils.PermissionCallback callback;
    public final PermissionRequester requester;
    /**
     * Only the refusal path passes this on; the hardware-failure dialog below gets null instead.
     */
    private final PermissionUtils.RationaleCallback rationalCallBack;

    public CameraAudioPermissionObserver(final FragmentActivity activity, final PermissionUtils.PermissionCallback callback,
                                  final PermissionUtils.RationaleCallback rationalCallBack, PermissionRequester permissionRequester) {
        this.activity = activity;
        this.callback = callback;
        this.requester = permissionRequester;
        this.rationalCallBack = rationalCallBack;
    }

    /**
     * Static helper that opens the media settings dialog, with the given callback, only for a
     * false result; a true result does nothing.
     */
    public static void showDeniedDialog(FragmentActivity activity, PermissionUtils.RationaleCallback rationalCallBack, Boolean result) {
        if (!result) {
            PermissionUtils.showSettingsDialogWithCallback(activity, activity.getString(R.string.permission_denied_media), rationalCallBack);
        }
    }

    @Override
    public void accept(@NonNull Boolean aBoolean) {
        onPermissionResult(aBoolean);
    }

    public void onPermissionResult(@NonNull Boolean result) {
        // Because of short-circuit evaluation, the microphone probe runs only after the camera
        // check has already failed, so no camera but a working microphone still reaches onAllow.
        if (result) {
            // 检查系统相机和音频硬件是否可用
            if ((RomUtils.isEmui() || RomUtils.isMiui() || RomUtils.isColorOs())) {
                // 相机和录音都不可用时才提示
                if (!PermissionUtils.isCameraAvailable(activity) && !PermissionUtils.canRecordAudio()) {
                    // 权限已授予但硬件不可用，直接提示
                    callback.onDeny();
                    PermissionUtils.showSettingsDialogWithCallback(
                        activity,
                        activity.getString(R.string.permission_denied_media),
                        null);
                    // Returning here keeps onAllow from also firing after onDeny for the same
                    // result.
                    return;
                }
            }
            callback.onAllow();
        } else {
            requester.shouldShowRationale(activity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .subscribe(new LoginResultConsumer(activity, rationalCallBack));
            callback.onDeny();
        }
    }
}
