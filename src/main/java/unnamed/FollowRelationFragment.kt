/*
 * Shows a paged list of users for a profile, either the accounts it follows (type 1) or its fans
 * (type 3), chosen from the hosting activity's intent extras. initView reads those extras and sets
 * the title, and setListener wires the adapter, the RxBus registration, the refresh and load-more
 * callbacks and the view-model observers, then sends the first request. Every request goes through
 * requestPage, which the loading flag serializes. handleListResponse clears that flag and either
 * replaces or appends rows, depending on refreshing, and carries lastCreateTime forward as the
 * paging cursor. On the current user's own fans list, a long press offers removal, whose result
 * handleRemoveResult applies to the adapter.
 */
package unnamed

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener


import hy.sohu.com.report_module.ReportManager
import android.view.View
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent
import hy.sohu.com.app.relation.at.bean.UserListResponseBean
import hy.sohu.com.app.relation.user_relations.view.UserRelationsAdapter
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import java.util.Objects

/**
 * 关注、粉丝列表fragment
 *
 */
class FollowRelationFragment : BaseFragment() {
    /**
     * The getters expose these private key names so callers can build an intent whose extras
     * initView will read back.
     */
    companion object{
        // extra数据类型 是关注还是被关注
        private val EXTRA_TYPE = "extraType"
        //来源统计的sourceId
        private val EXTRA_SOURCE_PAGE = "sourcePage"
        //监听的用户id
        private val EXTRA_PROFILE_USER_ID = "profileUserId"

        fun getExtraSourcePage(): String {
            return EXTRA_SOURCE_PAGE
        }

        fun getExtraType(): String {
            return EXTRA_TYPE
        }

        fun getExtraProfileUserId(): String {
            return EXTRA_PROFILE_USER_ID
        }
    }

    /**
     * Maps the list type to a report page id: type 3 gives 11, type 1 gives 10, and any other type
     * gives 0.
     */
    override val reportPageEnumId: Int
        get() {
            when (type) {
                3 -> return 11
                1 -> return 10
                else -> return 0
            }
        }

    override val reportSourcePage: Int
        get() = sourcePage



    private lateinit var viewModel: FollowRelationViewModel
    private lateinit var navigation: HyNavigation
    private lateinit var recyclerView: HyRecyclerView
    private lateinit var blankPage: HyBlankPage

    /**
     * Paging cursor holding the create_time of the last row received; it is passed with each
     * request, and onRefresh resets it to 0 before asking again.
     */
    private var lastCreateTime: Long = 0
    private lateinit var titleText: String
    /**
     * True while a request is in flight; requestPage skips new calls, and the refresh and
     * load-more callbacks end at once, until handleListResponse clears it.
     */
    private var loading = false
    /**
     * Decides whether the next successful response replaces the adapter's rows (true) or is
     * appended (false); it starts true so the first load from setListener replaces.
     */
    private var refreshing = true
    private var type: Int = 1
    /**
     * Defaults to the current user's id, but initView overwrites it whenever extras exist, with
     * null if that key is absent.
     */
    private var profileUserId: String? = UserManager2.getInstance().userIdOrAlternative
    private var sourcePage = 0
    private var popupMenu: ChatPopWindow? = null

    override val rootViewResource: Int
        get() = R.layout.fragment_follow_relation_list

    /**
     * Reads the type, source page and profile user id from the extras, then looks up the views and
     * sets the title; setListener relies on every value set here.
     */
    override fun initView() {
        val extras = activity?.intent?.extras
        if (extras != null) {
            // getInt yields 0 for a missing key, which leaves the title empty and makes
            // requestPage send nothing.
            type = extras.getInt(EXTRA_TYPE)
            sourcePage = extras.getInt(EXTRA_SOURCE_PAGE)
            profileUserId = extras.getString(EXTRA_PROFILE_USER_ID)
        }

        viewModel = FragmentWrappers.wrapFragment(this).get<FollowRelationViewModel>(FollowRelationViewModel::class.java)

        navigation = rootView.findViewById<View>(R.id.navigation) as HyNavigation
        recyclerView = rootView.findViewById<View>(R.id.recyclerView) as HyRecyclerView
        blankPage = rootView.findViewById<View>(R.id.blank_page) as HyBlankPage
        when (type) {
            1 -> titleText = resources.getString(R.string.follow_sns)
            3 -> titleText = resources.getString(R.string.fans)
            else -> titleText = ""
        }
        navigation.setTitle(titleText)
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the RxBus register call in setListener.
        RxBus.getInstance().unregister(this)
    }

