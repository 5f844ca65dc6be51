/*
 * Handles the confirm and cancel buttons of the delete-conversation dialog, and both dismiss it.
 * Confirm asks the fragment's view model to delete the conversation by id. It removes the matching
 * row from the adapter if one is found, then passes a conversation bean to
 * ConversationFragment.readConversation.
 */
package hy.sohu.com.app.chat.view.conversation;

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import java.util.List;

import hy.sohu.com.app.chat.dao.ChatConversationBean;
import unnamed.ar5;

public final class ConversationDeleteConfirmListener implements BaseDialog.OnButtonClickListener {
    public final ConversationFragment fragment;
    public final String conversationId;
    public final ChatConversationBean conversation;

    public ConversationDeleteConfirmListener(ConversationFragment conversationFragment, String str, ChatConversationBean gh) {
        this.fragment = conversationFragment;
        this.conversationId = str;
        this.conversation = gh;
    }

    @Override
    public void onConfirm(BaseDialog baseDialog) {
        if (baseDialog != null) baseDialog.dismiss();
        // A value of -1 means no row matched, which selects the fallback branch below.
        int position = -1;
        List<ChatConversationBean> data = ConversationFragment.getAdapter(fragment).getItems();

        String selectedId = this.conversationId;
        List<ChatConversationBean> data1 = data;
        // Linear scan for the first row whose id passes ar5.g against the selected id; with rows
        // a, b, c and b selected, position becomes 1.
        for (int i = 0; i < data1.size(); i++) {
            ChatConversationBean conv = data1.get(i);
            if (ar5.g(conv.conversationId, selectedId)) {
                position = i;
                break;
            }
        }

        // The view model delete runs whether or not the row is still in the adapter.
        ConversationFragment.getConversationViewModel(fragment).deleteConversation(this.conversationId);
        if (position >= 0) {
            // The row is read before removeData, so the adapter's own bean, not the one captured
            // earlier, goes to readConversation.
            ChatConversationBean item = ConversationFragment.getAdapter(fragment).getItem(position);
            ConversationFragment.getAdapter(fragment).removeData(position);
            ConversationFragment.readConversation(this.fragment, item);
        } else {
            // When no row matched, the bean captured when the dialog was opened is used instead.
            ConversationFragment.readConversation(this.fragment, this.conversation);
        }
    }

    @Override
    public void onCancel(BaseDialog baseDialog) {
        if (baseDialog != null) baseDialog.dismiss();
    }
}
