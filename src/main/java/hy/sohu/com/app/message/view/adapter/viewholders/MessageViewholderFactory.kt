/*
 * Builds message list view holders by wrapping the shared message layout in a
 * MessageBaseViewHolder, whatever view type is passed in.
 */
package hy.sohu.com.app.message.view.adapter.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup

import hy.sohu.com.app.R

class MessageViewholderFactory {
    companion object {
        // Every message type currently uses the same layout.
        fun createViewHolder(mInflater: LayoutInflater, parent: ViewGroup, type: Int): MessageBaseViewHolder {
            return MessageBaseViewHolder(mInflater, parent, R.layout.layout_message_viewholder)
        }
    }
}
