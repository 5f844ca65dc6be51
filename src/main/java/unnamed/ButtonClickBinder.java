package unnamed;

import android.os.Binder;

/**
 * Click handler of a dialog button. It is a Binder so that it can be put in the dialog's
 * arguments Bundle and survive the fragment being recreated.
 */
public abstract class ButtonClickBinder extends Binder {

    public abstract void onBtnClick(BaseDialogFragment dialog);

    /**
     * Called after {@link #onBtnClick(BaseDialogFragment)} by dialogs that show a check box, with
     * the box's state.
     */
    public void onBtnClick(BaseDialogFragment dialog, boolean checked) {
    }
}
