/*
 * Turns a list of ChatConversationBean into recycler rows, one row per conversation. The view type
 * is 1 when isGroup is 1 and 0 otherwise, but every row uses the same layout and
 * ConversationViewHolder. Binding gives the holder its item and the list size before calling
 * bindData.
 */
package hy.sohu.com.app.chat.view.conversation.adapter

import android.content.Context
import android.view.ViewGroup

import hy.sohu.com.app.R
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

/**
 * @description: 会话列表的适配器
 * @note 一个conversation会话对应一个conversation item
 */
class ConversationAdapter(context: Context) : HyBaseNormalAdapter<ChatConversationBean, ConversationViewHolder>(context) {

    override fun getItemViewType(position: Int): Int {
        var index = 0
        // If the list is empty or the position is negative, getItem is skipped and type 0 is
        // returned.
        if (itemCount > 0 && position >= 0) {
            if ((getItem(position) as ChatConversationBean).isGroup == 1) {
                index = 1
            }
        }
        return index
    }

    override fun createItemViewHolder(viewGroup: ViewGroup, viewType: Int): ConversationViewHolder {
        return ConversationViewHolder(inflater, viewGroup, R.layout.layout_conversation_viewholder)
    }

    override fun bindItem(holder: ConversationViewHolder, item: ChatConversationBean?, position: Int, isLast: Boolean) {
        holder.setData2(item)
        val all = items
        if (all != null && all.size > 0) {
            // This passes the total count of items, not the row's position. For example, row 2 of
            // 5 receives 5.
            holder.setPosition(all.size)
        }
        holder.bindData()
    }
}
