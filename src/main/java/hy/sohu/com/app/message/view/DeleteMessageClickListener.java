/*
 * Item-click listener that asks for confirmation before a delete. Each click opens a confirm
 * dialog with the msg_delete_confrim text and the cancel and confirm button labels. It hands the
 * same fragment and message reference on to DeleteMessageDialogListener, which performs the
 * deletion.
 */
package hy.sohu.com.app.message.view;

import android.view.View;

import hy.sohu.com.app.R;

import unnamed.DialogUtils2;
import unnamed.ItemClickHelper;
import hy.sohu.com.app.message.bean.MessageNoticeBean;
import unnamed.i19;

public final class DeleteMessageClickListener implements ItemClickHelper.OnItemClickListener {
    public final MessageFragment fragment;
    public final i19.h<MessageNoticeBean> msgRef;

    public DeleteMessageClickListener(MessageFragment messageFragment, i19.h<MessageNoticeBean> ref) {
        this.fragment = messageFragment;
        this.msgRef = ref;
    }

    @Override
    public void onItemClick(View view, int i) {
        // The message itself is not read here; msgRef.element is only looked at when the dialog's
        // callback fires.
        DialogUtils2.showConfirmDialog(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.msg_delete_confrim), this.fragment.getResources().getString(R.string.dialog_cancel_left), this.fragment.getResources().getString(R.string.dialog_confirm_right), new DeleteMessageDialogListener(this.fragment, this.msgRef));
    }
}
