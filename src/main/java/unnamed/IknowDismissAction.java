/*
 * Button action for the admin check dialog. It only dismisses the dialog.
 */
package unnamed;

public final class IknowDismissAction extends ButtonClickBinder {
    @Override
    public void onBtnClick(BaseDialogFragment dialog) {
        dialog.dismissDialog();
    }
}
