/*
 * Binds message notice beans to MessageViewHolder views from a single layout. On each bind it
 * gives the holder the item, its position, the list size and the index of the first message that
 * is no longer new, so the holder can lay out its dividers. It reports view type 1 for msgType 3
 * and 0 otherwise.
 */
package hy.sohu.com.app.message.view.adapter

import android.content.Context
import android.view.ViewGroup
import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter
import hy.sohu.com.app.message.view.adapter.viewholders.MessageViewHolder
import hy.sohu.com.app.message.bean.MessageNoticeBean

/**
 * Class: MessageAdapter
 *
 * @description: adapter
 */
class MessageAdapter(context: Context) : HyBaseExposureAdapter<MessageNoticeBean, MessageViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        // Every view type, including type 1 for msgType 3, inflates this same layout.
        return MessageViewHolder(inflater, parent, R.layout.layout_message_viewholder)
    }

    // index of the first message that is no longer new, -1 if all messages are new
    private fun findFirstOldIndex(): Int {
        // Stops at the first match. For example, isNewMsg flags [true, true, false, false] give 2.
        dataList.forEachIndexed { index, messageBean ->
            if (!messageBean.isNewMsg) {
                return index
            }
        }
        return -1
    }


    override fun onHyBindViewHolder(holder: MessageViewHolder, item: MessageNoticeBean?, position: Int, isLast: Boolean) {
        // item!! throws if the base adapter passes null. The whole list is rescanned on every
        // bind, so the index always reflects the current dataList.
        holder.updateDividers(item!!, position,dataList.size,findFirstOldIndex())
        holder.bindData()
    }

    override fun getItemViewType(position: Int): Int {
        // An empty adapter or a negative position falls back to type 0 without calling getItem.
        return if(itemCount > 0 && position >= 0 ) {
            val messageBean = getItem(position) as MessageNoticeBean
            when (messageBean.msgType) {
                3 -> {
                    1
                }
                else -> {
                    0
                }
            }
        }else {
            0
        }
    }
}
