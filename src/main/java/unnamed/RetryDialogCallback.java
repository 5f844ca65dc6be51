/*
 * Button handler for the dialog built by ErrorDialogTask, reading the fragment and flash fields
 * from that task. Give-up logs a quit event and requests the flash resource again with the task's
 * values; try-again dismisses the dialog, logs a retry event, marks the fragment as retrying, sets
 * controller state 2 and restarts the upload.
 */
package unnamed;

public class RetryDialogCallback implements KycAlertDialog.OnButtonClickListener{

    public final ErrorDialogTask task;

    public RetryDialogCallback(final ErrorDialogTask task) {
        this.task = task;
    }

    @Override
    public void onNegativeClick() {
        AnalyticsManager.getInstance().onEvent(task.outer.getActivity(), "facepage_get_flash_res_quit", null, null);
        FacePageFragment.requestFlashResource(task.outer, task.flashId, task.flashType, task.message, task.flashTag);
    }

    @Override
    public void onPositiveClick() {
        Logger2.debug(FacePageFragment.logTag(), "click try again");
        if (FacePageFragment.getDialog(task.outer) != null) {
            FacePageFragment.getDialog(task.outer).dismiss();
        }
        AnalyticsManager.getInstance().onEvent(task.outer.getActivity(), "facepage_get_flash_res_retry", null, null);
        FacePageFragment.setRetrying(task.outer, true);
        FacePageFragment.getController(task.outer).setState(2);
        FacePageFragment.retryUpload(task.outer);
    }
}
