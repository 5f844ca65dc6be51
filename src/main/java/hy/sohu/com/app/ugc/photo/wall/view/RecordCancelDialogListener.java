/*
 * Button handler that only writes a fixed log line and changes no recording or dialog state.
 */
package hy.sohu.com.app.ugc.photo.wall.view;

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.ButtonListeners;

import unnamed.Logger2;

public final class RecordCancelDialogListener extends ButtonListeners.ButtonClickListener {
    @Override
    public void onBtnClick(BaseDialog baseDialog) {
        Logger2.print("lh", "----->取消");
    }
}
