/*
 * Shows a list of recommended users to follow, loaded through RecommendFollowViewModel and drawn
 * by RecommendFollowAdapter in a HyRecyclerView with pull refresh and load-more turned off.
 * initView binds the views and view model, and setListener, which must run after it, wires the
 * adapter, a footer with a change button, the blank page and the result observer, then starts the
 * first load. Each successful result replaces the list, reports an exposure of the shown user ids
 * and reasons, and stores the last item's index so the next request continues from it. Follow
 * changes posted on RxBus update the matching row in place.
 */
package unnamed


import hy.sohu.com.report_module.ReportManager
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.relation.mutual_follow.bean.FollowBean
import hy.sohu.com.app.relation.recommend_follow.bean.RecommendFollowBean
import hy.sohu.com.app.user.UserRelationChangedEvent
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.HeaderAndFooterAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation

class RecommendFollowFragment : BaseFragment2() {

    lateinit var viewModel: RecommendFollowViewModel;
    lateinit var navigation: HyNavigation
    lateinit var recyclerView: HyRecyclerView
    lateinit var blankPage: HyBlankPage
    private var sourcePage = 0
    /**
     * Cursor sent with each request; 0 until the first successful load, then the index of the last
     * item received.
     */
    var lastIndex = 0L
    /**
     * Set only by the footer's change button; the next successful result clears it and reports one
     * stat event.
     */
    var pendingRefresh = false


    private var footerView: View? = null
    private var activityId = ""
    private var userIdList = ""
    /**
     * sourcePage and sourceClick come from the fluent setters and are returned through the
     * getReport overrides; sourceClick is also handed to the adapter, so it must be set before
     * setListener runs.
     */
    private var sourceClick = 7
    /**
     * Rebuilt on each successful result, together with userIds, so an exposure report carries only
     * the current list.
     */
    var reasonBuilder = StringBuilder()
    val userIds = arrayListOf<String>()


    fun setSourcePage(type: Int): RecommendFollowFragment {
        sourcePage = type
        return this
    }

    fun setSourceClick(clickType: Int): RecommendFollowFragment {
        sourceClick = clickType
        return this
    }

    override fun getReportPageEnumId(): Int {
        return 6
    }

    override fun getReportSourcePage(): Int {
        return sourcePage
    }

    override fun getReportSourceClick(): Int {
        return sourceClick
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_recommend_follow_list
    }

    override fun initView() {
        val provider = FragmentWrappers.wrapFragment(this)
        RecommendFollowViewModel()
        // The view model comes from the provider wrapped around this fragment.
        viewModel = provider.get(RecommendFollowViewModel::class.java)

        navigation = rootView.findViewById(R.id.navigation)
        recyclerView = rootView.findViewById(R.id.recyclerView)
        recyclerView.setLoadEnable(false)
        recyclerView.setRefreshEnable(false)

        blankPage = rootView.findViewById(R.id.blank_page)

    }

