/*
 * Lists the users who reposted a feed, fetched page by page with a score cursor. The with* setters
 * supply the ids before the fragment is shown. setListener then wires the adapter, registers on
 * RxBus, observes the view model's commentsResult and starts the first request. Each request goes
 * out through requestFeedReposts and comes back in onRepostsLoaded. The requesting flag skips new
 * requests while one is pending, and refreshing decides whether a page replaces the list or
 * extends it. A successful UserRelationChangedEvent updates the follow state of matching rows in
 * place.
 */
package unnamed

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.feeddetail.view.repost_list.FeedRepostListAdapter
import hy.sohu.com.app.feedoperation.bean.FeedRepostsBean
import hy.sohu.com.app.user.UserRelationChangedEvent
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation

/**
 * Description : 转发列表
 *
 */
class FeedRepostListFragment : BaseFragment2() {
    /**
     * Starts true so the first response replaces the list; onRefresh sets it to true and
     * onLoadMore to false.
     */
    private var refreshing = true
    /**
     * Cursor for the next page: 0.0 asks for the first page, and each successful response replaces
     * it with its pageInfo.score when one is present.
     */
    private var pageScore = 0.0
    /**
     * Set by requestFeedReposts and cleared only when onRepostsLoaded receives a non-null
     * response.
     */
    private var requesting = false
    private lateinit var blankPage: HyBlankPage
    private lateinit var recyclerView: HyRecyclerView
    private lateinit var navigation: HyNavigation
    private lateinit var viewModel: DraftRepostViewModel
    private lateinit var adapter: FeedRepostListAdapter
    private var feedId = ""
    /**
     * Defaults to the logged-in user's id unless withFeedUserId overrides it.
     */
    private var feedUserId = UserManager2.getInstance().userId
    private var activityId = ""


    /**
     * Each with* setter returns this, so the calls can be chained when the fragment is created.
     */
    fun withActivityId(activityId: String): FeedRepostListFragment {
        this.activityId = activityId
        return this
    }

    fun withFeedId(feedId: String): FeedRepostListFragment {
        this.feedId = feedId
        return this
    }

    fun withFeedUserId(feedUserId: String): FeedRepostListFragment {
        this.feedUserId = feedUserId
        return this
    }

    override fun getReportPageEnumId(): Int {
        return 43
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_feed_repost_list
    }

    override fun initData() {
    }

