/*
 * Dialog callback for the member-only confirm dialog opened by CircleActivitiesViewHolder. It
 * holds that holder and calls its reloadCircleData when the dialog reports that it was created;
 * destruction does nothing.
 */
package hy.sohu.com.app.circle.view.widgets.holder;

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

public final class RemindDialogListener implements BaseDialog.DialogCallback {
    public final CircleActivitiesViewHolder holder;

    public RemindDialogListener(CircleActivitiesViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCreated(BaseDialog dialog) {
        this.holder.reloadCircleData();
    }

    @Override
    public void onDestroyed(BaseDialog dialog) {
    }
}
