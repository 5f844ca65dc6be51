/*
 * Shows a circle's ranked feed list under a collapsing app bar, with a rotating strip of curated
 * tags above it. setupPage reads the circle from an activity-scoped ResultCarrier, wires the app
 * bar offset listener, subscribes to blacklist changes and adds a nested RankFeedFragment into
 * rl_rank_container. initViews then observes CircleViewModel.statusLiveData, so each tag response
 * either binds the flipper or hides the strip, and every list refresh asks for tags again through
 * loadTag. Tag ids the flipper shows are buffered and reported in batches. The nested fragment
 * reports feed, hot-comment and vote exposures and removes feeds on blacklist or RxBus operation
 * events.
 */
package unnamed


import hy.sohu.com.report_module.ReportManager
import android.animation.Animator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterViewFlipper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleFeedListResponse
import hy.sohu.com.app.circle.event.CircleFeedOperationEvent
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.tagline.bean.CuratedTagResponse
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseFeedFragment
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import hy.sohu.com.app.timeline.view.widgets.feedlist.LoadDataListener
import hy.sohu.com.app.timeline.view.widgets.feedlist.StartRefreshListener
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.app.ugc.share.bean.CuratedTagBean
import hy.sohu.com.app.user.BlackListChangedEvent
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import kotlin.math.abs

class CircleRankListFragment : BaseFragment(), LoadDataListener<NewFeedBean>, StartRefreshListener {

    /**
     * Pending tag report buffer in which every id is followed by "|||". After tags a and b it
     * holds "a|||b|||" and reportCount is 2. Only flushReport clears it.
     */
    private val tagIdBuilder = StringBuilder()
    private lateinit var appbarRank: AppBarLayout
    private lateinit var appbarContainer: CollapsingToolbarLayout
    /**
     * Activity-scoped carrier. Its source holder supplies the CircleBean, and its target holder
     * supplies the value handed to CircleFeedBinder2, or 0 when that holder is empty.
     */
    private lateinit var viewModel: ResultCarrier

    private lateinit var avfRankTag: AdapterViewFlipper
    private lateinit var layoutTag: ConstraintLayout
    private lateinit var clNavigation: ConstraintLayout
    private lateinit var headerImage: ImageView
    private lateinit var rankContainer: FrameLayout
    private lateinit var blankPage: HyBlankPage
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var tvTagIcon: TextView

    /**
     * Assigned by createRankFragment during setupPage. Until then scrollToTop and
     * onBlackListChanged do nothing to the list.
     */
    private var feedFragment: RankFeedFragment? = null

    /**
     * Number of tags appended since the last non-empty flush. It is reset only when flushReport
     * actually sends something.
     */
    private var reportCount = 0
    /**
     * True once the app bar has scrolled the tag strip out of view. While it is true,
     * dispatchResume does not restart flipping.
     */
    private var tagCollapsed = false
    private var circleBean: CircleBean? = null
    /**
     * Stops repeated setupPage calls from registering a second blacklist observer. It is set only
     * after a non-empty circle id has been found.
     */
    private var blacklistSubscribed = false
    /**
     * The current in-animation listener is kept so bindTagList can detach it before attaching a
     * new one. Without this, every rebind would add a listener and a single flip would be recorded
     * several times.
     */
    private var tagFlipListener: Animator.AnimatorListener? = null
    /**
     * The activity-scoped CircleViewModel is created on first use, which is in initViews.
     */
    private val feedViewModelLazy = lazy { createFeedViewModel() }

