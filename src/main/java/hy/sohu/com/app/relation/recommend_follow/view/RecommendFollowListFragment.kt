/*
 * Shows a list of recommended users to follow, with a footer button that fetches the next batch in
 * place of the current one. bindViews must run before initViews, because initViews uses the
 * lateinit view model and views that bindViews assigns. initViews wires the adapter, footer and
 * click handlers, observes the view model's live data and makes the first request. Each successful
 * response replaces the adapter data, reports exposure of the shown user ids and reasons, and
 * keeps the last item's index as the cursor for the next request. Relation-change events from
 * RxBus update the matching row in place, from registration in initViews until unregistration in
 * onDestroy.
 */
package hy.sohu.com.app.relation.recommend_follow.view

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProviders
import hy.sohu.com.app.common.net.BaseResponse
import network.ResponseThrowable
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.FeedActions
import hy.sohu.com.app.common.base.repository.BlankPageErrorCallback
import hy.sohu.com.app.common.base.repository.ErrorPageHelper
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.relation.mutual_follow.bean.RecommendUser
import hy.sohu.com.app.relation.recommend_follow.viewmodel.RecommendFollowViewModel
import hy.sohu.com.app.user.UserRelationChangedEvent
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.HeaderAndFooterAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import report.ClickEvent

class RecommendFollowListFragment : BaseFragment() {
    private var pageType = 0
    private lateinit var viewModel: RecommendFollowViewModel
    private lateinit var navigation: HyNavigation
    private lateinit var recyclerView: HyRecyclerView
    private lateinit var blankPage: HyBlankPage
    /**
     * Holds the index of the last user in the latest successful batch and is sent with the next
     * request; it resets to 0 when a batch comes back empty.
     */
    private var cursor: Long = 0
    /**
     * Set only by the footer button, so that the next successful response sends a single click
     * report and then clears it.
     */
    private var pendingRefresh = false
    var footerView: View? = null
    private var activityId: String = ""
    private var userIdList: String = ""
    private var reportSource: Int = 7
    private var reasonBuilder = StringBuilder()
    private val userIds = arrayListOf<String>()

    /**
     * The setters return this so a caller can chain the configuration before the fragment is
     * shown.
     */
    fun setActivityId(activityId: String): RecommendFollowListFragment {
        this.activityId = activityId
        return this
    }

    fun setUserIdList(userIdList: String): RecommendFollowListFragment {
        this.userIdList = userIdList
        return this
    }

    fun setReportSource(reportSource: Int): RecommendFollowListFragment {
        this.reportSource = reportSource
        return this
    }

    fun setPageType(pageType: Int): RecommendFollowListFragment {
        this.pageType = pageType
        return this
    }

    override fun getSourceType(): Int {
        return reportSource
    }

    override fun getPageType(): Int {
        return pageType
    }

    override fun getReportPageEnumId(): Int {
        return 6
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend_follow_list
    }

