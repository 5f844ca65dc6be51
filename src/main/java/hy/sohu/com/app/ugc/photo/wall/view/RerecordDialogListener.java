/*
 * Re-record button handler that hides the post view, clears the fragment's record list, resets
 * playback, deletes the current record file if present, and restores the start layout with an
 * empty time text.
 */
package hy.sohu.com.app.ugc.photo.wall.view;

import android.view.View;

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.ButtonListeners;

import java.io.File;

import unnamed.Logger2;

public final class RerecordDialogListener extends ButtonListeners.ButtonClickListener {
    public final RecordAudioFragment recordFragment;
    public RerecordDialogListener(RecordAudioFragment fragment) {
        this.recordFragment = fragment;
    }

    @Override
    public void onBtnClick(BaseDialog baseDialog) {
        Logger2.print("lh", "----->重新录制");
        RecordAudioFragment.setPostShowVisible(recordFragment, false);
        // Unlike the confirm handler, this one clears the record list and deletes the file itself
        // instead of calling the fragment's delete helpers.
        RecordAudioFragment.getRecordList(recordFragment).clear();
        RecordAudioFragment.resetPlaybackOnStart(recordFragment);

        File mCurrentFile = RecordAudioFragment.getRecordFile(recordFragment);
        // A null or already missing file is skipped.
        if (mCurrentFile != null && mCurrentFile.exists()) mCurrentFile.delete();

        RecordAudioFragment.getDoingLayout(recordFragment).setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the time text's space in the layout, matching the
        // confirm handler.
        RecordAudioFragment.getRecordTimeText(recordFragment).setVisibility(View.INVISIBLE);
        RecordAudioFragment.getStartLayout(recordFragment).setVisibility(View.VISIBLE);
        RecordAudioFragment.getDoneRelativeLayout(recordFragment).setVisibility(View.GONE);
        RecordAudioFragment.getRecordTimeText(recordFragment).setText("");
    }
}
