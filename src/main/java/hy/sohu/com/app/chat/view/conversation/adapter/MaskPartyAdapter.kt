package hy.sohu.com.app.chat.view.conversation.adapter

import android.content.Context
import android.view.ViewGroup
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.chat.util.MaskPartyManager
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

class MaskPartyAdapter(context: Context) : HyBaseNormalAdapter<ChatConversationBean, MaskPartyViewHolder>(context) {
    /**
     * Stores the bean before rendering. If the room has no roles yet, updateUI issues a network
     * request.
     */
    override fun onHyBindViewHolder(holder: MaskPartyViewHolder, bean: ChatConversationBean?, position: Int, flag: Boolean) {
        holder.setData(bean)
        holder.updateUI()
        // A tap opens the chat of this room in the running party.
        holder.itemView.setOnClickListener {
            val room = bean ?: return@setOnClickListener
            ActivityModel.toChatMaskPartyActivity(mContext, MaskPartyManager.getInstance().activityId, room.roomId, 0)
        }
    }

    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): MaskPartyViewHolder {
        // Inflated against the parent without attaching, as RecyclerView requires.
        return MaskPartyViewHolder(mInflater, parent, R.layout.layout_maskparty_viewholder)
    }
}
