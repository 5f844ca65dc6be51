/*
 * Callback for the delete-confirmation dialog. onCreated asks the fragment's MessageViewModel to
 * delete the message held in msgRef and then closes the dialog. onDestroyed only closes it.
 */
package hy.sohu.com.app.message.view;

import hy.sohu.com.app.message.viewmodel.MessageViewModel;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import hy.sohu.com.app.message.bean.MessageNoticeBean;
import unnamed.i19;

public final class DeleteMessageDialogListener implements BaseDialog.DialogCallback {
    public final MessageFragment fragment;
    public final i19.h<MessageNoticeBean> msgRef;

    public DeleteMessageDialogListener(MessageFragment messageFragment, i19.h<MessageNoticeBean> ref) {
        this.fragment = messageFragment;
        this.msgRef = ref;
    }

    @Override
    public void onCreated(BaseDialog baseDialog) {
        // With no view model nothing is deleted, but the dialog is still dismissed below.
        MessageViewModel viewModel = MessageFragment.getViewModel(this.fragment);
        if (viewModel != null) {
            // The id is read from msgRef.element at this moment, so whatever message the reference
            // holds when the dialog fires is the one deleted.
            String str = ((MessageNoticeBean) this.msgRef.element).msgId;
            str.getClass();
            viewModel.deleteMessage(str);
        }
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
    }

    @Override
    public void onDestroyed(BaseDialog baseDialog) {
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
    }
}
