/*
 * A dialog button listener with an empty click handler, for buttons that need no action.
 */
package hy.sohu.com.app.relation.at.view;

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.ButtonListeners;

public final class NoOpDialogClickListener extends ButtonListeners.ButtonClickListener {
   @Override
   public void onBtnClick(BaseDialog dialog) {
   }
}
