/*
 * Turns the Boolean from a microphone permission request into PermissionCallback calls. Unlike the
 * camera observers, a grant is checked with a live recording probe on every ROM, and a failed
 * probe becomes onDeny plus the media settings dialog. A refusal subscribes a
 * PermissionResultConsumer, given null, to the microphone rationale query and then calls onDeny.
 */
package unnamed;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.functions.Consumer;

public class RecordAudioPermissionObserver implements Consumer<Boolean> {
    public final PermissionUtils.PermissionCallback callback;
    public final FragmentActivity activity;
    public final PermissionRequester requester;

    public RecordAudioPermissionObserver(final PermissionUtils.PermissionCallback callback, final FragmentActivity activity,
                                  final PermissionUtils.RationaleCallback rationalCallBack, PermissionRequester permissionRequester) {
        this.callback = callback;
        this.activity = activity;
        this.requester = permissionRequester;
    }

    /**
     * Opens the media settings dialog only for a false result.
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
        // canRecordAudio opens the microphone and reads from it, so this check can block briefly
        // before either callback runs.
        if (result) {
            // 检查系统录音硬件是否可用
            if (!PermissionUtils.canRecordAudio()) {
                // 权限已授予但硬件不可用，直接提示
                callback.onDeny();
                PermissionUtils.showSettingsDialogWithCallback(
                    activity,
                    activity.getString(R.string.permission_denied_media),
                    null);
                // Returns so onAllow cannot follow onDeny.
                return;
            }
            callback.onAllow();
        } else {
            requester.shouldShowRationale(activity, Manifest.permission.RECORD_AUDIO)
                    .subscribe(new PermissionResultConsumer(activity, null));
            callback.onDeny();
        }
    }
}
