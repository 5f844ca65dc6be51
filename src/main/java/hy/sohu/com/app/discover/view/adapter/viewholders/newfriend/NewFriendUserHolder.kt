package hy.sohu.com.app.discover.view.adapter.viewholders.newfriend

import android.view.View
import hy.sohu.com.app.discover.bean.FriendUser
import hy.sohu.com.app.discover.view.adapter.NewFriendListAdapter
import unnamed.ClickListenerWrapper

class NewFriendUserHolder {

    class ItemClickHolder(listener: ItemClickListener) : ClickListenerWrapper(listener)
    class ItemClickListener(val holder: NewFriendUserHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            // Throws ClassCastException if mData is not a FriendUser, and does nothing while
            // actionListener is null.
            holder.actionListener?.onCardAction(1, holder.mData as FriendUser, holder.realPosition);
        }
    }


    class ActionClickHolder(listener: ActionClickListener) : ClickListenerWrapper(listener)
    class ActionClickListener(val holder: NewFriendUserHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            // Same call as ItemClickListener; the two classes differ only in which wrapper holds
            // them.
            holder.actionListener?.onCardAction(1, holder.mData as FriendUser, holder.realPosition);
        }
    }

}