    /**
     * 收到修改用户资料的消息
     * 列表中有当前用户的话更新名称
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserChangedEvent(event: UserSettingEvent) {
        // Only alias changes are applied; other setting events are ignored.
        if (event.isUpdateAlias!!) {
            val adapter = recyclerView.realAdapter
            if (adapter is UserRelationsAdapter) {
                // Probe bean carrying only the user id; indexOf finds the row through
                // UserDataBean's equality, and a miss returns -1, so nothing changes.
                val bean = UserDataBean()
                bean.user_id = event.userId
                val index = (adapter as UserRelationsAdapter).getDatas().indexOf(bean)
                if (index >= 0) {
                    (adapter as UserRelationsAdapter).getDatas().get(index).alias = event.value
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    override fun setListener() {
        RxBus.getInstance().register(this)
        val layoutManager = HyLinearLayoutManager(context)
        recyclerView.setLayoutManager(layoutManager)
        // Falls back to the application context when the fragment has no context.
        val adapter = UserRelationsAdapter(if (context == null) HyApp.n() else context)
        // Mutual-page mode is on only when the list belongs to the current user.
        adapter.setRelationType(type).setMutualPage(profileUserId == UserManager2.getInstance().getUserIdOrAlternative())
        recyclerView.setAdapter(adapter)
        blankPage.setNetButtonClickListener { v -> onRetryClick(v) }
        navigation.setGoBackClickListener { v -> onBackClick(v) }
        recyclerView.setOnItemClickListener { v, position -> onItemClick(adapter, v, position) }
        // Long-press removal and the remove-result observer are wired only on the current user's
        // own fans list.
        if (type == 3 && profileUserId == UserManager2.getInstance().getUserIdOrAlternative()) {//被别人关注
            popupMenu = ChatPopWindow.create(activity)
            recyclerView.setOnItemLongTouchListener { v, position, x, y -> onItemLongClick(adapter, v, position, x, y) }
            viewModel.removeResult().observe(this, { baseResponse -> handleRemoveResult(adapter, baseResponse) })
        }
        recyclerView.setPreLoading(false)
        recyclerView.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {
                // A refresh during an outstanding request is closed immediately instead of queued;
                // the pending response is then handled under the existing refreshing value.
                if (loading) {
                    recyclerView.refreshComplete()
                    return
                }
                refreshing = true
                // Resetting the cursor makes requestPage fetch from the start again.
                lastCreateTime = 0
                requestPage()
            }

            override fun onLoadMore(tabPosition: Int) {
                if (loading) {
                    recyclerView.loadMoreComplete()
                    return
                }
                // lastCreateTime is kept, so the request continues after the last row received.
                refreshing = false
                requestPage()
            }
        })

        viewModel.listResult().observe(this, { baseResponse -> handleListResponse(adapter, baseResponse) })

        // refreshing is still true from its initializer, so this first response replaces the
        // adapter's data.
        requestPage()
        blankPage.setStatus(11)
    }

    /**
     * 请求某页数据
     */
    private fun requestPage() {
        // loading is the only guard against overlapping requests and is cleared only when
        // handleListResponse runs.
        if (loading)
            return
        loading = true
        // Any type other than 1 or 3 sends no request.
        when (type) {
            1 -> viewModel.loadFollowPage(profileUserId!!, lastCreateTime)
            3 -> viewModel.loadFansPage(profileUserId!!, lastCreateTime)
        }
    }

    /**
     * 处理获取关注或被关列表返回
     */
    private fun handleListResponse(adapter: UserRelationsAdapter, response: BaseResponse<*>?) {
        // Cleared first, even for a null response, so a later refresh or load-more can request
        // again.
        loading = false
        if (response == null)
            return
        if (response.isSuccessful) {
            blankPage.setStatus(-3)
            val responseBean = response.data as UserListResponseBean?
            val datas = responseBean!!.userList
            // An empty page resets the cursor to 0 instead of keeping the previous value.
            if (!datas.isEmpty())
                lastCreateTime = (ListUtils.last(datas) as UserDataBean).create_time
            else
                lastCreateTime = 0
            // For example, a refresh followed by a load-more replaces the list with page one and
            // then appends page two.
            if (refreshing) {
                GlobalUtil.log("blueotter", "setData")
                adapter.setData(datas)
                recyclerView.refreshComplete()
            } else {
                GlobalUtil.log("blueotter", "addData")
                adapter.addData(datas)
                recyclerView.loadMoreComplete()
            }
            // The list is marked as having no more rows when hasMore() is false.
            response.data?.let {
                recyclerView.setNoMore(!(response.data as UserListResponseBean).hasMore())
            } ?: recyclerView.setNoMore(true)

        } else {
            // Any failure stops further load-more, and the completion call matches the kind of
            // request that failed.
            recyclerView.setNoMore(true)
            if (refreshing)
                recyclerView.refreshComplete()
            else
                recyclerView.loadMoreComplete()

            response.responseThrowable?.let {
                // The error page is shown only when no rows are loaded; otherwise the blank page
                // gets status -3, the same as on success.
                if (adapter.getDatas().isEmpty()) {
                    // The handler styles codes 308005, 308006 and -10 itself with status -2 and
                    // returns true; it returns false for any other code and leaves that code to
                    // applyErrorToPage.
                    ResponseHandler.applyErrorToPage(it, blankPage, object : ErrorHandler {
                        override fun handleError(error: ResponseThrowable, emptyView: HyBlankPage): Boolean {
                            when (error.errorCode) {
                                308005 -> {
                                    emptyView.setDefaultEmptyImage()
                                    emptyView.setEmptyContentText("由于对方设置，您无法查看TA关注的人")
                                    emptyView.setEmptyTitleText("")
                                    emptyView.setStatus(-2)
                                    return true
                                }
                                308006 ->{
                                    emptyView.setDefaultEmptyImage()
                                    emptyView.setEmptyContentText("由于对方设置，您无法查看TA的粉丝")
                                    emptyView.setEmptyTitleText("")
                                    emptyView.setStatus(-2)
                                    return true
                                }
                                -10 -> {
                                    emptyView.setEmptyImage(R.drawable.img_wuren)
                                    // The title for -10 depends on the list type; other types
                                    // leave the title unchanged.
                                    when (type) {
                                        1 -> emptyView.setEmptyTitleText("多多关注才能扩张社交圈哦~")
                                        3 -> emptyView.setEmptyTitleText("相信我，你的颜值和才华就要被人看见啦!")
                                    }
                                    emptyView.setStatus(-2)
                                    return true
                                }
                                else -> return false
                            }
                        }
                    })
                } else {
                    blankPage.setStatus(-3)
                }
            }
        }
    }

