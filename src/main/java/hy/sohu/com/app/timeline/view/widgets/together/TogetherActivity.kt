/*
 * Shows the feeds linked to one feed that arrives in the launch intent, loaded page by page
 * through a score cursor. Builder stores the feed under "extra_feed" and initData reads it back.
 * setListener wires up the list, the adapter, the scroll and exposure hooks, and an observer on
 * viewModel.feedsData. requestFeeds uses the shared requesting flag to keep one load in flight,
 * and the observer fills the adapter, moves score forward, sets the load-more and blank page
 * state, then clears the flag. The screenshot and share-image helpers are attached in onResume and
 * released in onPause, and RxBus is registered in setListener and unregistered in onDestroy.
 */
package hy.sohu.com.app.timeline.view.widgets.together

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.base.view.SlideAnimActivity
import hy.sohu.com.app.feedoperation.view.RepostPopup
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.draglayout.HyActivityDragLayout
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.DataChangeListener
import unnamed.ContextOptions
import unnamed.ExposureItem
import unnamed.FeedBeanUtils
import unnamed.FeedShareImageHelper
import unnamed.Logger2
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import hy.sohu.com.report_module.ReportManager
import unnamed.RxBus
import unnamed.ScreenshotHelper
import unnamed.SdkConfig
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter
import unnamed.ToastUtil
import unnamed.TogetherViewModel
import unnamed.VideoPlayController
import unnamed.DoubleClickListener
import androidx.lifecycle.ViewModelProvider

class TogetherActivity : SlideAnimActivity() {
    private lateinit var viewModel: TogetherViewModel

    private lateinit var ll_header: LinearLayout
    private lateinit var recyclerView: HyRecyclerView
    private lateinit var tvTitle: TextView
    private lateinit var adapter: TimelineAdapter
    /**
     * Paging cursor. It starts at 0.0 for the first page, takes the last adapter item's score
     * after each non-empty page, and goes back to 0.0 when a removal empties the list.
     */
    private var score = 0.0    // 加载更多时使用的score
    /**
     * Set in requestFeeds and cleared only by the feedsData observer, so further requests are
     * ignored until a response is emitted.
     */
    private var requesting = false
    /**
     * Assigned from the intent in initData; its feedId is sent with every load request.
     */
    private lateinit var feed: NewFeedBean

    /**
     * The first load starts here; the first time through, score is still 0.0, so the first page is
     * requested.
     */
    override fun onSlideDownReady() = requestFeeds(score)
    override fun onSlideUpEnd() = Unit

    override fun getContentViewResId(): Int {
        return R.layout.activity_together
    }

    override fun initData() {
        val intent = intent
        // Builder puts the feed under this key; the non-null cast throws if the extra is absent.
        feed = intent.getSerializableExtra("extra_feed") as NewFeedBean
        tvTitle.text = FeedBeanUtils.getTogetherUserName(feed)
    }

    override fun initView() {
        super.initView()
        val provider = ViewModelProvider(this)
        TogetherViewModel()
        // The ViewModel is scoped to this activity, and its feedsData is the LiveData observed in
        // setListener.
        viewModel = provider.get(TogetherViewModel::class.java)
        tvTitle = findViewById(R.id.tv_title)
        recyclerView = findViewById(R.id.list_recycler)
    }

    override fun initContent() {
        // These base-class fields (dragLayout, blankPage) are later dereferenced in onResume and
        // by the response observer.
        dragLayout = findViewById<HyActivityDragLayout>(R.id.root_view)
        setContentView3(findViewById<ViewGroup>(R.id.rl_body_layout))
        blankPage = findViewById<HyBlankPage>(R.id.blank_page)
        setBackView(findViewById<View>(R.id.tv_close))
        ll_header = findViewById<LinearLayout>(R.id.ll_header)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in setListener, so ContextOptions events stop reaching this
        // screen.
        RxBus.getInstance().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Dismisses the repost popup without animation and releases the helpers that onResume
        // attaches.
        finishWithAnim(false)
        FeedShareImageHelper.unregister()
        ScreenshotHelper.INSTANCE.release()
    }