    fun setActivityId(activityId: String): RecommendFollowFragment {
        this.activityId = activityId
        return this
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in setListener.
        RxBus.getInstance().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRelationChangedEvent(bean: UserRelationChangedEvent) {
        // Relation changes whose status is not OK are ignored.
        if (!BaseResponse.isStatusOk(bean.status)) {
            return
        }
        val adapter = recyclerView.getRealAdapter()
        if (adapter is RecommendFollowAdapter) {
            val tempBean = FollowBean()
            tempBean.userId = bean.userId
            // The row is found with a probe bean holding only userId, so a match depends on
            // FollowBean equality covering that id; users not in the list are skipped.
            val index = adapter.datas.indexOf(tempBean)

            if (index >= 0) {
                val followBean = adapter.datas[index] as FollowBean
                // Any other operation value leaves the bean unchanged, yet the row is still
                // redrawn.
                when (bean.operation) {
                    0 -> followBean.addFollow()
                    1 -> followBean.removeFollow()
                    2 -> {
                        followBean.clearRelation()
                    }
                }
                adapter.notifyItemChanged(index)
            }
        }
    }

    override fun setListener() {
        // Registered here rather than in initView, and unregistered in onDestroy.
        RxBus.getInstance().register(this)
        val layoutManager = HyLinearLayoutManager(context)
        recyclerView.setLayoutManager(layoutManager)
        val adapter = RecommendFollowAdapter(context ?: HyApp.getContext(), sourceClick)
        recyclerView.setAdapter(adapter)

        // Each call of the factory inflates a new footer and keeps only the latest in footerView,
        // which the result observer later shows or hides.
        recyclerView.setFooterViewFactory(object : HeaderAndFooterAdapter.ViewFactory<View> {

            override fun createView(headerView: View?): View {
                footerView = LayoutInflater.from(context)
                    .inflate(R.layout.view_footer_change, rootView, false)
                footerView!!.findViewById<View>(R.id.ll_change)
                    .setOnClickListener {
                        // Marks the load as user-triggered so its result sends the stat event with
                        // sourceId 98.
                        pendingRefresh = true
                        blankPage.setStatus(12);
                        loadData();
                    }
                // The footer starts visible only when a header exists and is visible; otherwise it
                // is invisible but keeps its space.
                if (headerView != null) {
                    footerView!!.visibility = if (headerView.visibility == View.VISIBLE) View.VISIBLE else View.INVISIBLE
                } else {
                    footerView!!.visibility = View.INVISIBLE

                }
                return footerView!!
            }
        })

        blankPage.setNetButtonClickListener(View.OnClickListener {
            blankPage.setStatus(11);
            loadData()
        })

        navigation.setGoBackClickListener { v ->
            activity?.finish()
        }

        // The position indexes adapter.datas directly and opens that user's profile with source
        // 11.
        recyclerView.setOnItemClickListener { view, position ->
            val followBean = adapter.datas[position] as FollowBean
            ActivityModel.toProfileActivity(
                activity, 11,
                followBean.userId, followBean.userName, followBean.avatar
            )
        }


        viewModel.getRequestResult().observe(this, Observer { t ->

            if (t.isSuccessful) {
                userIds.clear()
                reasonBuilder = StringBuilder()
                // The adapter's whole data set is replaced by the new list, not appended to.
                adapter.setData((t.data as RecommendFollowBean).list as List<FollowBean>)
                val list = (t.data as RecommendFollowBean).list
                if (list != null && list.size > 0 ) {
                    list?.let {
                        // Example: reasons "a", "b", "c" join as "a|||b|||c", with no separator
                        // after the last; userIds collects the ids in the same order.
                        for (i in 0 until it.size) {
                            userIds.add(it[i].userId)
                            if (i == it.size-1) {
                                reasonBuilder.append(it[i].reason)
                            } else {
                                reasonBuilder.append(it[i].reason + "|||")
                            }
                        }
                        // Exposure type 8 is reported only when at least one id was collected.
                        if (userIds.size > 0) {
                            ReportManager.getInstance().reportExposure(
                                8, uids = userIds.toTypedArray(),
                                content = reasonBuilder.toString(), sourceClick = sourceClick
                            )
                        }
                    }
                }
                if (pendingRefresh) {
                    pendingRefresh = false
                    val event = StatEvent()
                    event.sourceId = 98
                    ReportManager.getInstance().reportEvent(event)
                }
                // A non-empty list moves the cursor to its last item's index; an empty one resets
                // it to 0, so the next request starts over.
                lastIndex = if (!list.isEmpty()) list.last().index else 0L
                footerView?.visibility = View.VISIBLE
                blankPage.setStatus(-3);
            } else if (t.responseThrowable != null) {
                footerView?.visibility = View.INVISIBLE
                ResponseHandler.applyErrorToPage(t.responseThrowable, blankPage, EmptyStateErrorHandler())
            }
        })


        // The first load runs as soon as the listeners are set, with lastIndex 0 and whatever
        // userIdList was given through setUserIdList.
        blankPage.setStatus(11);
        loadData()

    }

    private fun loadData() {
        // Both values are read at call time, so setUserIdList must come before setListener to
        // affect the first request.
        viewModel.requestRecommendFollows(lastIndex, userIdList)
    }


    override fun initData() {

    }

    /**
     * Turns error code -10 into an empty page titled with a no-recommendations message and returns
     * true; every other code returns false.
     */
    class EmptyStateErrorHandler : ErrorHandler {
        override fun handleError(throwable: ResponseThrowable, page: HyBlankPage): Boolean {
            if (throwable.errorCode == -10) {
                page.setDefaultEmptyImage()
                page.setEmptyTitleText("暂无推荐关注")
                page.setStatus(-2)
                return true
            }
            return false
        }
    }

    /**
     * Replaces only the reference the observer toggles; the view is not added to the list.
     */
    fun setFooterView(view: View?) {
        this.footerView = view
    }

    fun getFooterView(): View? {
        return footerView
    }

    fun setUserIdList(userIdList: String): RecommendFollowFragment {
        this.userIdList = userIdList
        return this
    }

}
