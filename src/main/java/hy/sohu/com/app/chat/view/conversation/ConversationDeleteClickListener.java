/*
 * Delete-click handler for one conversation row that asks for confirmation before anything is
 * removed. It holds the fragment, conversation id and bean it was built with, and hands all three
 * to a ConversationDeleteConfirmListener, which does the deletion if the user confirms.
 */
package hy.sohu.com.app.chat.view.conversation;

import android.view.View;

import hy.sohu.com.app.R;

import hy.sohu.com.app.chat.dao.ChatConversationBean;
import unnamed.DialogUtils2;
import unnamed.ItemClickHelper;

public final class ConversationDeleteClickListener implements ItemClickHelper.OnItemClickListener {
    public final ConversationFragment fragment;
    public final String conversationId;
    public final ChatConversationBean conversation;

    public ConversationDeleteClickListener(ConversationFragment conversationFragment, String str, ChatConversationBean gh) {
        this.fragment = conversationFragment;
        this.conversationId = str;
        this.conversation = gh;
    }

    @Override
    public void onDeleteItemClick(View view, int i) {
        // The texts come from the fragment's resources, so this must run while the fragment is
        // attached to an activity.
        DialogUtils2.showConfirmDialog(
                this.fragment.getActivity(),
                this.fragment.getResources().getString(R.string.conv_delete_confrim),
                this.fragment.getResources().getString(R.string.dialog_cancel_left),
                this.fragment.getResources().getString(R.string.dialog_confirm_right),
                new ConversationDeleteConfirmListener(this.fragment, this.conversationId, this.conversation)
        );
    }
}
