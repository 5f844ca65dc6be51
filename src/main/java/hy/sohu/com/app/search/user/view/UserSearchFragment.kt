/*
 * Search screen for users that feeds user list responses into the shared search fragment; tapping
 * a result opens that user's profile from the tapped item's id, name and avatar.
 */
package hy.sohu.com.app.search.user.view

import android.view.View
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.actions.base.FeedActions
import hy.sohu.com.app.search.common.view.CommonSearchFragment
import hy.sohu.com.app.user.bean.UserDataBean
import userlist.UserListData

class UserSearchFragment : CommonSearchFragment<BaseResponse<UserListData>, UserDataBean>() {

    override fun loadInitialData() {

    }

    override fun onItemClick(
        view: View,
        position: Int,
        data: UserDataBean
    ) {
        FeedActions.openProfile(context, 10, data.user_id, data.user_name,data.avatar)
    }

    /**
     * Returns the fixed id 143 whenever the base class asks.
     */
    override fun getReportPageEnumId(): Int {
        return 143
    }
}
