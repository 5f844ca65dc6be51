/*
 * Cancel-button handler for the invite reminder in CircleFeedFragment; clicking it runs nothing.
 */
package hy.sohu.com.app.circle.view.circletogether;

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.ButtonListeners;

public final class DialogLeftClickListener extends ButtonListeners.ButtonClickListener {
    @Override
    public void onBtnClick(BaseDialog cDialog) {
    }
}
