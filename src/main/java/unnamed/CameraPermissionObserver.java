/*
 * Turns the Boolean from a camera permission request into PermissionCallback calls. On one of the
 * three ROMs RomUtils is asked about, a grant becomes onDeny plus the media settings dialog when
 * no camera id is listed; on other ROMs a grant reaches onAllow without any hardware check. A
 * refusal subscribes a FragmentResultConsumer to the camera rationale query and then calls onDeny.
 */
package unnamed;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.comm_lib.utils.RomUtils;

import io.reactivex.functions.Consumer;

public class CameraPermissionObserver implements Consumer<Boolean> {
    public final FragmentActivity activity;
    public final PermissionUtils.PermissionCallback callback;
    public final PermissionRequester requester;
    private final PermissionUtils.RationaleCallback rationalCallBack;

    public CameraPermissionObserver(final FragmentActivity activity, final PermissionUtils.PermissionCallback callback,
                             final PermissionUtils.RationaleCallback rationalCallBack, PermissionRequester permissionRequester) {
        this.activity = activity;
        this.callback = callback;
        this.requester = permissionRequester;
        this.rationalCallBack = rationalCallBack;
    }

    /**
     * Opens the media settings dialog, with the given RationaleCallback, only when the result is
     * false.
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
        // The ROM test comes first in the condition, so the camera service is queried only on the
        // three checked ROMs.
        if (result) {
            // 检查系统相机硬件是否可用
            if ((RomUtils.isEmui() || RomUtils.isMiui() ||
                 RomUtils.isColorOs()) &&
                !PermissionUtils.isCameraAvailable(activity)) {
                // 权限已授予但硬件不可用，直接提示
                callback.onDeny();
                PermissionUtils.showSettingsDialogWithCallback(
                    activity,
                    activity.getString(R.string.permission_denied_media),
                rationalCallBack);
                // Stops here so onAllow never follows onDeny for the same result.
                return;
            }
            callback.onAllow();
        } else {
            requester.shouldShowRationale(activity, Manifest.permission.CAMERA)
                    .subscribe(new FragmentResultConsumer(activity, rationalCallBack));
            callback.onDeny();
        }
    }
}
