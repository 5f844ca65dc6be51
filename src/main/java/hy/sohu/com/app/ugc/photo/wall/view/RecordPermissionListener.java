/*
 * Stores the audio permission result on the fragment; only a grant also refreshes the permission
 * layout, so a denial updates the flag without redrawing it.
 */
package hy.sohu.com.app.ugc.photo.wall.view;

import unnamed.PermissionUtils;

public final class RecordPermissionListener implements PermissionUtils.PermissionCallback {
    public final RecordAudioFragment recordFragment;
    public RecordPermissionListener(RecordAudioFragment fragment) {
        this.recordFragment = fragment;
    }

    @Override
    public void onAllow() {
        RecordAudioFragment.setHasAudioPermission(recordFragment, true);
        RecordAudioFragment.refreshPermissionLayout(recordFragment);
    }

    @Override
    public void onDeny() {
        RecordAudioFragment.setHasAudioPermission(recordFragment, false);
    }
}
