package hy.sohu.com.app.chat.view.conversation

import hy.sohu.com.app.ChatFragment
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.event.GetMessagesEvent
import hy.sohu.com.app.chat.view.conversation.adapter.ConversationAdapter
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import unnamed.ChatMsgHelper
import unnamed.ConversationListViewModel
import unnamed.RxBus

/**
 * 会话列表页：在聊天 tab 的会话列表之上，收到新消息时刷新，删除与已读由这里处理
 */
class ConversationFragment : ChatFragment() {

    val conversationViewModel = ConversationListViewModel()

    /** Registered before the first read, so a conversation stored while that read runs is read again. */
    override fun setupPage() {
        super.setupPage()
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
    }

    /** New or changed conversations, from a push, a poll or a chat page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessages(event: GetMessagesEvent) {
        loadConversations()
    }

    companion object {
        /** Intent extras of the chat pages: the peer of a one-to-one chat, the id of a group. */
        val CONV_TOUID = "conv_to_uid"
        val CONV_ID = "conv_id"

        @JvmStatic
        fun getAdapter(fragment: ConversationFragment): ConversationAdapter = fragment.adapter

        @JvmStatic
        fun getConversationViewModel(fragment: ConversationFragment): ConversationListViewModel =
            fragment.conversationViewModel

        /** The conversation's messages count as read; the chat red point is counted again. */
        @JvmStatic
        fun readConversation(fragment: ConversationFragment, conversation: ChatConversationBean?) {
            val id = conversation?.conversationId ?: return
            HyApp.getExecutors().diskIO().execute {
                val db = HyDatabase.getInstance(HyApp.getContext())
                db.chatMsgDao.updateToRead(id)
                db.chatConversationDao.clearUnreadCount(id)
                ChatMsgHelper.notifyRedPointChanged()
            }
        }
    }
}