    override fun initView() {
        viewModel = ViewModelProvider(this).get(DraftRepostViewModel::class.java)
        navigation = rootView.findViewById<HyNavigation>(R.id.navigation)!!
        recyclerView = rootView.findViewById<HyRecyclerView>(R.id.recyclerView)!!
        // Pull-to-refresh is switched off here, while load-more stays available.
        recyclerView.setRefreshEnable(false)
        blankPage = rootView.findViewById<HyBlankPage>(R.id.blank_page)!!
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in setListener.
        RxBus.getInstance().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRelationChangedEvent(event: UserRelationChangedEvent) {
        // Only a relation change with an OK status is applied to the list.
        if (!BaseResponse.isStatusOk(event.status)) {
            return
        }
        if (recyclerView.realAdapter !is FeedRepostListAdapter) {
            return
        }
        val adapter = recyclerView.realAdapter as FeedRepostListAdapter
        // The scan goes through HyApp.getExecutors().mainThread(); each matching row is refreshed
        // in the same pass, already on the main thread.
        HyApp.getExecutors().mainThread().execute {
            val iterator = adapter.datas.iterator()
            run {
                while (iterator.hasNext()) {
                    // Every row is cast to UserDataBean; null rows are skipped.
                    val bean: UserDataBean? = iterator.next() as UserDataBean?
                    if (bean == null) continue
                    if (bean.user_id == event.userId) {
                        // Relation 0 adds a follow, 1 removes it and 2 clears it; any other value
                        // leaves the bean unchanged but still refreshes its row.
                        when (event.relation) {
                            0 -> {
                                bean.addFollow()
                            }
                            1 -> {
                                bean.removeFollow()
                            }
                            2 -> {
                                bean.clearRelation()
                            }
                            else -> {
                            }
                        }
                        // Every row whose user_id matches is refreshed, not only the first one.
                        notifyUserChanged(adapter, bean)
                    }
                }
            }
        }

    }

    override fun setListener() {
        RxBus.getInstance().register(this)
        val layoutManager = HyLinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        // Falls back to the application context from HyApp.n() when the fragment has no context.
        adapter = FeedRepostListAdapter(context ?: HyApp.n())
        adapter.activityId = feedId
        recyclerView.adapter = adapter
        blankPage.setNetButtonClickListener { onRetryClick(it) }
        navigation.setGoBackClickListener { onBackClick(it) }
        recyclerView.setOnItemClickListener { view, position -> onRepostItemClick(view, position) }

        recyclerView.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {
                refreshing = true
                // Resetting the cursor to 0.0 and clearing no-more makes the next response a fresh
                // first page.
                pageScore = 0.0
                recyclerView.setNoMore(false)
                requestFeedReposts()
            }

            // pageIndex is not used; the position comes from pageScore.
            override fun onLoadMore(pageIndex: Int) {
                refreshing = false
                requestFeedReposts()
            }
        })
        viewModel.commentsResult.observe(this) {
            onRepostsLoaded(it as BaseResponse<*>?)
        }
        // Status 11 stays up while the first page loads, and onRepostsLoaded then moves it to -3,
        // -2 or -1.
        blankPage.setStatus(11)
        requestFeedReposts()
    }

    private fun onRepostItemClick(view: View, position: Int) {
        // position indexes adapter.datas directly.
        val data = adapter.datas[position] as UserDataBean
        ActivityModel.toProfileActivity(activity, 16, data.user_id, data.user_name, data.avatar)
    }

    private fun onRetryClick(@Suppress("UNUSED_PARAMETER") view: View) {
        blankPage.setStatus(11)
        requestFeedReposts()
    }

    private fun onBackClick(@Suppress("UNUSED_PARAMETER") view: View) {
        activity?.finish()
    }

    private fun requestFeedReposts() {
        // A call made while a request is pending is dropped, not queued.
        if (requesting) {
            return
        }
        requesting = true
        viewModel.loadComments(feedId, pageScore, false)
    }

    private fun onRepostsLoaded(response: BaseResponse<*>?) {
        if (null == response) {
            return
        }
        requesting = false
        if (response.isStatusOk()) {
            // Example: if the first page returns score 12.5, the next load-more asks from 12.5; if
            // pageInfo or its score is null, the old cursor is kept.
            pageScore = (response.data as FeedRepostsBean).pageInfo?.score ?: pageScore
            if (refreshing) {
                val datas = (response.data as FeedRepostsBean).pureRepostUserList
                adapter.setData(datas)
                recyclerView.stopRefresh()
            } else {
                val datas = (response.data as FeedRepostsBean).pureRepostUserList
                adapter.addData(datas)
            }
            // Emptiness is checked after merging, so an empty load-more page on a non-empty list
            // still shows the list.
            if (adapter.datas.isEmpty()) {
                blankPage.setDefaultEmptyImage()
                // The empty title is "暂无" followed by the pure_repost string resource.
                blankPage.setEmptyTitleText("暂无${HyApp.n().resources.getString(R.string.pure_repost)}")
                blankPage.setStatus(-2)
            } else {
                blankPage.setStatus(-3)
            }
            // If hasMore is false or missing, the list is marked as having no more pages.
            recyclerView.setNoMore(!((response.data as FeedRepostsBean?)?.pageInfo?.hasMore ?: false))
        } else {
            // On failure, an empty list gets the error page (-1), whose retry button reloads; a
            // non-empty list keeps its rows and shows a network toast.
            if (adapter.datas.isEmpty()) {
                blankPage.setStatus(-1)
            } else {
                ToastUtil.showToastByResId(context, R.string.tip_network_error)
                blankPage.setStatus(-3)
            }
            // The failure path resets both refresh and load-more state, whereas on success only a
            // refresh calls stopRefresh.
            recyclerView.stopRefresh()
            recyclerView.resetState()
        }
    }

    private fun notifyUserChanged(adapter: FeedRepostListAdapter, bean: UserDataBean?) {
        // The bean comes from adapter.datas, so indexOf finds the first equal row.
        val idx = adapter.datas.indexOf<Any?>(bean)
        adapter.notifyItemChanged(idx)
    }
}
