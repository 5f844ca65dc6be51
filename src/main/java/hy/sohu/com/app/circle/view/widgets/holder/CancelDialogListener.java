/*
 * Button listener whose only action is to dismiss the dialog it was clicked in, so it submits
 * nothing.
 */
package hy.sohu.com.app.circle.view.widgets.holder;

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.ButtonListeners;

import org.jetbrains.annotations.NotNull;

public final class CancelDialogListener extends ButtonListeners.ButtonClickListener {
    @Override
    public void onBtnClick(@NotNull BaseDialog dialog) {
        dialog.dismiss();
    }
}
