/*
 * Called once the user agrees to the permission dialog: requests camera and audio permission with
 * a PermissionAllowCallback that reaches the Record through this object.
 */
package hy.sohu.com.app.ugc.record;

import androidx.fragment.app.FragmentActivity;

import unnamed.PermissionUtils;

public class PermissionAgreeCallback implements PermissionUtils.AgreeListener {
    public final Record record;
    public final FragmentActivity activity;

    public PermissionAgreeCallback(Record record, FragmentActivity activity) {
        this.record = record;
        this.activity = activity;
    }

    @Override
    public void onAgree() {
        PermissionUtils.requestCameraAndAudio(activity, new PermissionAllowCallback(this), null);
    }
}
