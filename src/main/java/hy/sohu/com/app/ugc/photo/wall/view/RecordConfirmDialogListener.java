/*
 * Confirm-button handler that discards the current recording and returns the screen to its start
 * state. It hides the post view, deletes the record file and the audio through the fragment and
 * resets playback. It then hides the in-progress and done layouts, shows the start layout and
 * blanks the time text.
 */
package hy.sohu.com.app.ugc.photo.wall.view;

import android.view.View;

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.ButtonListeners;

import unnamed.Logger2;

public final class RecordConfirmDialogListener extends ButtonListeners.ButtonClickListener {
    public final RecordAudioFragment recordFragment;
    public RecordConfirmDialogListener(RecordAudioFragment fragment) {
        this.recordFragment = fragment;
    }

    @Override
    public void onBtnClick(BaseDialog baseDialog) {
        Logger2.print("lh", "----->确定");
        RecordAudioFragment.setPostShowVisible(recordFragment, false);
        RecordAudioFragment.handleDeleteRecordFile(recordFragment);
        RecordAudioFragment.resetPlaybackOnStart(recordFragment);
        RecordAudioFragment.handleDeleteAudio(recordFragment);
        RecordAudioFragment.getDoingLayout(recordFragment).setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the time text's space in the layout while it shows
        // nothing.
        RecordAudioFragment.getRecordTimeText(recordFragment).setVisibility(View.INVISIBLE);
        RecordAudioFragment.getStartLayout(recordFragment).setVisibility(View.VISIBLE);
        RecordAudioFragment.getDoneRelativeLayout(recordFragment).setVisibility(View.GONE);
        RecordAudioFragment.getRecordTimeText(recordFragment).setText("");
    }
}
