/*
 * Binds user rows for picking repost recipients. Rows are always multi-select, and select-all is
 * turned off. Each row's check comes from the selectedUsers and disabledUsers of
 * BaseLimitUserSearchAdapter, and toggling it adds the user to or removes the user from
 * selectedUsers before the outer check listener is told.
 */
package hy.sohu.com.app.search.user.view

import android.content.Context
import android.view.ViewGroup
import unnamed.ToastUtil
import hy.sohu.com.app.search.common.view.DefaultViewHolder
import hy.sohu.com.app.search.user.view.base.BaseLimitUserSearchAdapter
import hy.sohu.com.app.user.bean.UserBean

class RepostMutualFollowUserSearchAdapter(context: Context) :
    BaseLimitUserSearchAdapter<DefaultViewHolder>(context) {

    /**
     * Returning false turns off select-all for this list even though multi-select is on.
     */
    override fun canSelectAll(): Boolean {
       return false
    }

    override fun isMultiSelect(): Boolean {
        return true
    }
    override fun onBindData(
        viewHolder: DefaultViewHolder,
        data: UserBean?,
        position: Int,
        isUpdate: Boolean
    ) {
        super.onBindData(viewHolder, data, position, isUpdate)
        data?.let { user ->
            viewHolder.getRelationFaceView()
                .setStyle(0)
                .setOperationShown(false)
                .loadAvatarUrl(user.avatar)
                .setAvatarShown(getDisplayMode() == 0)
                .setTitleAsync(getSearchLabel(user))
                .setClickToToggle(true)
                .setDisabledWhenChecked(disabledUsers.contains(user))
                .setChecked2(selectedUsers.contains(user) || disabledUsers.contains(user))
                .setCheckInterceptor { willBeChecked ->
                    if (!willBeChecked && (currentCount + selectedUsers.size >= maxCount)) {
                        ToastUtil.show(
                            viewHolder.getRelationFaceView().context,
                            "最多只能选${maxCount}个"
                        )
                        true
                    } else {
                        false
                    }
                }
                .setCheckChangeListener { checked ->
                    if (checked && !selectedUsers.contains(user)) {
                        selectedUsers.add(user)
                    } else if (selectedUsers.contains(user)) {
                        selectedUsers.remove(user)
                    }
                    // Unlike the private-message adapter, there is no updateCheckState call here;
                    // only the outer listener hears about the change.
                    getCheckChangeListener()?.onCheckChanged(checked)
                }
        }
    }

    /**
     * parent and viewType are ignored; every row comes from createItemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultViewHolder {
        val itemView = createItemView()
        return DefaultViewHolder(itemView)
    }
}
