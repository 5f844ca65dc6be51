/*
 * Base for the new-friend list holders, which bind a nullable FriendUser and share one action
 * listener. setListener and setItemListener write the same field, so the last call wins.
 * getListener may return null, so callers use safe calls.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.newfriend

import android.view.View
import android.view.ViewGroup

import hy.sohu.com.app.discover.view.adapter.NewFriendListAdapter
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder

import hy.sohu.com.app.discover.bean.FriendUser

abstract class NewFriendHolder(itemView: View, viewGroup: ViewGroup) :
        AbsViewHolder<FriendUser?>(itemView, viewGroup) {
    private var listener: NewFriendListAdapter.ActionListener? = null
    fun getListener(): NewFriendListAdapter.ActionListener? {
        return listener
    }

    fun setListener(listener: NewFriendListAdapter.ActionListener?) {
        this.listener = listener
    }

    fun setItemListener(listener: NewFriendListAdapter.ActionListener?) {
        this.listener = listener
    }
}
