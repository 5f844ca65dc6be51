/*
 * RecyclerView adapter for the conversation list that binds each ChatConversationBean to a
 * ConversationViewHolder built from one layout, giving group conversations view type 1 and others
 * type 0.
 */
package hy.sohu.com.app.chat.view.conversation.adapter;

import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.chat.dao.ChatConversationBean;

public final class ConversationAdapter extends HyBaseNormalAdapter<ChatConversationBean, ConversationViewHolder> {
    public ConversationAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // 群聊会话使用类型 1
        if (getItemCount() > 0 && position >= 0 && getItem(position).isGroup == 1) {
            return 1;
        }
        // An empty list or a negative position such as -1 also ends here, so getItem is never
        // called for them.
        return 0;
    }

    @Override
    public void convertViewHolder(@NotNull ConversationViewHolder holder, @Nullable ChatConversationBean datum, int position, boolean isScrolling) {
        holder.setData(datum);
        if (getItems() != null && getItems().size() > 0) {
            // Passes the total item count, not this row's position; with 5 items every row gets 5.
            // An empty or null list skips the call.
            holder.setPosition2(getItems().size());
        }
        holder.updateUI();
    }

    @Override
    @NotNull
    public ConversationViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // viewType is not consulted here, so rows of type 0 and type 1 get the same layout.
        return new hy.sohu.com.app.chat.view.conversation.adapter.ConversationViewHolder(this.inflater, parent, R.layout.layout_conversation_viewholder);
    }
}
