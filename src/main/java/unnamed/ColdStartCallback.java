/*
 * Dismiss callback for the level-up dialog. It releases the cold-start and dialog-sequence blocks.
 */
package unnamed;

public final class ColdStartCallback extends SimpleCallback {
    @Override
    public void onDismiss() {
        UnlockNotifyManager.releaseBlock("cold_start");
        UnlockNotifyManager.releaseBlock("circle_dialog_compute");
    }
}
