package hy.sohu.com.ui_lib.dialog.commondialog;

import android.content.DialogInterface;
import android.os.Binder;
import android.view.KeyEvent;
import android.view.View;

/**
 * Callbacks of the common dialogs. They are Binders so that a dialog can keep them in its
 * arguments bundle (putBinder) and find them again after it is recreated.
 */
public class ButtonListeners {

    public abstract static class ButtonClickListener extends Binder {
        public abstract void onBtnClick(BaseDialog dialog);

        /** Also called by dialogs that show a check box, with its state; override to read it. */
        public void onBtnClick(BaseDialog dialog, boolean checked) {
        }
    }

    /**
     * A linked part of the content text was clicked; index is the part's number.
     */
    public abstract static class SpanClickListener extends Binder {
        public abstract void onSpanClick(View view, String text, int index);
    }

    public abstract static class DialogKeyListener extends Binder {
        public abstract boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event);
    }

    public abstract static class DismissListener extends Binder {
        public abstract void onDismiss();
    }

    public abstract static class CancelListener extends Binder {
        public abstract void onCancel();
    }
}
