/*
 * On pull-to-refresh retry, scrolls the chat list to the saved position shifted by the size of the
 * given message list, then reapplies the saved pixel offset.
 */
package hy.sohu.com.app.chat.view.message

import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.PullToRefresh.PullToRefreshRecyclerView
import kotlin.jvm.internal.Ref

internal class ScrollToLatestRunnable(private val positionRef: Ref.IntRef, private val activity: ChatMsgBaseActivity, private val messages: List<ChatMsgBean?>, private val offsetRef: Ref.IntRef) :
    PullToRefreshRecyclerView.RetryListener {
    override fun onRetry() {
        // Acts only for a saved position above zero and below the current child count. For
        // example, position 3 with 20 messages targets item 23.
        if (positionRef.element > 0 && positionRef.element < ChatMsgBaseActivity.getLinearLayoutManager(activity)!!.childCount) {
            ChatMsgBaseActivity.getLinearLayoutManager(activity)!!
                .scrollToPosition(messages.size + positionRef.element)
            ChatMsgBaseActivity.getLinearLayoutManager(activity)!!
                .scrollToPositionWithOffset(messages.size + positionRef.element, offsetRef.element)
        }
    }
}
