/*
 * Carries the arguments of Record.launchRecord across the asynchronous camera-and-audio request,
 * then launches the story recording screen with them once permission is granted. The Record
 * reference supplies the host activity and the session id that launchRecord set before asking, so
 * the receiver matches this screen's results. On allow, a device check in PermissionUtils first
 * requires both permissions granted and the camera and microphone usable, or else shows the
 * settings dialog; devices that don't match the check launch directly. On deny, the Record's
 * receiver is unregistered.
 */
package hy.sohu.com.app.ugc.record;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.sohu.generate.StoryRecordActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;

import unnamed.PermissionUtils;

public class RecordPermissionCallback implements PermissionUtils.PermissionCallback {

    public final Record record;
    public final String bubbleId;
    public final String sp_circleId;
    /**
     * launchRecord passes its coordinates swapped, so latitude here holds the caller's longitude
     * and longitude holds its latitude. The builder then gets them in the same order as the direct
     * launch.
     */
    public final double latitude;
    public final double longitude;
    public final int videoLong;
    public final int videoResize;
    public final String sourceType;
    public final String circleName;
    public final String selectId;
    public final int option;

    public RecordPermissionCallback(Record record, String bubbleId, String sp_circleId, double latitude, double longitude, int videoLong, int videoResize, String sourceType, String circleName, String selectId, int option) {
        this.record = record;
        this.bubbleId = bubbleId;
        this.sp_circleId = sp_circleId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.videoLong = videoLong;
        this.videoResize = videoResize;
        this.sourceType = sourceType;
        this.circleName = circleName;
        this.selectId = selectId;
        this.option = option;
    }

    @Override
    public void onAllow() {
        // On that device a granted permission alone is not enough: the camera and microphone are
        // probed as well. A failed probe, or a permission still reported as denied, shows the
        // settings dialog instead of launching.
        if (PermissionUtils.isMeizuPro6() && (ContextCompat.checkSelfPermission(HyApp.getContext(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(HyApp.getContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED)) {
            if (PermissionUtils.isCameraAvailable(HyApp.getContext()) && PermissionUtils.canRecordAudio()) {
                final StoryRecordActivityLauncher.Builder builder = new StoryRecordActivityLauncher.Builder(bubbleId, Record.getActivityId(record), sp_circleId, latitude, longitude)
                        .setMaxDuration(videoLong)
                        .setMaxSize(videoResize)
                        .setSchoolId(sourceType)
                        .setMCircleName(circleName)
                        .setThumbnailPath(selectId);
                // Forwarded only when positive, matching the direct launch in Record.launchRecord.
                if (option > 0) {
                    builder.setSourceClick(option);
                }
                builder.lunch(Record.getActivity(record));
            } else {
                PermissionUtils.showSettingsDialog(Record.getActivity(record), HyApp.getContext().getString(R.string.permission_camera_deny_tips));
            }
        } else if (PermissionUtils.isMeizuPro6()) {
            PermissionUtils.showSettingsDialog(Record.getActivity(record), HyApp.getContext().getString(R.string.permission_camera_deny_tips));
        } else {
            final StoryRecordActivityLauncher.Builder builder = new StoryRecordActivityLauncher.Builder(bubbleId, Record.getActivityId(record), sp_circleId, latitude, longitude)
                    .setMaxDuration(videoLong)
                    .setMaxSize(videoResize)
                    .setSchoolId(sourceType)
                    .setMCircleName(circleName)
                    .setThumbnailPath(selectId);
            if (option > 0) {
                builder.setSourceClick(option);
            }
            builder.lunch(Record.getActivity(record));
        }
    }

    @Override
    public void onDeny() {
        Record.getReceiver(record).unRegisterEvent();
    }
}
