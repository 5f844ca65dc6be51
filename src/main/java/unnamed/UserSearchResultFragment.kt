/*
 * Lists user search results with the shared blank-page handling and opens the tapped user's
 * profile.
 */
package unnamed

import android.view.View
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.search.user.bean.UserSearchListBean
import hy.sohu.com.app.user.bean.UserDataBean

open class UserSearchResultFragment : BlankPageListFragment<BaseResponse<UserSearchListBean>, UserDataBean>() {
    /**
     * The empty body means the base implementation is not called.
     */
    override fun initDataAfterDrawView() {
    }

    override fun getReportPageEnumId(): Int {
        return 143
    }

    override fun onItemClick(view: View, position: Int, data: UserDataBean) {
        // Passes 10 together with the tapped user's id, name and avatar.
        ActivityModel.toProfileActivity(
            context,
            10,
            data.user_id,
            data.user_name,
            data.avatar
        )
    }
}
