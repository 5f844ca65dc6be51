/*
 * Permission callback that sets the activity's audioPermissionGranted flag when access is allowed;
 * a denial leaves the flag as it was.
 */
package hy.sohu.com.app.chat.view.message;

import org.jetbrains.annotations.NotNull;

import unnamed.PermissionUtils;

public final class PermissionResultListener implements PermissionUtils.PermissionCallback {

    @NotNull
    public final ChatMsgBaseActivity activity;

    public PermissionResultListener(@NotNull ChatMsgBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAllow() {
        // This class never sets the flag back to false.
        activity.audioPermissionGranted = true;
    }

    @Override
    public void onDeny() {
    }
}