    override fun onResume() {

        super.onResume()
        // They are attached again on every resume because onPause releases them; the !! needs
        // initContent to have set dragLayout.
        ScreenshotHelper.INSTANCE.withContainer(dragLayout!!)
            .withActivity(this)
            .attachView()

        FeedShareImageHelper.setContainer(dragLayout!!)
            .setShareType(1)
            .setActivity(this)
            .setCallback(object : FeedShareImageHelper.ShareImageCallback() {
                // Success and failure are handled the same way: the blank page status is set to -3
                // and the page is hidden.
                override fun onSuccess() {
                    blankPage?.setStatus(-3)
                    blankPage?.visibility = View.GONE
                }

                override fun onFailure() {
                    blankPage?.setStatus(-3)
                    blankPage?.visibility = View.GONE
                }
            })
    }

    /**
     * desc: 展示或隐藏loading页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowOrHideLoading(event: ContextOptions) {
        // Events are broadcast on RxBus, so only events carrying this screen's context, matched by
        // identity, change its loading page. Disabling sets status -3 but leaves visibility
        // unchanged.
        if (event.context === mContext) {
            if (event.isEnabled) {
                blankPage?.visibility = View.VISIBLE
                blankPage?.setStatus(11)
            } else {
                blankPage?.setStatus(-3)
            }
        }
    }


    override fun setListener() {
        super.setListener()
        RxBus.getInstance().register(this)
        // init recyclerview
        recyclerView.setRefreshEnable(false)
        recyclerView.setLoadEnable(false)
        val layoutManager = HyLinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        adapter = TimelineAdapter(this)
        adapter.setListener(object : DataChangeListener<NewFeedBean> {
            // Once the last item is removed, the cursor is reset and the first page is requested
            // again; setData then refills the adapter because itemCount is 0.
            override fun onItemRemoved(position: Int, item: NewFeedBean?) {
                // 最后一条被删除
                if (adapter.datas.isEmpty()) {
                    score = 0.0
                    requestFeeds(score)
                }
            }
        })
        recyclerView.adapter = adapter
        recyclerView.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            // Uses the current cursor, and a duplicate trigger during a load is dropped by the
            // requesting guard.
            override fun onLoadMore(currentPage: Int) { requestFeeds(score) }
            override fun onRefresh() {}
        })
        recyclerView.setOnItemClickListener { view, position ->
            openFeedDetail(view, position)
        }
        VideoPlayController.getInstance().bindRecyclerToContext(recyclerView, this)
        // Collects the feedIds of the exposed items and logs each position with its duration. A
        // report of type 5 is sent only when at least one id was collected.
        adapter.setExposureFunc({ list ->
            val feedIds = mutableListOf<String>()
            (list as List<ExposureItem<Any?>>).forEach {
                val position = it.position
                val bean = it.data as NewFeedBean
                feedIds.add(bean.feedId)
                Logger2.debug(
                    "tester",
                    "exposure position = $position: $bean,duration = ${it.endTime - it.startTime}"
                )
            }
            if (feedIds.size>0) {
                ReportManager.getInstance().reportExposure(
                    5,
                    feedIds = feedIds.toTypedArray()
                )
            }

        }, null)
        val myScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The drag state is updated only when scrolling comes to rest, using the first
                // fully visible item position.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    // 停止滚动后按当前位置更新拖拽状态
                    updateDragEnabled(layoutManager.findFirstCompletelyVisibleItemPosition())
                }
                // Runs on every scroll state change, not just idle, and dismisses the repost popup
                // with animation.
                finishWithAnim(true)
            }

        }
        recyclerView.addOnScrollListener(myScrollListener)
        // A null response skips all handling, but requesting is still cleared at the end.
        viewModel.feedsData.observe(this) { response ->
            if (response != null) {
                if (response.isStatusOk()) {
                    val feedList = (response.data as NewTimelineBean).feedList
                    // An empty page marks the list as having no more. The empty-state text and
                    // image are shown only if the adapter holds nothing else.
                    if (feedList.isNullOrEmpty()) {
                        recyclerView.setNoMore(true)
                        if (adapter.datas == null || adapter.datas.isEmpty()) {
                            blankPage?.setEmptyTitleText("暂无动态")
                            blankPage?.setDefaultEmptyImage()
                            blankPage?.setStatus(-2)
                        } else {
                            blankPage?.setStatus(-3)
                        }
                    } else {
                        // The first page replaces the adapter data, and later pages are appended.
                        if (adapter!!.itemCount == 0) {
                            adapter!!.setData(feedList)
                        } else {
                            adapter!!.addData(feedList)
                        }
                        blankPage?.setStatus(-3)
                    }
                    // This overrides the no-more value set above. For example, an empty feedList
                    // with pageInfo.hasMore true ends with setNoMore(false).
                    val timelineBean = response.data as NewTimelineBean?
                    if (timelineBean != null && timelineBean.pageInfo != null) {
                        recyclerView.setNoMore(!timelineBean.pageInfo.hasMore)
                    } else {
                        recyclerView.setNoMore(true)
                    }
                    // The cursor moves forward only after a non-empty page. If the last item has
                    // score 12.5, the next load is sent with 12.5; this is also the first point
                    // where load-more is enabled.
                    if (adapter?.datas != null && !adapter?.datas.isNullOrEmpty() && !feedList.isNullOrEmpty()) {
                        val bean = adapter.datas.last() as NewFeedBean
                        score = bean.score
                        recyclerView.setLoadEnable(true)
                    }
                    val pageInfo: PageInfoBean? = timelineBean?.pageInfo
                    // stopLoadMore is called on success only when the server reports more pages.
                    if (pageInfo != null && pageInfo.hasMore) {
                        recyclerView.stopLoadMore()
                    }
                } else if (adapter.datas == null || adapter.datas.isEmpty()) {
                    blankPage?.setStatus(-1)
                    recyclerView.stopLoadMore()
                } else {
                    ToastUtil.showToastText(this, "请求失败")
                    recyclerView.stopLoadMore()
                }
            }
            requesting = false
        }
        blankPage?.setNetButtonClickListener {
            // The retry reuses the current cursor, so a failed later page is asked for again
            // rather than the first page.
            requestFeeds(score)
            blankPage?.setStatus(11)
        }
        // A double tap on the header scrolls the list back to the top.
        DoubleClickListener.bind(ll_header) {
            recyclerView.scrollToTop()
        }
    }

    /**
     * desc: 加载动态
     */
    fun requestFeeds(score: Double) {
        if (requesting) return
        requesting = true
        // The result comes back asynchronously through the feedsData observer registered in
        // setListener.
        viewModel.loadFeeds(feed.feedId, score)

    }

