/*
 * Makes the user search results page return picked users to the caller and close the activity.
 * Values set on selectIndex, selectedUsers, defaultUsers and limit before initView are copied into
 * the face adapter, together with the check and click handlers. An RxBus event with action 1 also
 * closes the activity, and the fragment is registered on the bus from onCreate to onDestroy.
 */
package unnamed

import android.os.Bundle
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode

internal class LimitUserSearchFragment : UserSearchResultFragment() {
    var selectIndex = 0
    val selectedUsers = ArrayList<UserDataBean>()
    val defaultUsers = ArrayList<UserDataBean>()
    /**
     * Passed to the adapter as its limit; left at Integer.MAX_VALUE unless a caller sets it.
     */
    var limit: Int = Integer.MAX_VALUE

    companion object {
        private const val TAG = "LimitUserSearchFragment"
    }

    override fun initView() {
        super.initView()
        // With any other adapter type, none of the fields or handlers below are applied.
        if (mAdapter !is AbstractFaceAdapter) return
        val faceAdapter = mAdapter as AbstractFaceAdapter
        faceAdapter.run {
            selectedIndex = selectIndex
            extraItems.addAll(selectedUsers)
            dataItems.addAll(defaultUsers)
            limit = this@LimitUserSearchFragment.limit
            // On each check change, the adapter's current items are sent back and the activity
            // finished only while isHeaderEnabled is true; otherwise the page stays open.
            listener =
                { checked ->
                    Logger2.log(
                        TAG,
                        "onCheckChanged: isChecked=$checked, isCloseWhenCheckItem=$isHeaderEnabled",
                    )
                    if (isHeaderEnabled) {
                        val selected = items
                        Logger2.log(
                            TAG,
                            "onCheckChanged: 命中关闭条件, 回传选中数=${selected.size}, 关闭页面返回@列表",
                        )
                        notifyLaunchData(selected)
                        activity?.finish()
                    } else {
                        Logger2.log(
                            TAG,
                            "onCheckChanged: 未命中关闭条件, 继续停留在当前页面",
                        )
                    }
                }
            if (isFooterEnabled) {
                listRecycler?.setOnItemClickListener { view, position ->
                    Logger2.log(TAG, "onItemClick: isCloseWhenClickItem=true, 关闭页面返回@列表")
                    val selected = items
                    notifyLaunchData(selected)
                    activity?.finish()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInsertEvent(event: UserInsertEvent) {
        if (event.action == 1) {
            activity?.finish()
        }
    }

    override fun getReportPageEnumId(): Int {
        return 138
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check keeps the same instance from being registered twice.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
    }
}