    /**
     * Expands the app bar, and if the inner list exists, scrolls it to the top and starts its
     * automatic refresh.
     */
    fun scrollToTop() {
        appbarRank.setExpanded(true)
        feedFragment?.let {
            it.scrollToTop()
            it.autoRefresh()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_circle_rank_list
    }

    override fun getReportPageEnumId(): Int {
        return 163
    }

    /**
     * Formats the circle as "name_id". With a null circleBean, both string templates render
     * "null", giving "null_null".
     */
    override fun getCircleName(): String {
        return "${circleBean?.circleName}_${circleBean?.circleId}"
    }

    /*
     * desc：onViewInflated
     */
    override fun onViewInflated() {
        super.onViewInflated()
        headerImage = rootView.findViewById(R.id.iv_Rank_header)
        appbarContainer = rootView.findViewById(R.id.appbar_container)
        appbarRank = rootView.findViewById(R.id.appbar_rank)
        rankContainer = rootView.findViewById(R.id.rl_rank_container)
        blankPage = rootView.findViewById(R.id.rank_blankpage)
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout)
        clNavigation = rootView.findViewById(R.id.cl_navigation)
        avfRankTag = rootView.findViewById(R.id.avf_rank_tag)
        layoutTag = rootView.findViewById(R.id.layout_tag)
        tvTagIcon = rootView.findViewById(R.id.iv_hot_icon)
    }

    /*
     * desc：loadData
     */
    override fun loadData() {
    }

    /**
     * desc:setupPage
     */
    override fun setupPage() {
        // The `!!` throws if no store owner is found for the activity. The cast on the next line,
        // however, accepts a null source value.
        viewModel = ViewModelProvider(ActivityUtils.findViewModelStoreOwner(requireActivity())!!).get(ResultCarrier::class.java)
        // circleBean has to be read before subscribeBlackList and createRankFragment, because both
        // of them use its id.
        circleBean = viewModel.getSourceHolder().value as CircleBean?
        setupAppBarLayout()
        subscribeBlackList()
        createRankFragment()
    }

    override fun initViews() {
        // Registered with this fragment as lifecycle owner. Every emission, whether it comes from
        // the first load or a later refresh, goes through onTagListResponse.
        getFeedViewModel().statusLiveData.observe(this) { response ->
            onTagListResponse(response)
        }
        layoutTag.setOnClickListener { onTagClick(it) }
    }

    /**
     * Pausing stops the flipper and flushes the buffer, so tags already shown are sent before the
     * page is left.
     */
    override fun dispatchPause(isActivityPause: Boolean) {
        super.dispatchPause(isActivityPause)
        avfRankTag.stopFlipping()
        flushReport()
    }

    /**
     * The strip restarts only when it is on screen. resumeFlipping also records the tag that is
     * currently shown.
     */
    override fun dispatchResume(isActivityResume: Boolean) {
        super.dispatchResume(isActivityResume)
        if (!tagCollapsed) {
            resumeFlipping()
        }
    }

    override fun onRefreshSuccess(response: BaseResponse<DataList<NewFeedBean>>) {
    }

    override fun receiveRefreshData(response: BaseResponse<DataList<NewFeedBean>>) {
        Logger2.d(
            "chao",
            "CircleRankListFragment :receiveRefreshData"
        )
    }

    override fun receiveLoadMoreData(response: BaseResponse<DataList<NewFeedBean>>) {
        Logger2.d(
            "chao",
            "CircleRankListFragment :receiveLoadMoreData"
        )
    }

    /**
     * Every list refresh reloads the tag strip, so tags and feeds are refreshed together.
     */
    override fun onStartRefresh() {
        Logger2.d(
            "chao",
            "CircleRankListFragment :onStartRefresh:"
        )
        // 加载热议别的
        loadTag()
    }

    /**
     * Hides the strip when the request failed, when data is null or when the list is empty.
     * Otherwise the strip is shown and rebound with a fresh adapter.
     */
    private fun onTagListResponse(response: BaseResponse<CuratedTagResponse>) {
        val data = response.data
        if (!response.isSuccessful || data == null || data.list.isEmpty()) {
            layoutTag.visibility = View.GONE
        } else {
            layoutTag.visibility = View.VISIBLE
            bindTagList(data.list)
        }
    }

    private fun createFeedViewModel(): CircleViewModel {
        return ViewModelProvider(requireActivity()).get(CircleViewModel::class.java)
    }

