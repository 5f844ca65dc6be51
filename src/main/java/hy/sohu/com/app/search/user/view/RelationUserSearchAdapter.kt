/*
 * Shows user search results as read-only relation rows with no selection or check state. bindUser
 * receives each item before the row is filled. The display mode picks the row style, and the
 * description shows a placeholder when a user has no intro.
 */
package hy.sohu.com.app.search.user.view

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import hy.sohu.com.app.search.common.view.ActionTypeSearchAdapter
import hy.sohu.com.app.search.common.view.DefaultViewHolder
import hy.sohu.com.app.search.user.view.base.UserSearchActions
import hy.sohu.com.app.user.bean.UserBean

class RelationUserSearchAdapter(context: Context) :
    ActionTypeSearchAdapter<UserBean, DefaultViewHolder>(context), UserSearchActions {

    override fun onBindData(
        viewHolder: DefaultViewHolder,
        data: UserBean?,
        position: Int,
        isUpdate: Boolean
    ) {
        // bindUser is called even when data is null; only the view setup below is skipped.
        bindUser(data)
        data?.let { user ->
            val style =
                if (getDisplayMode() == 1) {
                    3
                } else {
                    1
                }
            viewHolder.getRelationFaceView()
                .setStyle(style)
                .setOperationShown(false)
                .loadAvatarUrl(user.avatar)
                .setTitleAsync(getSubtitle(user))
                .setDescriptionColorRes(hy.sohu.com.app.R.color.Blk_2)
                .setDescription(if (TextUtils.isEmpty(getIntro(user))) "暂无简介" else { getIntro(user)})
        }
    }

    /**
     * Every view type gets the same DefaultViewHolder from createItemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultViewHolder {
        val itemView = createItemView()
        return DefaultViewHolder(itemView)
    }

}
