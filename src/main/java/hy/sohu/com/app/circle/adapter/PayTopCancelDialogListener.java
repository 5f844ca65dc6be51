package hy.sohu.com.app.circle.adapter;

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

/**
 * Runs the cancel action of the item once the cancel dialog reports back.
 */
public final class PayTopCancelDialogListener implements BaseDialog.DialogCallback {
   public final PayTopAdapter.PayTopViewHolder holder;

   public PayTopCancelDialogListener(PayTopAdapter.PayTopViewHolder holder) {
      this.holder = holder;
   }

   @Override
   public void onCreated(BaseDialog dialog) {
      // Action 2 takes operate's dialog branch, so this opens PayTopManagerOperateDialog instead
      // of calling the view model.
      this.holder.operate(2);
   }

   @Override
   public void onDestroyed(BaseDialog dialog) {
   }
}