    private fun openFeedDetail(v: View, position: Int) {
        // The click position is used directly as the adapter index and cast to NewFeedBean.
        val bean = adapter.getItem(position) as NewFeedBean
        // Opens the feed detail with the current SDK mode as flow and sourceClick 1.
        toFeedDetailActivity(mContext, bean, flow = SdkConfig.getMode(), sourceClick = 1)

    }

    private fun finishWithAnim(hasAnim: Boolean) {
        // Forwards hasAnim to RepostPopup.postDismiss for this activity.
        RepostPopup.postDismiss(this, hasAnim)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The report page id and the source page (below) both return 3.
     */
    override fun getReportPageEnumId(): Int = 3

    override fun getCurrentSourcePage(): Int = 3

    companion object {

        @JvmStatic
        fun newBuilder(context: Context, bean: NewFeedBean) = Builder(context, bean)

        /**
         * The intent and its feed extra are built when the Builder is created. launch starts the
         * activity only when the context is an Activity and otherwise does nothing.
         */
        class Builder(private val context: Context, bean: NewFeedBean) {
            private val intent = Intent(context, TogetherActivity::class.java).apply {
                putExtra("extra_feed", bean)
            }

            fun launch() {
                val activity = context as? Activity ?: return
                activity.startActivity(intent)
            }
        }
    }
}
