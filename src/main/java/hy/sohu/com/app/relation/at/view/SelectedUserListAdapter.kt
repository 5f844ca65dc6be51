/*
 * Shows the selected users as a list of avatars, each with a close button. The adapter holds one
 * optional listener and pushes it into each holder on bind. The holder's click handlers forward
 * the clicked view and the bound user to that listener. A listener set later reaches only rows
 * bound after that point, because earlier rows keep the reference they were given until they are
 * bound again.
 */
package hy.sohu.com.app.relation.at.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import hy.sohu.com.app.R
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.app.user.bean.UserBean
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

/**
 * Description: 已选中UserAdapter
 * */
class SelectedUserListAdapter(context: Context) :
    HyBaseNormalAdapter<UserBean, SelectedUserListAdapter.SelectedUserViewHolder>(context) {

    /**
     * While this is null, taps on avatars and close buttons do nothing, because the holder calls
     * it through a safe call.
     */
    private var listener: SelectedUserActionListener? = null

    fun getListener(): SelectedUserActionListener? {
        return listener
    }

    override fun onBindViewHolder(
        holder: SelectedUserViewHolder, data: UserBean?, position: Int, isLast: Boolean
    ) {
        // Data and listener are both assigned before bindView, which loads the avatar from data at
        // once.
        holder.data = data
        holder.setListener(listener)
        holder.bindView()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedUserViewHolder {
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row to the
        // parent.
        val view = inflater.inflate(R.layout.item_selected_user, parent, false)
        return SelectedUserViewHolder(
            view,
            parent,
        )
    }

    /**
     * Same as setListener, except that it also accepts null, which clears the listener.
     */
    fun setOptionalListener(listener: SelectedUserActionListener?) {
        this.listener = listener
    }

    fun setListener(listener: SelectedUserActionListener) {
        this.listener = listener
    }


    /**
     * Both callbacks get the view that was tapped and the holder's bound user, which may be null.
     */
    interface SelectedUserActionListener {
        fun onAvatarClick(
            view: View,
            userBean: UserBean?
        )

        fun onCloseClick(
            view: View,
            userBean: UserBean?
        )
    }

    class SelectedUserViewHolder(itemView: View, parent: ViewGroup) :
        AbsViewHolder<UserBean>(itemView, parent) {

        /**
         * These are non-null Kotlin types, so a layout without either id fails when the holder is
         * constructed.
         */
        private var avatarView: HyAvatarView = itemView.findViewById(R.id.avatar)
        private var closeView: ImageView = itemView.findViewById(R.id.close)
        private var listener: SelectedUserActionListener? = null

        fun getListener(): SelectedUserActionListener? {
            return listener
        }

        fun setListener(listener: SelectedUserActionListener?) {
            this.listener = listener
        }

        override fun bindView() {
            GlideUtils.loadAvatar(
                avatarView, data?.avatar
            )
            // Click handlers are set again on every bind. Their lambdas read data and listener
            // when the tap happens, so they report the holder's current user and listener.
            avatarView.setOnClickListener {
                listener?.onAvatarClick(
                    avatarView,
                    data
                )
            }
            closeView.setOnClickListener {
                listener?.onCloseClick(
                    closeView,
                    data
                )
            }
        }
    }
}