    override fun initViews() {
        RxBus.getDefault().register(this)
        recyclerView.layoutManager = HyLinearLayoutManager(context)
        // Falls back to the application context when the fragment has no context.
        val adapter = RecommendFollowListAdapter(context ?: HyApp.getAppContext(), reportSource)
        recyclerView.adapter = adapter
        recyclerView.setFooterViewCreator(object : HeaderAndFooterAdapter.FooterViewCreator<View>() {
            override fun createFooter(parent: View?): View {
                // The footer is kept in footerView so the observer can show or hide it later;
                // until the recycler creates it, the footerView?. calls in the observer do
                // nothing.
                footerView = LayoutInflater.from(context).inflate(R.layout.view_footer_change, rootContainer, false)
                footerView!!.findViewById<View>(R.id.ll_change).setOnClickListener {
                    pendingRefresh = true
                    blankPage.setStatus(12)
                    requestData()
                }
                // footer跟随parent的可见性
                if (parent != null) {
                    // INVISIBLE rather than GONE keeps the footer's space in the layout while it
                    // is hidden.
                    footerView!!.visibility = if (parent.visibility == View.VISIBLE) View.VISIBLE else View.INVISIBLE
                } else {
                    val hideFooter = { footerView!!.visibility = View.INVISIBLE }
                    hideFooter()
                }
                return footerView!!
            }
        })
        blankPage.setNetButtonClickListener {
            blankPage.setStatus(11)
            requestData()
        }
        navigation.setGoBackClickListener {
            activity?.finish()
        }
        recyclerView.setOnItemClickListener { _, position ->
            val data = adapter.getData()[position]
            FeedActions.launchUserProfile(activity, 11, data.userId, data.userName, data.avatar)
        }
        // 监听
        viewModel.getRecommendLiveData().observe(this) {
            if (it.isSuccessful) {
                // 成功回调
                userIds.clear()
                // A new builder per response, so reasons from earlier batches are not carried
                // over.
                reasonBuilder = StringBuilder()
                val userList = it.data.list
                adapter.setData(userList)
                // Reasons are joined with "|||" and have no trailing separator: reasons a, b and c
                // give "a|||b|||c", aligned with the ids a1, a2 and a3.
                if (userList != null && userList.size > 0) {
                    for (i in userList.indices) {
                        userIds.add(userList[i].userId)
                        if (i == userList.size - 1) {
                            reasonBuilder.append(userList[i].reason)
                        } else {
                            reasonBuilder.append(userList[i].reason + "|||")
                        }
                    }
                    if (userIds.size > 0) {
                        ReportManager.getInstance()!!.reportExposure(
                            8,
                            null,
                            userIds.toTypedArray(),
                            null,
                            reasonBuilder.toString(),
                            reportSource
                        )
                    }
                }
                if (pendingRefresh) {
                    pendingRefresh = false
                    ReportManager.getInstance()!!.reportClick(ClickEvent().apply {
                        this.action = 98
                    })
                }
                // For example, if the last user's index is 40, the footer's next request sends
                // cursor 40.
                cursor = if (userList.isNotEmpty()) userList.last().index else 0
                footerView?.visibility = View.VISIBLE
                blankPage.setStatus(-3)
            } else if (it.responseThrowable != null) {
                footerView?.visibility = View.INVISIBLE
                ErrorPageHelper.showErrorPage(it.responseThrowable, blankPage, EmptyErrorHandler())
            }
        }
        blankPage.setStatus(11)
        requestData()
    }

    private class EmptyErrorHandler : BlankPageErrorCallback {
        override fun handleError(
            responseThrowable: ResponseThrowable,
            blankPage: HyBlankPage
        ): Boolean {
            // Error code -10 is turned into an empty page with a title and is marked as handled;
            // returning false for any other code leaves it to ErrorPageHelper's own handling.
            if (responseThrowable.errorCode == -10) {
                blankPage.prepareEmptyView()
                blankPage.setEmptyTitleText("暂无推荐关注")
                blankPage.setStatus(-2)
                return true
            }
            return false
        }
    }

    private fun requestData() {
        // The same userIdList is sent with every request; only the cursor changes between calls.
        viewModel.loadRecommendList(cursor, userIdList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRelationChanged(event: UserRelationChangedEvent) {
        // Events whose userCount does not pass the status check are ignored.
        if (!BaseResponse.isStatusOk(event.userCount)) {
            return
        }
        if (recyclerView.realAdapter is RecommendFollowListAdapter) {
            val adapter = recyclerView.realAdapter as RecommendFollowListAdapter
            // indexOf finds the row by comparing each RecommendUser, through its equals, with a
            // probe that carries only the event's uid.
            val data = RecommendUser().apply {
                this.userId = event.uid
            }
            val index = adapter.getData().indexOf(data)
            if (index >= 0) {
                val user = adapter.getData()[index]
                // A relation value other than 0, 1 or 2 leaves the user unchanged, but the row is
                // still redrawn.
                when (event.relation) {
                    0 -> user.addFollow()
                    1 -> user.removeFollow()
                    2 -> user.clearRelation()
                }
                adapter.notifyItemChanged(index)
            }
        }
    }

    override fun initData() {
    }

    override fun bindViews() {
        // The new instance is used only to obtain its class; ViewModelProviders returns the
        // fragment-scoped view model.
        viewModel = ViewModelProviders.of(this).get(RecommendFollowViewModel()::class.java)
        navigation = rootContainer.findViewById(R.id.navigation)
        recyclerView = rootContainer.findViewById(R.id.recyclerView)
        // Pull-to-refresh and load-more are turned off, so new batches come only from the footer
        // button or the blank page's retry button.
        recyclerView.setLoadEnable(false)
        recyclerView.setRefreshEnable(false)
        blankPage = rootContainer.findViewById(R.id.blank_page)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in initViews so the bus no longer delivers events to a
        // destroyed fragment.
        RxBus.getDefault().unregister(this)
    }
}
