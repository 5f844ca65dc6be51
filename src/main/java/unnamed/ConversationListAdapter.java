/*
 * Shows a list of chat conversations in view holders that all inflate one shared layout. Binding
 * gives each holder its conversation and the list size, then lets the holder redraw itself.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.chat.dao.ChatConversationBean;

public final class ConversationListAdapter extends BaseListAdapter<ChatConversationBean, ConversationViewHolder> {

    public ConversationListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a group conversation (isGroup == 1) and type 0 covers everything else,
        // including an empty list or a negative position; for example, position 2 holding isGroup
        // 1 yields 1.
        return (getItemCount() <= 0 || position < 0 || ((ChatConversationBean) getItem(position)).isGroup != 1) ? 0 : 1;
    }

    @Override
    public ConversationViewHolder onHyCreateViewHolder(ViewGroup viewGroup, int i) {
        viewGroup.getClass();
        return new ConversationViewHolder(this.mInflater, viewGroup, R.layout.layout_conversation_viewholder);
    }

    @Override
    public void onHyBindViewHolder(ConversationViewHolder conversationViewHolder, ChatConversationBean chatConversationBean, int i, boolean z) {
        bindConversation(conversationViewHolder, chatConversationBean, i, z);
    }

    public void bindConversation(ConversationViewHolder conversationViewHolder, ChatConversationBean chatConversationBean, int i, boolean z) {
        conversationViewHolder.getClass();
        conversationViewHolder.setData(chatConversationBean);
        // setItemCount is skipped for a null or empty list, and updateUI runs last so it draws
        // after both the data and the count are set.
        if (getDatas() != null && getDatas().size() > 0) {
            conversationViewHolder.setItemCount(getDatas().size());
        }
        conversationViewHolder.updateUI();
    }
}