    /**
     * handle remove result
     */
    private fun handleRemoveResult(adapter: UserRelationsAdapter, response: BaseResponse<*>?) {
        if (response == null)
            return
        // requestCode carries the removed user's id; it is used to find the row and as the
        // UserRemovedEvent payload, and requireNonNull throws if it is null.
        if (response.isStatusOk) {
            val bean = UserDataBean()
            bean.user_id = response.requestCode
            val index = adapter.getDatas().indexOf(bean)
            if (index >= 0)
                adapter.removeData(index, false)
            ToastUtil.showToastByResId(context, R.string.remove_success)
            RxBus.getInstance().post(UserRemovedEvent(Objects.requireNonNull(response.requestCode)))
            // Removing the last fan shows the same empty page as error -10 on a fans list.
            if (adapter.getDatas().isEmpty()) {
                blankPage.setEmptyImage(R.drawable.img_wuren)
                blankPage.setEmptyTitleText("相信我，你的颜值和才华就要被人看见啦!")
                blankPage.setStatus(-2)
            }
        } else {
            ToastUtil.showToastText(context, response.getShowMessage())
        }
    }

    private fun onItemClick(adapter: UserRelationsAdapter, v: View, position: Int) {
        val bean = adapter.datas.get(position)
        // The list type picks 6 or 7 as the first numeric argument to toProfileActivity; any other
        // type does nothing.
        when (type) {
            1 -> {
                ActivityModel.toProfileActivity(activity, 6, bean.user_id, bean.user_name, bean.avatar)
            }
            3 -> {
                ActivityModel.toProfileActivity(activity, 7, bean.user_id, bean.user_name, bean.avatar)
            }
        }
    }

    private fun onRetryClick(v: View) {
        // Retry sets the same status as the first load; requestPage ignores it while a request is
        // in flight.
        blankPage.setStatus(11)
        requestPage()
    }

    /**
     * 长按操作
     */
    private fun onItemLongClick(adapter: UserRelationsAdapter, v: View, position: Int, x: Int, y: Int): Boolean {
        // getOrNull returns null for an out-of-range position, and the long press is then reported
        // as unhandled (false).
        val bean = ListUtils.getOrNull(adapter.datas, position) as UserDataBean? ?: return false
        val builder = TextItemView.TextItemBuilder(activity)
        builder.setTextResId(R.string.circle_remove_fans)
                .setContentResId(R.string.circle_remove_fans)
        // The ?. chain makes this a no-op when popupMenu is null; choosing the item reports the
        // stat event and then asks the view model to remove that fan, whose result comes back
        // through handleRemoveResult.
        popupMenu?.showMenu(builder.build())?.setOnItemClickListener(object : PopMenu.ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                sendTrackEvent(bean.user_id)
                viewModel.removeFan(bean.user_id)
            }
        })?.show(v, x, y)
        return true
    }

    private fun onBackClick(v: View) {
        if (activity != null)
            activity!!.finish()
    }

    /**
     * Called before the removal request, so the event is reported whether or not the removal
     * succeeds.
     */
    fun sendTrackEvent(beUid: String?) {
        val event = StatEvent()
        event.sourceId = 439
        event.status = 7//移除粉丝
        event.tags = arrayOf(beUid)
        ReportManager.getInstance().report(event)
    }
}
