/*
 * Handles the two buttons of a delete-confirmation dialog for one picture in a picture row.
 * Confirming posts a PicsChangedEvent, removes the picture from the holder's upload list, and then
 * dismisses the dialog. Cancelling only dismisses it. Both paths do nothing to the dialog when it
 * is null.
 */
package hy.sohu.com.app.cp.view.upload_mine;

import androidx.annotation.Nullable;

import hy.sohu.com.app.home.view.feedback.view.UploadImageListAdapter;
import hy.sohu.com.app.home.view.feedback.view.UploadImageRecyclerView;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import unnamed.EventCenter;
import unnamed.PicsChangedEvent;

public final class DeleteConfirmListener implements BaseDialog.DialogCallback {
    public final UserFeatureAdapter.PicViewHolder holder;
    public final UploadImageListAdapter.PositionedItem item;

    public DeleteConfirmListener(UserFeatureAdapter.PicViewHolder holder, UploadImageListAdapter.PositionedItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onCreated(@Nullable BaseDialog dialog) {
        EventCenter.getDefault().post(new PicsChangedEvent());
        UploadImageRecyclerView recyclerView = holder.getUploadRecyclerView();
        // The list is handed the wrapped item from getItem(), not the PositionedItem itself. The
        // removal still happens when the dialog is null.
        recyclerView.removePic(item.getItem());
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }

    @Override
    public void onDestroyed(@Nullable BaseDialog dialog) {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }
}
