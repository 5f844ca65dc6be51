/*
 * Handles member-row callbacks from CircleMemberAdapter for the fragment's list. A select change
 * sends the chosen member back to the host activity and closes it. A "more" tap asks the
 * fragment's adapter for the member's role, then opens the fragment's popup at the tapped view.
 */
package unnamed

import android.view.View
import hy.sohu.com.app.circle.view.circletogether.CircleMemberActivity
import hy.sohu.com.app.circle.view.circletogether.CircleMemberAdapter
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.user.bean.UserDataBean
import java.util.ArrayList

class CircleMemberActionListener(
    private val mAdapter: BaseListAdapter<UserDataBean, *>,
    private val fragment: CircleMemberListFragment
) : CircleMemberAdapter.MemberActionListener {
    override fun onSelectChanged(bean: UserDataBean, selected: Boolean) {
        // The cast requires the list adapter to be a CircleMemberHeaderAdapter. The selected flag
        // is not read.
        val adapter = mAdapter as CircleMemberHeaderAdapter

        if (adapter.mContext != null) {
            (adapter.mContext as BaseActivity).notifyLaunchData(bean)
            (adapter.mContext as BaseActivity).finish()
        }
    }

    override fun onSelectionUpdated(selected: ArrayList<UserDataBean>) {
    }

    override fun onMemberClicked(bean: UserDataBean) {
        super.onMemberClicked(bean)
    }

    override fun onMoreClicked(bean: UserDataBean, view: View) {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val adapter = fragment.adapter
        // The admin check decides which role-change entry showMemberPopup offers: remove admin or
        // add admin.
        val isAdmin = adapter.getMemberType(bean) == CircleMemberActivity.TYPE_ADMIN
        fragment.showMemberPopup(bean, isAdmin, view)
    }

}
