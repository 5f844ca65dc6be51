/*
 * Binds user rows for a capped friend pick. Whether more than one user may be picked depends on
 * allowMultiSelect. The limit state (currentCount, maxCount, selectedUsers, disabledUsers) comes
 * from BaseLimitUserSearchAdapter. Each bound row reads that state to show its check and writes
 * back to selectedUsers when it is toggled.
 */
package hy.sohu.com.app.search.user.view

import android.content.Context
import android.view.ViewGroup
import unnamed.ToastUtil
import hy.sohu.com.app.search.common.view.DefaultViewHolder
import hy.sohu.com.app.search.user.view.base.BaseLimitUserSearchAdapter
import hy.sohu.com.app.user.bean.UserBean

class PrivateMessageUserSearchAdapter(context: Context) :
    BaseLimitUserSearchAdapter<DefaultViewHolder>(context) {

    override fun isMultiSelect():Boolean{
        return allowMultiSelect()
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
                .setDisabledWhenChecked(true)
                .setOperationShown(false)
                .loadAvatarUrl(user.avatar)
                .setTitleAsync(getSearchLabel(user))
                .setClickToToggle(true)
                .setChecked2(selectedUsers.contains(user) || disabledUsers.contains(user))
                .setCheckBoxShown(maxCount > 1)
                .setCheckInterceptor { willBeChecked ->
                    if (!willBeChecked && (currentCount + selectedUsers.size >= maxCount)) {
                        ToastUtil.show(
                            viewHolder.getRelationFaceView().context,
                            "您选择的好友数量已达上限"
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
                    // selectedUsers is updated before updateCheckState and the outer listener run,
                    // so both see the new count.
                    updateCheckState(checked)
                    getCheckChangeListener()?.onCheckChanged(checked)
                }
        }
    }

    /**
     * parent and viewType are unused; every row comes from createItemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultViewHolder {
        val itemView = createItemView()
        return DefaultViewHolder(itemView)
    }
}
