package unnamed;

import android.content.DialogInterface;
import android.os.Binder;
import android.view.KeyEvent;

/**
 * Binder that receives key events of a dialog.
 */
public abstract class DialogKeyBinder extends Binder {
    /**
     * Takes the same arguments as DialogInterface.OnKeyListener.onKey.
     */
    public abstract boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event);
}
