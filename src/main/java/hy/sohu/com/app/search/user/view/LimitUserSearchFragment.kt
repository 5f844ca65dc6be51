/*
 * Runs a user search in which picks are capped. The caller fills disabledUsers, selectedUsers,
 * currentCount and maxCount, and initView copies them into the list adapter when that adapter is a
 * BaseLimitSearchAdapter. A finished pick passes the adapter's getSelectedResult to
 * returnSelectedUsers and closes the activity. From onCreate to onDestroy the fragment listens on
 * RxBus, so a UserSelectEvent of type 1 also closes it.
 */
package hy.sohu.com.app.search.user.view

import android.os.Bundle
import hy.sohu.com.app.search.base.BaseLimitSearchAdapter
import hy.sohu.com.app.user.bean.UserDataBean
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder
import event.UserSelectEvent

class LimitUserSearchFragment : UserSearchFragment() {
    val disabledUsers = ArrayList<UserDataBean>()
    val selectedUsers = ArrayList<UserDataBean>()
    var currentCount = 0
    var maxCount: Int = Int.MAX_VALUE

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserSelectEvent) {
        // Only type 1 closes the screen; any other type is ignored here.
        if (event.type == 1) {
            activity?.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered guard stops a second register call for the same instance.
        if (!RxBus.getDefault().isRegistered(this))
            RxBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getDefault().isRegistered(this))
            RxBus.getDefault().unregister(this)
    }

    override fun initView() {
        super.initView()
        val adapter = getListAdapter()
        if (adapter is BaseLimitSearchAdapter<UserDataBean, HyBaseViewHolder<UserDataBean>>) {
            adapter.currentCount = currentCount
            // addAll copies the lists, so the fields must be set before initView runs. Changes
            // made to them afterwards never reach the adapter.
            adapter.disabledUsers.addAll(disabledUsers)
            adapter.selectedUsers.addAll(selectedUsers)
            adapter.maxCount = maxCount
            // In multi-select mode, every selection change returns the whole current result and
            // leaves the screen.
            adapter.onSelectionChanged = { _ ->
                if (adapter.isMultiSelect()) {
                    returnSelectedUsers(adapter.getSelectedResult())
                    activity?.finish()
                }
            }
            // Without multi-select, a tap on a row is what returns the result, but only if the
            // adapter allows item clicks.
            if (adapter.isItemClickEnabled()) {
                getListRecycler()?.setOnItemClickListener { _, _ ->
                    returnSelectedUsers(adapter.getSelectedResult())
                    activity?.finish()
                }
            }

        }
    }

    override fun getReportPageEnumId(): Int {
        return 138
    }

}
