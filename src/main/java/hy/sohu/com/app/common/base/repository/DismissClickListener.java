/*
 * A button listener whose only action is to dismiss the dialog it was clicked in.
 */
package hy.sohu.com.app.common.base.repository;

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.ButtonListeners;

public final class DismissClickListener extends ButtonListeners.ButtonClickListener {
    @Override
    public void onBtnClick(BaseDialog dialog) {
        dialog.dismiss();
    }
}