    private fun onTagClick(view: View) {
        // The tag acted on is whichever child the flipper shows at the moment of the click. The
        // bounds check returns silently when that index falls outside the adapter's items.
        val displayedChild = avfRankTag.displayedChild
        val adapter = avfRankTag.adapter as SearchTagAdapter?
        if (displayedChild < 0 || displayedChild >= adapter!!.count) {
            return
        }
        val bean = adapter.data?.get(displayedChild) as CuratedTagBean?
        if (bean != null) {
            // Opens the tag line for this tag, passing the circle id. It then reports a stat event
            // carrying the circle as "name_id" and the tag as "id_name".
            ActivityModel.toTagLineActivity(
                requireActivity(),
                bean.tagId,
                bean.tagName,
                163,
                0,
                circleBean?.circleId
            )
            val statEvent = StatEvent()
            statEvent.setSourceId(433)
            statEvent.setMessage("${circleBean?.circleName}_${circleBean?.circleId}")
            statEvent.setActivityInfo("${bean.tagId}_${bean.tagName}")
            statEvent.setStatus(80)
            ReportManager.getInstance()!!.reportStat(statEvent)
        }
    }

    /**
     * The parameter carries a user id. That user's feeds are removed from the list, but only when
     * the inner fragment exists and its adapter is a TimelineAdapter.
     */
    private fun onBlackListChanged(blackListChangedEvent: String) {
        (feedFragment?.adapter as? TimelineAdapter)?.let { timelineAdapter ->
            BlackListChangedEvent.removeUserFeeds(
                timelineAdapter,
                blackListChangedEvent
            )
        }
    }

    /*
     * desc：loadTag
     */
    private fun loadTag() {
        // Nothing is requested without a circle id. Results arrive asynchronously through
        // statusLiveData, which is observed in initViews.
        if (circleBean?.circleId != null) {
            getFeedViewModel().loadCuratedTags(circleBean!!.circleId)
        }
    }

    /*
     * desc：createRankFragment
     */
    private fun createRankFragment() {
        // Supplies ListFragmentUtils with the data binder, the adapter class name, the fragment
        // instance and the list UI config.
        val receiveListener: ListFragmentCallbacks = object :
            ListFragmentCallbacks {
            override fun getListGetter(): DataGetBinder<*, *> {
                // Each call builds a new binder with its own MutableLiveData, with the activity as
                // lifecycle owner and the circle attached.
                val conversationDataGetter =
                    CircleFeedBinder2(
                        MutableLiveData<Any?>(),
                        requireActivity() as LifecycleOwner,
                        viewModel.getTargetHolder().value ?: 0
                    )
                conversationDataGetter.setCircle(circleBean)
                return conversationDataGetter
            }

            override fun getListAdapter(): String {
                return TimelineAdapter::class.java.name
            }

            override fun getListFragment(): BaseFeedFragment<*, *> {
                val fragment = RankFeedFragment()
                fragment.setCircleBean(circleBean)
                // The coordinator layout is handed to the feed so its scrolling can be coordinated
                // with the app bar.
                fragment.setupFeed(coordinatorLayout,null)
                return fragment
            }

            override fun getUIConfig(): ListUIConfig {
                val config = ListUIConfig()
                config.refreshEnable = true
                config.loadMoreEnable = true
                // Blank page height is the display height minus 295dp. At density 3 on a
                // 2000px-tall display, that is 2000 − 885 = 1115px.
                config.blankPageHeight =
                    DensityUtils.getDisplayHeight(requireActivity()) - DensityUtils.dp2px(requireActivity(), 295f)
                return config
            }
        }
        val baseListFragment =
            ListFragmentUtils.addListFragment<BaseFeedFragment<*, *>>(
                this,
                R.id.rl_rank_container,
                "circle_rank",
                receiveListener
            )

        // This cast relies on getListFragment above having produced the fragment. If the returned
        // fragment were of another type, `as` would throw ClassCastException.
        feedFragment = baseListFragment as RankFeedFragment
    }

