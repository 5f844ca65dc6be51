/*
 * Dismiss callback for the notice banner. It releases the cold-start and dialog-sequence blocks,
 * and finishes the activity when position is 1 or 2.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

public final class CloseFinishCallback extends SimpleCallback {
    public final int position;
    public final FragmentActivity activity;

    public CloseFinishCallback(int position, FragmentActivity activity) {
        this.position = position;
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        UnlockNotifyManager.releaseBlock("cold_start");
        UnlockNotifyManager.releaseBlock("circle_dialog_compute");
        // showMasterBanner$default passes 0 here, which keeps the activity open.
        if (position == 1 || position == 2) {
            activity.finish();
        }
    }
}
