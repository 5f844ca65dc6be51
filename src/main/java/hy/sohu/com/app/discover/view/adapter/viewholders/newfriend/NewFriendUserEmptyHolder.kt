/*
 * An empty-state holder whose only behavior is an invite button. Each bind installs a listener
 * that runs a fixed invite-share action through ActionExecutor. The listener uses
 * NetworkUtil.context rather than the holder's context. Like the title holder, it keeps a position
 * that starts at 0 behind a getter and setter.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.newfriend

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.valsaro.player.util.NetworkUtil

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.executor.ActionExecutor

class NewFriendUserEmptyHolder(context: Context, itemView: View, parent: ViewGroup) : NewFriendHolder(itemView, parent) {
    private val inviteButton: Button
    private var position = 0
    override fun bindData() {
        inviteButton.setOnClickListener(InviteClickListener())
    }

    private class InviteClickListener : View.OnClickListener{
        override fun onClick(view: View) {
            ActionExecutor.execute(
                    NetworkUtil.context, "sohuhy://inviteShare/", null)
        }

    }

    fun getHolderPosition(): Int {
        return position
    }

    fun setHolderPosition(position: Int) {
        this.position = position
    }

    init {
        inviteButton = itemView.findViewById(R.id.error_invitation_button)
        position = 0
        mContext = context
    }
}
