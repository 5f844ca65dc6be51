/*
 * Shows a group's single bulletin in a list that has no paging and no pull-to-refresh, with a
 * blank page for the loading, empty and error states. The caller sets the group and activity ids
 * through the chained setters before setListener runs. setListener registers with RxBus, binds the
 * adapter to the view model's bulletins, and sends the first request. onDestroy posts a close
 * event and unregisters. Requests from every path go out only when MqttDataManager reports a
 * connection.
 */
package unnamed

import hy.sohu.com.app.chat.event.LoginEvent
import hy.sohu.com.app.chat.view.message.group_notice.GroupBulletinBean
import hy.sohu.com.app.chat.view.message.group_notice.view.GroupBulletinAdapter
import hy.sohu.com.app.chat.view.message.group_notice.viewmodel.GroupBulletinViewModel
import com.sohu.sohuhy.R
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation

/**
 * 公告Fragment
 */
class GroupNoticeFragment : BaseFragment2() {
    private lateinit var viewModel: GroupBulletinViewModel
    private lateinit var navigation: HyNavigation
    /**
     * Every CloseEvent this fragment posts carries this id, which is empty unless setActivityId
     * was called.
     */
    private var activityId: String = ""
    private var groupId: String = ""
    private lateinit var recyclerView: HyRecyclerView
    private lateinit var blankPage: HyBlankPage

    override fun getRootViewResource() = R.layout.fragment_group_notice

    override fun initData() {}
    override fun initView() {
        viewModel = FragmentWrappers.wrapFragment(this).get(GroupBulletinViewModel::class.java)
        navigation = rootView.findViewById(R.id.navigation)
        recyclerView = rootView.findViewById(R.id.recycler_view)
        blankPage = rootView.findViewById(R.id.blank_page)
    }

    override fun setListener() {
        RxBus.getInstance().register(this)

        navigation.setGoBackClickListener {
            // The back button posts the event with its default arguments before finishing the
            // activity.
            RxBus.getInstance().post(CloseEvent(activityId))
            activity?.finish()
        }




        recyclerView.setLoadEnable(false)
        recyclerView.setRefreshEnable(false)
        recyclerView.layoutManager = HyLinearLayoutManager(context)
        val adapter = GroupBulletinAdapter(requireContext())
        recyclerView.adapter = adapter

        // A null response is ignored, so the blank page keeps its last status.
        viewModel.bulletins.observe(this) { response ->
            if (response != null) {
                if (response.isStatusOk200()) {
                    val list = ArrayList<GroupBulletinBean>()
                    // The adapter always gets a one-element list holding response.data as
                    // returned.
                    list.add(response.data)
                    adapter.setData(list)
                    blankPage.setStatus(-3)
                } else if (response.status == 802415) {
                    //暂无公告
                    blankPage.setDefaultEmptyImage()
                    blankPage.setEmptyTitleText(context!!.resources.getString(R.string.notice_none))
                    blankPage.setStatus(-2)
                } else {
                    // Any other status shows a network error toast instead of the empty state.
                    ToastUtil.showToastByResId(context, R.string.tip_network_error)
                    blankPage.setStatus(-3)
                }
            }
        }

        requestNotices()

        // The retry button repeats the same pair: it sends the request and then sets status 11.
        blankPage.setStatus(11)
        blankPage.setNetButtonClickListener {
            requestNotices()
            blankPage.setStatus(11)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unlike the back button, this close event passes `isCancel = false`.
        RxBus.getInstance().post(CloseEvent(activityId, isCancel = false))
        RxBus.getInstance().unregister(this)
    }

    /**
     * 登录事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        requestNotices()
    }

    /**
     * Both setters return this, so they can be chained right after construction.
     */
    fun setActivityId(activityId: String): GroupNoticeFragment {
        this.activityId = activityId
        return this
    }

    fun setGroupId(groupId: String): GroupNoticeFragment {
        this.groupId = groupId
        return this
    }

    private fun requestNotices() {
        // While disconnected, no request is sent and no response arrives, so the blank page stays
        // at whatever status was last set.
        if (MqttDataManager.isConnected()) {
            viewModel.loadBulletin(groupId)
        }
    }

}
