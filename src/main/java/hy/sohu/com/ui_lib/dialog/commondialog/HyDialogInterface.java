/*
 * Gives the dialog callbacks the names some screens use. The listeners other than
 * OnConfirmListener are Binders, so a dialog can keep them in its arguments.
 */
package hy.sohu.com.ui_lib.dialog.commondialog;

import android.os.Binder;

/**
 * The common dialogs' callbacks under the names some screens use.
 */
public class HyDialogInterface {

    public abstract static class OnBtnClickListener extends ButtonListeners.ButtonClickListener {
    }

    public abstract static class OnCancelListener extends ButtonListeners.CancelListener {
    }

    public abstract static class OnCloseListener extends Binder {
        public abstract void onClose();
    }

    /**
     * A plain interface, not a Binder, so it cannot be stored with putBinder.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
