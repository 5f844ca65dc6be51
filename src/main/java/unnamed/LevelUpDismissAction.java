/*
 * Button action for the level-up dialog. It only dismisses the dialog.
 */
package unnamed;

public final class LevelUpDismissAction extends ButtonClickBinder {
    @Override
    public void onBtnClick(BaseDialogFragment dialog) {
        dialog.dismissDialog();
    }
}
