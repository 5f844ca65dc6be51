/*
 * Binds one conversation row and opens that conversation on click. bindData and open both read the
 * holder's current data and share peerId, so the name and avatar lookup uses the same peer id as
 * the one-to-one chat that opens. Group rows take their name from the conversation or its members.
 * Other rows take it from the peer user found in the conversation's users map.
 */
package hy.sohu.com.app.chat.view.conversation.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.comm_lib.utils.TimeUtil
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils

import unnamed.ChatMsgHelper

/**
 * 会话列表的一行：头像、名称、最后一条消息或草稿、时间和未读数；点击进入会话
 */
class ConversationViewHolder(inflater: LayoutInflater, parent: ViewGroup, layoutId: Int) :
    AbsViewHolder<ChatConversationBean>(inflater, parent, layoutId) {

    private val avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
    private val name: TextView = itemView.findViewById(R.id.tv_name)
    private val content: TextView = itemView.findViewById(R.id.tv_content)
    private val time: TextView = itemView.findViewById(R.id.tv_time)
    private val count: TextView = itemView.findViewById(R.id.tv_count)

    /**
     * The listener is set once, and open reads data at click time, so a recycled holder opens the
     * conversation it now shows.
     */
    init {
        itemView.setOnClickListener { open() }
    }

    override fun bindData() {
        // With no data, the views keep the previous row's text and images.
        val bean = data ?: return
        val peer = peerId(bean)
        val peerUser = bean.users?.get(peer)
        if (bean.isGroup == 1) {
            name.text = if (!TextUtils.isEmpty(bean.name)) bean.name else memberNames(bean)
            GlideUtils.loadImage(avatar, bean.avatarPath ?: "")
        } else {
            // Takes the first non-empty of alias, user name and conversation name, then the peer
            // id itself; for example, an empty alias and user name "Tom" give "Tom".
            name.text = when {
                !TextUtils.isEmpty(peerUser?.alias) -> peerUser?.alias
                !TextUtils.isEmpty(peerUser?.userName) -> peerUser?.userName
                !TextUtils.isEmpty(bean.name) -> bean.name
                else -> peer
            }
            GlideUtils.loadAvatar(avatar, peerUser?.avatar ?: bean.avatarPath ?: "")
        }
        // 有草稿时显示草稿，否则显示最后一条消息
        val draft = bean.draft?.content
        content.text = if (!TextUtils.isEmpty(draft)) "[草稿]$draft" else bean.lastMsgContent ?: ""
        time.text = if (bean.updateTime > 0) TimeUtil.formatConversationTime(bean.updateTime) else ""
        if (bean.unreadCount > 0) {
            count.visibility = View.VISIBLE
            // Counts above 99 are capped: 150 shows "99+", while 99 shows "99".
            count.text = if (bean.unreadCount > 99) "99+" else bean.unreadCount.toString()
        } else {
            count.visibility = View.GONE
        }
    }

    private fun peerId(bean: ChatConversationBean): String {
        return if (!TextUtils.isEmpty(bean.otherUserId)) bean.otherUserId
        else ChatMsgHelper.getPeerIdFromConversation(bean.conversationId)
    }

    /**
     * Null members, null names and empty names are dropped, so names "A", "" and "B" give "A、B";
     * no users map gives an empty name.
     */
    private fun memberNames(bean: ChatConversationBean): String {
        return bean.users?.values?.mapNotNull { it?.getGroupUserName() }?.filter { it.isNotEmpty() }
            ?.joinToString("、") ?: ""
    }

    private fun open() {
        val bean = data ?: return
        val context = itemView.context
        // Category 3 is checked first, so such a row opens the mask party room even when isGroup
        // is 1. A missing activity id or room id is passed as an empty string.
        when {
            bean.category == 3 -> ActivityModel.toChatMaskPartyActivity(context, bean.roomBean?.activity_id ?: "",
                bean.roomId ?: "", 0)
            bean.isGroup == 1 -> ActivityModel.toGroupChatActivity(context, bean.conversationId, 0)
            else -> ActivityModel.toSingleChatActivity(context, peerId(bean), 0)
        }
    }
}