    private fun getFeedViewModel(): CircleViewModel {
        return feedViewModelLazy.value
    }

    /**
     * Returns early if an observer is already registered or the circle id is null or empty.
     * Otherwise it passes this fragment and the circle id, and routes each received user id to
     * onBlackListChanged.
     */
    private fun subscribeBlackList() {
        if (blacklistSubscribed) {
            return
        }
        val circleId = circleBean?.circleId
        if (circleId.isNullOrEmpty()) {
            return
        }
        blacklistSubscribed = true
        BlackListChangedEvent.observeBlackList(this, circleId, object : BlackListChangedEvent.BlackListObserver.StringCallback {
            override fun onUserIdReceived(userId: String) {
                onBlackListChanged(userId)
            }
        })
    }

    private fun setupAppBarLayout() {
        val layoutParams = clNavigation.layoutParams as FrameLayout.LayoutParams
        // Pads the navigation bar down by the status bar height so its content sits below the
        // status bar.
        clNavigation.setPadding(
            0,
            DensityUtils.getStatusBarHeight(requireActivity()),
            0,
            0
        )
        // The collapsed height is 44dp plus the status bar. The navigation bar is given the same
        // height, so when the app bar is fully collapsed it lines up exactly with the navigation
        // bar. At density 3 with a 72px status bar, that is 132 + 72 = 204px.
        appbarContainer.minimumHeight = DensityUtils.dp2px(requireActivity(), 44f) +
            DensityUtils.getStatusBarHeight(requireActivity())
        layoutParams.height = appbarContainer.minimumHeight
        appbarRank.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // Scroll fraction drives the navigation background alpha from 0 to 255. For
                // example, with a measured height of 800 and a minimum of 204, the range is 596.
                // An offset of −298 gives 0.5, which becomes alpha 127.
                val totalScrollRange = appbarRank.measuredHeight - appbarContainer.minimumHeight
                val realPct = abs(verticalOffset) * 1.0f / totalScrollRange
                clNavigation.background?.alpha = (realPct * 0xFF).toInt()

                // h2 is how far the app bar must scroll before the tag layout's bottom passes
                // under the collapsed bar.
                val h2 = layoutTag.bottom - appbarContainer.minimumHeight

                // An offset of zero, meaning fully expanded, changes neither the flipping nor
                // tagCollapsed.
                if (abs(verticalOffset) > 0) {
                    // 滑到不可见时候，停止flipping
                    if (abs(verticalOffset) >= h2) {
                        Logger2.i("curatedTag", "不可见")
                        avfRankTag.stopFlipping()
                        flushReport()
                        setTagCollapsed(true)
                    } else {
                        Logger2.i("curatedTag", "不可见到可见")

                        if (isTagCollapsed()) {
                            resumeFlipping()
                        }

                        setTagCollapsed(false)
                    }
                }
            }
        })
    }

    private fun resumeFlipping() {
        // Does nothing without an adapter or while already flipping. This keeps the current tag
        // from being recorded twice.
        if (avfRankTag.adapter != null && !avfRankTag.isFlipping) {
            Logger2.d("addReport", "resumeFlipping")
            // 拿到当前显示的元素
            val adapter = avfRankTag.adapter
            // The tag already on screen is recorded here because the in-animation listener only
            // records tags as they flip in.
            val currentTag = adapter.getItem(avfRankTag.displayedChild) as CuratedTagBean
            appendTagReport(currentTag)
            avfRankTag.startFlipping()
        }
    }

    /**
     * Sends the whole buffer as the content of one event, titled with the circle's "name_id", then
     * clears the buffer and the count. When the buffer is empty, nothing is sent and the count is
     * left unchanged. It is called on pause, on collapse and on the tenth append.
     */
    private fun flushReport() {
        Logger2.d("addReport", "添加的直接上报是===$tagIdBuilder")
        if (tagIdBuilder.isNotEmpty()) {
            val event = StatEvent()
            event.setContent(tagIdBuilder.toString())
            event.setKey("CIRCLE_HOT_TAG")
            event.setType(65)
            event.setTitle("${circleBean?.circleName}_${circleBean?.circleId}")
            ReportManager.getInstance()!!.reportEvent(event)
            tagIdBuilder.clear()
            // 清空reportCount
            reportCount = 0
        }
    }

    /**
     * Duplicates are kept, so a tag that flips in twice is appended twice. For example, the tenth
     * append raises reportCount to 10, and flushReport then sends all ten ids and resets the count
     * to 0.
     */
    fun appendTagReport(bean: CuratedTagBean) {
        Logger2.d("addReport", "添加的bean是==" + bean.tagId)
        tagIdBuilder.append(bean.tagId).append("|||")
        reportCount++
        if (reportCount >= 10) {
            Logger2.d("addReport", "添加的10个累计进行上报是==$tagIdBuilder")
            flushReport()
        }
    }

    fun setTagCollapsed(tagCollapsed: Boolean) {
        this.tagCollapsed = tagCollapsed
    }

    fun isTagCollapsed(): Boolean {
        return tagCollapsed
    }

    private fun bindTagList(tagList: ArrayList<CuratedTagBean>) {
        // Each tag response gets a new adapter, and the strip's label is built from the icon
        // string resource followed by text.
        val adapter = SearchTagAdapter(requireActivity())
        avfRankTag.adapter = adapter /* 设置AdapterViewFlipper的Adapter */
        adapter.setItems(tagList)
        adapter.notifyDataSetChanged()
        tvTagIcon.text = getString(R.string.ic_huohua_1).run { "$this  圈内热议：" }

        /* 设置AdapterViewFlipper进入动画的监听，当进入动画执行完成时回调onAnimationEnd方法 */
        tagFlipListener?.let { avfRankTag.inAnimation.removeListener(it) }
        tagFlipListener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Records the tag that has just finished flipping in. The index is checked against the
            // tagList captured when this adapter was bound.
            override fun onAnimationEnd(animation: Animator) {
                val displayedChild = avfRankTag.displayedChild
                Logger2.d("addReport:", "onAnimationEnd$displayedChild")
                if (displayedChild < 0 || displayedChild >= tagList.size) {
                    return
                }

                val bean = tagList[displayedChild]
                appendTagReport(bean)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        }.also { avfRankTag.inAnimation.addListener(it) }
    }

    /**
     * The inner feed list for the rank page. It keeps its own circle, set before it is added, for
     * reports, empty titles and event filtering.
     */
    class RankFeedFragment :
        BaseFeedFragment<BaseResponse<CircleFeedListResponse>, NewFeedBean>() {
        private var circleBean: CircleBean? = null

        /**
         * Exposure bit flags: hotCommentType is 8 and voteType is 16.
         */
        private val hotCommentType = 1 shl 3
        private val voteType = 1 shl 4

        fun setCircleBean(circleBean: CircleBean?) {
            this.circleBean = circleBean
        }

        /**
         * Shows the empty page when the adapter's item list has size zero after a bind. A null
         * item list does not trigger it.
         */
        override fun onItemBound(position: Int, feedBean: NewFeedBean) {
            super.onItemBound(position, feedBean)
            recyclerView?.adapter?.let { adapter ->
                if (adapter is HyBaseNormalAdapter<*, *>) {
                    if (adapter.items?.size == 0) {
                        showEmptyPage(hyBlankPage)
                    }
                }
            }
        }

        override fun onItemClicked(view: View, position: Int, feedBean: NewFeedBean) {
            val tpl = feedBean.tpl
            // Feeds with these tpl values are neither reported nor opened. All other feeds are
            // reported with their resolved feed id, and their detail page is then opened with the
            // circle.
            if (tpl == 6 || tpl == 15 || tpl == 24 || tpl == 7 || tpl == -3) {
                return
            }
            val statEvent = StatEvent()
            statEvent.setSourceId(308)
            statEvent.setStatus(80)
            statEvent.setPageUrl(FeedBeanUtils.resolveFeedId(feedBean))
            statEvent.setMessage("${circleBean?.circleName}_${circleBean?.circleId}")
            ReportManager.getInstance()!!.reportStat(statEvent)

            toFeedDetailActivity(
                requireContext(),
                feedBean,
                circleBean
            )
        }

        override fun initViews() {
            super.initViews()
        }

        /**
         * The fragment is registered with RxBus on create and unregistered on destroy. Both steps
         * are guarded by isRegistered, so neither is done twice.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // 注册rxbus
            if (!RxBus.getInstance().isRegistered(this)) {
                RxBus.getInstance().register(this)
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            // 注销rxbus
            if (RxBus.getInstance().isRegistered(this)) {
                RxBus.getInstance().unregister(this)
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventFeedOperation(event: CircleFeedOperationEvent) {
            // Only events for feeds in this circle are handled. Operation types 0 and 5 remove the
            // feed by id, and every other type is ignored.
            if (circleBean?.circleId == event.feed.circleId) {
                when (event.operationType) {
                    0, 5 -> {
                        (adapter as TimelineAdapter).removeFeedById(event.feed.feedId)
                    }
                }
            }
        }

        /*
         * desc：列表错误显示
         * param：[throwable, listRecycler]
         */
        override fun onLoadError(throwable: ResponseThrowable, listRecycler: HyRecyclerView?) {
            ToastUtil.showToastText(requireContext(), throwable.message)
        }

        /*
         * desc：错误数据显示
         * param：[throwable, blankPage]
         */
        override fun shouldInterceptError(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
            // Error code −10 shows the empty page, and the method returns true. For every other
            // code it returns false.
            if (throwable.errorCode == -10) {
                showEmptyPage(blankPage)
                return true
            }
            return false
        }

        /*
         * desc：空数据显示
         * param：[blankPage]
         */
        private fun showEmptyPage(blankPage: HyBlankPage) {
            blankPage.visibility = View.VISIBLE
            blankPage.setDefaultEmptyImage()
            // A blank circle id selects one empty-page title; any other id selects the other.
            if (StringUtil2.isBlankText(circleBean?.circleId)) {
                blankPage.setEmptyTitleText("您未加入任何圈子~")
            } else {
                blankPage.setEmptyTitleText("暂无动态~")
            }
            blankPage.setStatusNoPadding(FrameLayout.LayoutParams.WRAP_CONTENT)
        }

        /**
         * Joins the ids with "|||" and no trailing separator, so ["c1", "c2"] becomes "c1|||c2".
         * Each element is cast to String.
         */
        private fun reportHotComments(idList: List<*>) {
            val reportEvent =
                StatEvent()
            val stringBuilder = StringBuilder()
            for ((i, obj) in idList.withIndex()) {
                stringBuilder.append(obj as String)
                if (i < idList.size - 1) {
                    stringBuilder.append("|||")
                }
            }
            reportEvent.setType(61)
            reportEvent.setKey("HOT_COMMENT")
            reportEvent.setTitle("${circleBean?.circleName}_${circleBean?.circleId}")
            reportEvent.setContent(stringBuilder.toString())
            ReportManager.getInstance()!!.reportEvent(reportEvent)
            Logger2.d(
                "chao",
                "reportHotComment:emlmentType = " + reportEvent.getType() + " circleName = " + reportEvent.getTitle() + " content = " + reportEvent.getContent()
            )
        }

        /**
         * Joins feed ids in the same format as hot comments, but under its own key and type.
         */
        private fun reportFeedList(idList: List<*>) {
            val reportEvent =
                StatEvent()
            val stringBuilder = StringBuilder()
            for ((i, obj) in idList.withIndex()) {
                stringBuilder.append(obj as String)
                if (i < idList.size - 1) {
                    stringBuilder.append("|||")
                }
            }
            reportEvent.setType(65)
            reportEvent.setKey("FEED")
            reportEvent.setTitle("${circleBean?.circleName}_${circleBean?.circleId}")
            reportEvent.setContent(stringBuilder.toString())
            ReportManager.getInstance()!!.reportEvent(reportEvent)
        }

        /**
         * One type mask applies to the whole batch, so each category list gathers from every item
         * or from none. The exception is hot comments, which keep only non-empty comment ids. For
         * example, a mask of 8 or 16 = 24 fills hotComments and voteFeeds. Each category is
         * reported only when its list is non-empty.
         */
        override fun onExposureItems(type: Int, exposedList: List<ExposureItem<NewFeedBean>>) {
            val feedIds = mutableListOf<String?>()
            val voteFeeds = mutableListOf<NewFeedBean?>()
            val hotComments = mutableListOf<String?>()
            exposedList.forEach {
                if (BitFlags.hasFlag(type, feedType)) {
                    val feedId = FeedBeanUtils.resolveFeedId(it.data as NewFeedBean)
                    feedIds.add(feedId)
                }

                if (BitFlags.hasFlag(type, voteType)) {
                    voteFeeds.add(it.data as NewFeedBean)
                }

                if (BitFlags.hasFlag(type, hotCommentType)) {
                    (it.data as NewFeedBean?)?.hotComment?.commentId?.let { hotComment ->
                        if (!TextUtils.isEmpty(hotComment)) {
                            hotComments.add(hotComment)
                        }
                    }
                }
            }

            if (hotComments.isNotEmpty()) {
                reportHotComments(hotComments)
            }

            if (feedIds.isNotEmpty()) {
                reportFeedList(feedIds)
            }

            if (voteFeeds.isNotEmpty()) {
                reportVoteFeeds(voteFeeds)
            }
        }

        /**
         * Delegates to collectItemTypes once for each exposed item.
         */
        override fun getTypeProvider(): (ExposureItem<NewFeedBean>) -> List<Int> {
            return {
                collectItemTypes(it)
            }
        }

        /**
         * Hot comments with a non-empty id add the hot-comment flag. A source feed with stpl 16
         * adds the vote flag and returns early, so it never gets feedType. Otherwise, normal-tpl
         * feeds get feedType. For example, a vote feed with a hot comment yields [8, 0x5010].
         */
        private fun collectItemTypes(item: ExposureItem<NewFeedBean>): MutableList<Int> {
            val list = mutableListOf<Int>()
            val feed = item.data as NewFeedBean
            if (feed.hotComment != null) {
                if (!TextUtils.isEmpty(feed.hotComment?.commentId)) {
                    list.add(hotCommentType)
                }
            }

            if (feed.sourceFeed != null && feed.sourceFeed.stpl == 16) {
                // The vote flag is combined with extra bits. onExposureItems tests it with
                // BitFlags.hasFlag against voteType.
                list.add(voteType or 0x5000)
                return list
            }

            if (FeedBeanUtils.isNormalTpl(feed)) {
                list.add(feedType)
            }
            return list
        }

        /**
         * Writes each vote feed as "feedId_active_canVote" and joins the entries with "|||". A
         * null vote appends "null" in both vote slots. A null list still sends an event, with
         * empty content.
         */
        private fun reportVoteFeeds(it: List<*>?) {
            val event = StatEvent()
            var content = ""
            val builder = StringBuilder()
            it?.forEachIndexed { index, newFeedBean ->
                builder.append(FeedBeanUtils.resolveFeedId(newFeedBean as NewFeedBean))
                builder.append("_")
                builder.append(newFeedBean.sourceFeed.vote?.getReportActiveString())
                builder.append("_")
                builder.append(newFeedBean.sourceFeed.vote?.getReportCanVote())
                if (index < it.size - 1) {
                    builder.append("|||")
                }
            }
            content = builder.toString()
            event.setContent(content)
            event.setType(65)
            event.setKey("VOTE_FEED_LIST")
            event.setTitle("${circleBean?.circleName}_${circleBean?.circleId}")
            ReportManager.getInstance()!!.reportEvent(event)
        }
    }
}
