/*
 * Runnable that shows a network error dialog with try-again and give-up buttons on a
 * FacePageFragment. It first dismisses and clears any progress or error dialog still open, then
 * builds the alert once, stores it on the fragment, and attaches a RetryDialogCallback that reads
 * this task's message and flash fields. Later runs reuse the stored dialog and only show it again.
 */
package unnamed;

import com.sohu.sohuhy.R;

public class ErrorDialogTask implements Runnable{

    public final FacePageFragment outer;
    public final String message;
    public final String flashId;
    public final String flashType;
    public final String flashTag;

    public ErrorDialogTask(final FacePageFragment outer, final String message, final String flashId, final String flashType, final String flashTag) {
        this.outer = outer;
        this.message = message;
        this.flashId = flashId;
        this.flashType = flashType;
        this.flashTag = flashTag;
    }

    @Override
    public void run() {
        // Nothing happens once the fragment has no activity.
        if (outer.getActivity() != null) {
            // The dialog is built only when the fragment holds none; otherwise the existing one is
            // shown again with the message it was built with.
            if (FacePageFragment.getDialog(outer) == null) {
                if (FacePageFragment.getProgressDialog(outer) != null) {
                    FacePageFragment.getProgressDialog(outer).dismiss();
                    FacePageFragment.setProgressDialog(outer, null);
                }
                if (FacePageFragment.getErrorDialog(outer) != null) {
                    FacePageFragment.getErrorDialog(outer).dismiss();
                    FacePageFragment.setErrorDialog(outer, null);
                }
                FacePageFragment.setDialog(outer, new KycAlertDialog(outer.getActivity())
                        .withTitle(FacePageFragment.getStrings(outer).getTexts().kyc_internet_error)
                        .withMessage(message)
                        .withPositiveText(FacePageFragment.getStrings(outer).getTexts().kyc_try_again)
                        .withNegativeText(FacePageFragment.getStrings(outer).getTexts().kyc_no_more));
                FacePageFragment.getDialog(outer).getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                FacePageFragment.getDialog(outer).setButtonListener(new RetryDialogCallback(this));
            }
            // Checked again so that show is not called on a finishing activity.
            if (outer.getActivity() != null && !outer.getActivity().isFinishing()) {
                Logger2.debug(FacePageFragment.logTag(), "mDialog.show()");
                FacePageFragment.getDialog(outer).show();
            }
        }

    }


}
