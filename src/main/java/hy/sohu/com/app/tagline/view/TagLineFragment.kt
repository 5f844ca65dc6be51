/*
 * Shows the feed list for one tag under a collapsing header. Fragment arguments supply the tag id
 * and its context, and TagLineViewModel returns the tab status, tag detail, activity info and feed
 * pages. LiveData observers push each result into the header, the recommend strip, the coordinator
 * view and TimelineAdapter. The views and adapter built in setupPage must exist before initViews
 * wires listeners and loadData starts requests, because both touch those lateinit fields. Paging
 * state (loadMode, loading, score, lockTopN) is shared by the load-more listener, updateLoadState
 * and onFeedListChanged. Adapter exposure callbacks become batched list-report events, and page
 * views are reported when detail first arrives and again on later resumes.
 */
package hy.sohu.com.app.tagline.view

import unnamed.ExposureItem
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.ShowLoadingEvent
import hy.sohu.com.app.common.net.BaseResponse
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sohu.generate.TagSearchActivityLauncher
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.common.dialog.HyShareData
import hy.sohu.com.app.feedoperation.view.RepostPopup
import hy.sohu.com.app.home.bean.ShareDataRequest
import unnamed.ApiServiceLocator
import unnamed.FeedShareImageHelper
import unnamed.RequestSignUtil
import unnamed.ScreenshotHelper
import unnamed.ShareChannelDialog
import hy.sohu.com.app.tagline.view.widgets.HyFeedTagLineHeaderView
import hy.sohu.com.app.tagline.view.widgets.HyFeedTagLineRecommend
import hy.sohu.com.app.tagline.view.widgets.TagLineCoordinatorView
import hy.sohu.com.app.tagline.viewmodel.TagLineViewModel
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import unnamed.FeedBeanUtils
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter
import hy.sohu.com.app.timeline.view.widgets.BottomBarBehavior
import hy.sohu.com.app.timeline.view.widgets.video.VideoPlayController
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean
import unnamed.TagHistoryUtil
import hy.sohu.com.comm_lib.utils.DoubleOnClickListener
import unnamed.SpUtilMigrations
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.BitFlags
import unnamed.DataChangeListener
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.ToTopScrollable
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.TipPopup
import unnamed.IconBitmapFactory
import java.util.regex.Pattern
import unnamed.StatEvent
import hy.sohu.com.app.tagline.bean.TagLineShareBean
import hy.sohu.com.app.tagline.bean.TagActivityResponseBean
import hy.sohu.com.app.tagline.bean.TagLineRecommendBean
import hy.sohu.com.app.tagline.bean.TagVoteEvent
import hy.sohu.com.app.tagline.bean.TagVoteBean
import unnamed.ToastUtil
class TagLineFragment : BaseFragment(), ToTopScrollable {

    private val TAG = TagLineFragment::class.java.getSimpleName()
    /**
     * These dp values are converted once, with the application context, when the fragment is
     * constructed.
     */
    private val toolbarHeight = DensityUtils.dp2px(HyApp.getContext(), 44f)
    private val titleBarHeight = DensityUtils.dp2px(HyApp.getContext(), 58f)
    private val statusBarHeight = DensityUtils.getStatusBarHeight(HyApp.getContext())
    private val expandedHeight = DensityUtils.dp2px(HyApp.getContext(), 200f)

    private val maxScrollRange = expandedHeight - toolbarHeight - statusBarHeight

    /**
     * Bit values for exposure grouping. collectFeedTypes returns them, with B and C combined with
     * 0x5000, and handleFeedItems tests the incoming type for each bit: flagA collects plain feed
     * ids, flagB sends one TAG_PK event per item, and flagC collects vote feeds.
     */
    val flagA = 1
    val flagB = 2
    val flagC = 4

    //content
    private lateinit var recycleView: HyRecyclerView
    private lateinit var timelineAdapter: TimelineAdapter
    private lateinit var headerView: HyFeedTagLineHeaderView

    //tag recommend
    private lateinit var recommendView: HyFeedTagLineRecommend

    //title bar
    private lateinit var statusBarView: View
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var coordinatorView: TagLineCoordinatorView
    private lateinit var llContainer: LinearLayout
    private lateinit var navigation: HyNavigation
    private lateinit var toolbar: Toolbar

    private lateinit var collapsingToolbar: CollapsingToolbarLayout

    private lateinit var rootLayout: FrameLayout
    private lateinit var publishImage: ImageView
    private lateinit var llCj: LinearLayout

    /**
     * Current sort tab, which is 1 or 2 from the header mode clicks, or the status returned by
     * loadTagTab. It is sent as the spm argument of addTag and saved by recordTagTab in onDestroy.
     */
    private var tabMode = 1

    //feed blank page
    private lateinit var recycleBlankPage: HyBlankPage

    //tag line blank page
    lateinit var tagLineBlankPage: HyBlankPage

    private lateinit var bottomBarBehavior: BottomBarBehavior

    private lateinit var viewModel: TagLineViewModel
    private lateinit var layoutManager: HyLinearLayoutManager
    /**
     * Decides whether onFeedListChanged appends the page (LOAD_MODE_MORE) or replaces the adapter
     * data (LOAD_MODE_REFRESH).
     */
    private var loadMode = LOAD_MODE_REFRESH
    /**
     * Set before each addTag request and cleared at the top of onFeedListChanged, so onLoadMore
     * does not start a second page while one is pending.
     */
    private var loading: Boolean = false

    private lateinit var tagId: String

    private lateinit var bubbleWindow: TipPopup

    //for pagination
    private var score = 0.0
    /**
     * score (above) is the paging cursor from the last non-empty page and is sent back with each
     * load-more. lockTopN comes from the last refresh's pageInfo and is the index where
     * onFeedInserted places new feeds, so that many leading items stay ahead of them.
     */
    private var lockTopN = 0
    /**
     * Last state seen in onScrollStateChanged; it stays null until the first scroll event.
     */
    private var scrollState: Int? = null

    /**
     * Replaced in loadData by the argument value, which defaults to 0 when the key is absent.
     */
    private var sourcePage = -1
    private var sourceClick = -1
    /**
     * Holds the background image from the first tag detail with a non-empty URL, because later
     * responses do not overwrite it. It is also the fallback share image.
     */
    private var bgUrl: String = ""
    private var tagName: String? = null
    private var feedId: String? = null
    private var circleId: String? = null
    /**
     * Latest tag detail. It supplies bgUrlType for icon colours, the publish defaults, and the
     * names used in list reports.
     */
    private var tagFeedInfo: TagLineRecommendBean? = null
    private var unusedW = 0
    private var unusedX = 0
    private var scrollDy = 0

    /**
     * Set when the detail carries a rank activity id. onResume uses it to attach the activity id
     * to repeated page views.
     */
    private var rankActivityId: String? = null
    /**
     * Becomes true at the first page-view report. Before that, onResume reports nothing;
     * afterwards, every resume reports again.
     */
    private var reportedPage = false
    /**
     * Activity detail from the last successful fetch. shareTag prefers its share image and copy.
     */
    private var activityInfo: TagActivityResponseBean? = null

    companion object Companion {
        /**
         * Argument keys read in loadData; ARG_TAG_ID must be present.
         */
        const val ARG_TAG_ID: String = "tagid"
        const val ARG_TAG_NAME: String = "tagname"
        const val ARG_SOURCE_PAGE: String = "sourcePage"
        const val ARG_SOURCE_CLICK: String = "sourceClick"
        const val ARG_FEED_ID: String = "feedId"
        const val ARG_CIRCLE_ID: String = "circleId"

        const val LOAD_MODE_MORE = 0

        const val LOAD_MODE_REFRESH = 1

        const val TAB_MODE_DEFAULT = 0

    }

    /**
     * Callback through which viewModel.loadTagTab hands back the tab status; both callers route it
     * to onTagStatus.
     */
    interface TagStateListener {
        fun onStatusChanged(status: Int)
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun getNavigationBar(): RelativeLayout {
        return navigation
    }

    private fun onTagStatus(activeStatus: Int) {
        // Stores the status as tabMode, starts a first-load refresh with it as spm, then tells the
        // header which tab to show.
        setTabMode(activeStatus)
        updateLoadState(true, activeStatus)
        headerView.setTagTab(tagId, activeStatus)
    }

    override fun initViews() {
        initListeners()
    }

    override fun loadData() {
        // The guard keeps a repeated loadData call from registering this fragment on RxBus twice.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
        // The tag id is mandatory: !! throws if there are no arguments or the key is missing.
        tagId = arguments?.getString(TagLineFragment.ARG_TAG_ID)!!
        tagName = arguments?.getString(TagLineFragment.ARG_TAG_NAME)
        feedId = arguments?.getString(TagLineFragment.ARG_FEED_ID)
        circleId = arguments?.getString(TagLineFragment.ARG_CIRCLE_ID)
        sourcePage = arguments?.getInt(TagLineFragment.ARG_SOURCE_PAGE, 0)!!
        sourceClick = arguments?.getInt(TagLineFragment.ARG_SOURCE_CLICK, 0)!!
        setTitle(tagName)
        viewModel = ViewModelProviders.of(this).get(TagLineViewModel::class.java)
        // Observers are attached before loadTagTab, so the tab result and the requests it triggers
        // reach the handlers.
        observeViewModel()
        viewModel.loadTagTab(tagId, object : TagStateListener {
            override fun onStatusChanged(status: Int) {
                onTagStatus(status)
            }
        })
    }

    private fun resizeBlankPage() {
        // Sizes the placeholder as screen height minus the recommend strip minus half its own
        // current height, so the result depends on the previous value. For example, screen 2000,
        // strip 300 and current 400 give 1500; a second call then gives 2000 - 300 - 750 = 950.
        recycleBlankPage.setStatus(-2)
        if (recycleBlankPage.layoutParams != null) {
            val lp = recycleBlankPage.layoutParams
            val recycleViewHeight = DensityUtils.getScreenHeight(requireContext()) - recommendView.height
            lp.height = recycleViewHeight - recycleBlankPage.layoutParams.height / 2
        }
    }

    private fun setRecommendVisible(isVisible: Boolean) {
        if (isVisible) {
            recommendView.setVisibility(View.VISIBLE)
            // Equals the status bar height minus 14dp (44 + bar - 58). For example, at density 3
            // with a 72px bar, 132 + 72 - 174 = 30px.
            val minHeight: Int = toolbarHeight + statusBarHeight - titleBarHeight
            coordinatorView.setMinimumHeight(minHeight)
        } else {
            recommendView.setVisibility(View.GONE)
            coordinatorView.setMinimumHeight(0)
        }
    }

    private fun shareTag() {
        var tagShareData: TagLineShareBean? = null


        // Copied to a local so the null check smart-casts. The activity share is chosen only when
        // id, image and copy are all non-empty; otherwise the plain tag share is used, with bgUrl
        // as its image.
        val info = activityInfo
        // 优先判断有保底策略的活动share
        if (info != null &&
            !info.activity.activityId.isNullOrEmpty() &&
            !info.activity.shareImage.isNullOrEmpty() &&
            !info.activity.shareCopy.isNullOrEmpty()
        ) {

            tagShareData = TagLineShareBean(tagId, tagName
                ?: "", info.activity.activityId, info.activity.shareImage).apply {
                description = info.activity.shareCopy
            }
        } else {
            // 否则按照原有逻辑
            tagShareData = TagLineShareBean(tagId, tagName ?: "", shareImage = bgUrl)
        }

        val shareDialog = ShareChannelDialog(requireActivity(), "tag")
        // The same share bean goes to the click listener, the chat share data and the share action
        // listener.
        shareDialog.setTitle(StringUtils2.getString(R.string.share_to))

        /////////////////构建分享类型///////////////
        val getShareTypeBean = ShareDataRequest()
        // A type 15 request with the tag id is signed by RequestSignUtil into headers and params
        // for getShareInfo. The dialog subscribes to that observable itself.
        getShareTypeBean.type = 15
        getShareTypeBean.tag_id = tagId
        /////////////////发送网络请求，获得可用的Feed分享渠道///////////////
        val shareFeedData = HyShareData()
        shareFeedData.setChatShareData(tagShareData)
        //指定不显示的渠道
        var localSuffix = arrayListOf(11, 1, 2, 5, 7)
        // The suffix list is passed both to registerTypeObservable and to setShareItems.
        val (headers, params) = RequestSignUtil.buildSignedParams(getShareTypeBean)
        val observable = ApiServiceLocator.getPrivacyApi().getShareInfo(headers, params)
        shareDialog
            .registerTypeObservable(observable, localSuffix)
            .setShareClickListener(TagShareClickListener(tagShareData))
            .setShareData(shareFeedData)
            .setOnShareClickListener(ShareActionListener(tagShareData, this))
            .setShareItems(localSuffix)
            .show()
    }

    private fun showBubbleTip() {
        // Anchors the tip to publishImage, then writes key_tag_line_show_tip once it is shown.
        bubbleWindow.setArrowDirection(4)
            .setText("\u8fd8\u53ef\u4ee5\u957f\u6309\u54e6")
            .showAboveOrBelow(publishImage, 0)
        SpUtilMigrations.getInstance().putBoolean("key_tag_line_show_tip", true)
    }

    private fun onFeedChanged(feedBean: NewFeedBean) {

    }

    private fun setStatusBarDark(pOffset: Int) {
        // Any non-zero offset turns status bar dark mode on, and offset 0 turns it off. The host
        // context must be a FragmentActivity, or the cast throws.
        if (Math.abs(pOffset) > 0) {
            DensityUtils.setStatusBarDarkMode(requireContext() as FragmentActivity, (requireContext() as FragmentActivity).window, true)
        } else {
            DensityUtils.setStatusBarDarkMode(requireContext() as FragmentActivity, (requireContext() as FragmentActivity).window, false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tag_feedlist
    }

    private fun recordTagVisit() {
        // Adds a history entry only when both name and id are non-empty; onPublishClick calls this
        // after opening the publish screen.
        if (!TextUtils.isEmpty(tagName) && !TextUtils.isEmpty(tagId)) {
            TagHistoryUtil.addTagHistory(tagId, tagName!!)
        }
    }

    override fun getReportSourceClick(): Int {
        return sourceClick
    }

    override fun onDestroy() {
        super.onDestroy()
        // bubbleWindow and headerView are lateinit, so this assumes setupPage ran. The RxBus check
        // mirrors the guarded register in loadData, and recordTagTab stores the tab last in use.
        if (bubbleWindow != null && bubbleWindow.isShowing) {
            bubbleWindow.dismiss()
        }
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
        headerView.recordTagTab(tabMode)
    }

    override fun setupPage() {
        //content
        recycleView = rootView.findViewById(R.id.rc_timeline)
        appBarLayout = rootView.findViewById(R.id.appbar_title)
        statusBarView = rootView.findViewById(R.id.navigation_status_bar)
        coordinatorView = rootView.findViewById(R.id.view_coordinator)
        llContainer = rootView.findViewById(R.id.ll)
        navigation = rootView.findViewById(R.id.nav_gation)
        toolbar = rootView.findViewById(R.id.toolbar)
        collapsingToolbar = rootView.findViewById(R.id.collapsingToolbar)
        rootLayout = rootView.findViewById(R.id.rootLayout)
        publishImage = rootView.findViewById(R.id.iv_publish)
        llCj = coordinatorView.findViewById(R.id.ll_cj)

        bottomBarBehavior = BottomBarBehavior(context, null)

        // Both blank pages are built before initRecycleView, which installs recycleBlankPage as
        // the list placeholder.
        initTagLineBlankPage()

        initBlankPages()

        initRecycleView()

        bubbleWindow = TipPopup(requireContext(), 1000)

        // The status bar spacer height is set here and again in initToolbar.
        statusBarView.getLayoutParams().height = statusBarHeight

        // Must follow initRecycleView, which creates the adapter. The second lambda classifies
        // each exposed item into flag values via collectFeedTypes. The first forwards its int
        // argument, as the flag set, to handleFeedItems along with the items.
        timelineAdapter.setMapExposureFunc(
            { pos, data ->
                handleFeedItems(pos, data.toMutableList<ExposureItem<*>>())
            },
            { feedBean -> collectFeedTypes(feedBean) }
        )
        initToolbar()
    }

    private fun initToolbar() {
        // The toolbar height and the collapsing minimum both use 44dp plus the status bar, so the
        // collapsed header keeps exactly the toolbar area visible.
        toolbar.getLayoutParams().height = DensityUtils.dp2px(requireContext(), 44f) + DensityUtils.getStatusBarHeight(
            requireContext()
        )
        collapsingToolbar.setMinimumHeight(
            DensityUtils.dp2px(requireContext(), 44f) + DensityUtils.getStatusBarHeight(
                requireContext()
            )
        )
        val statusBarLayoutParams = statusBarView.getLayoutParams()
        (statusBarLayoutParams as LinearLayout.LayoutParams).height = DensityUtils.getStatusBarHeight(requireContext())
        statusBarView.setLayoutParams(statusBarLayoutParams)
        // Starting icons are dark except search, which stays white until the offset listener
        // recolours it.
        navigation.setImageRight2Visibility(View.VISIBLE)
        navigation.setImageRight2Bitmap(IconBitmapFactory.createIcon(R.string.ic_gdheng_1, 20, R.color.Blk_1))
        navigation.setmIvGoBackBitmap(IconBitmapFactory.createIcon(R.string.ic_fanhui_1, 20, R.color.Blk_1))
        navigation.setImageRight1Bitmap(IconBitmapFactory.createIcon(R.string.ic_search_1, 20, R.color.white))
        navigation.setImageRight1Visibility(View.VISIBLE)
        val marginLayoutParams: ViewGroup.MarginLayoutParams =
            navigation.getImageRight1().getLayoutParams() as ViewGroup.MarginLayoutParams
        marginLayoutParams.rightMargin = DensityUtils.dp2px(getContext(), 10f)
        navigation.setImageRight2ClickListener({ view: View? -> onSharePublish() })
        navigation.setDefaultGoBackClickListener(requireActivity())
        // A double click on the title container scrolls the list and header back to the top.
        llContainer.setOnClickListener(DoubleOnClickListener(View.OnClickListener { view: View? -> scrollToTop() }))
        navigation.setImageRight1ClickListener(
            View.OnClickListener { v ->
                TagSearchActivityLauncher.Builder()
                    .setTagId(tagId)
                    .setTagName(tagName)
                    .lunch(requireContext())
            }
        )
    }

    private fun onSharePublish() {
        shareTag()
        ReportManager.getInstance()?.reportClick(118, 0, "", tagId)
    }

    fun updateLoadState(isFirstLoad: Boolean, spm: Int) {
        // Always a refresh from the first page: score 0.0 ignores the stored cursor, loading
        // blocks load-more until the response, and the tag detail is fetched again alongside. The
        // blank page shows status 11 on first load and 12 when switching tabs.
        loadMode = LOAD_MODE_REFRESH
        loading = true
        if (isFirstLoad) {
            tagLineBlankPage.setStatus(11)
        } else {
            tagLineBlankPage.setStatus(12)
        }
        viewModel.addTag(0.0, tagId, spm, feedId, circleId)
        viewModel.fetchTagDetail(tagId)
    }

    private fun initTagLineBlankPage() {
        tagLineBlankPage = rootView.findViewById(R.id.timeline_blankpage)
        tagLineBlankPage.setEmptyTitleText(resources.getString(R.string.no_feed))
        tagLineBlankPage.setDefaultEmptyImage()
    }

    private fun initBlankPages() {
        recycleBlankPage = HyBlankPage(requireContext())
        recycleBlankPage.setEmptyTitleText(getString(R.string.blank_page_default_empty_content))
        recycleBlankPage.setDefaultEmptyImage()
        recycleBlankPage.setNetTitleText(resources.getString(R.string.no_network_error))
        recycleBlankPage.setNetButtonText(resources.getString(R.string.no_network_error_refrsh))
    }

    private fun initRecycleView() {
        layoutManager = HyLinearLayoutManager(requireContext())
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        recycleView.setLayoutManager(layoutManager)
        recycleView.setPlaceHolderView(recycleBlankPage)
        // Pull-to-refresh is off; the list itself only drives load-more paging.
        recycleView.setRefreshEnable(false)
        recycleView.setLoadEnable(true)
        recycleView.setBottomViewColor(resources.getColor(R.color.Blk_10))

        // The header is created here and added after the adapter is set; recommendView lives
        // inside it.
        headerView = HyFeedTagLineHeaderView(requireContext())
        recommendView = headerView.findViewById(R.id.v_recommend)

        timelineAdapter = TimelineAdapter(requireContext())
        timelineAdapter.setFragment(this)
        recycleView.setAdapter(timelineAdapter)
        recycleView.addHeaderView(headerView)
    }

    private fun initListeners() {
        VideoPlayController.getInstance().bindListViewRecycle(recycleView, this)
        recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The state is kept for onScrolled, and the image cache is cleared when the list
                // settles. setVideoPlaying(true) runs on every state change.
                scrollState = newState
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    viewModel.clearImageCache(requireContext())
                }
                setVideoPlaying(true)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Logger2.debug("gj", dy.toString())
                // A positive dy (content moving toward the end) dismisses the long-press tip.
                if (dy > 0 && bubbleWindow != null && bubbleWindow.isShowing) {
                    bubbleWindow.dismiss()
                }
                if (scrollState != null && scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Logger2.e("lh", "ll_tagline_enter" + " dy = " + dy)
                }
            }
        })

        recycleView.setOnItemLongClickListener(NoOpItemLongClickListener())
        recycleView.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {}
            override fun onLoadMore(nextPage: Int) {
                // The loading flag drops repeated load-more callbacks until onFeedListChanged
                // clears it.
                if (!isLoading()) {
                    setLoading(true)
                    loadMode = LOAD_MODE_MORE
                    viewModel.addTag(score, tagId, getTabMode(), feedId, circleId)
                }
            }
        })
        timelineAdapter.setListener(object : DataChangeListener<NewFeedBean> {
            override fun onItemRemoved(
                position: Int,
                data: NewFeedBean?
            ) {
                // The count is decremented locally before the detail refetch, and at 0 or below
                // the placeholder is resized. data!! requires the adapter to pass the removed
                // item.
                var count = headerView.tagFeedCount - 1
                if (count <= 0) {
                    resizeBlankPage()
                }
                headerView.setTagFeedCount(count)
                onFeedChanged(data!!)
                viewModel.fetchTagDetail(tagId)
            }
        })
        recycleView.setOnItemClickListener { view: View, viewType: Int ->

            onFeedItemClick(view, viewType)
        }
        recycleBlankPage.setNetButtonClickListener { view -> onNetRetryClick(view) }

        publishImage.setOnClickListener { view: View -> onPublishClick(view) }

        headerView.setOnModeClickListener(object : HyFeedTagLineHeaderView.OnModeClickListener {
            override fun onSecondModeClick() {
                // Mode clicks switch the tab to 2 or 1 and reload with it as spm, using the
                // non-first-load blank status.
                setTabMode(2)
                updateLoadState(false, getTabMode())
            }

            override fun onFirstModeClick() {
                setTabMode(1)
                updateLoadState(false, getTabMode())
            }
        })
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(
                layout: AppBarLayout,
                verticalOffset: Int
            ) {

                // Ratio of how far the header has collapsed. For example, range 400 and offset
                // -100 give 0.25, so the bar background alpha is (255 * 0.25).toInt() = 63. When
                // the range is 0 the else branch runs, so the undefined ratio is never applied.
                val offset = Math.abs(verticalOffset).toFloat()
                val alphaOffset = offset / appBarLayout.getTotalScrollRange()
                if (Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange()) {
                    statusBarView.setAlpha(alphaOffset)
                    // While not fully collapsed, icons are white over a bgUrlType 1 background and
                    // dark otherwise.
                    val bgType = tagFeedInfo?.bgUrlType ?: 0
                    if (bgType == 1) {
                        navigation.setImageRight2Bitmap(IconBitmapFactory.createIcon(R.string.ic_gdheng_1, 20, R.color.white))
                        navigation.setmIvGoBackBitmap(IconBitmapFactory.createIcon(R.string.ic_fanhui_1, 20, R.color.white))
                        navigation.setImageRight1Bitmap(IconBitmapFactory.createIcon(R.string.ic_search_1, 20, R.color.white))
                    } else {
                        navigation.setImageRight2Bitmap(IconBitmapFactory.createIcon(R.string.ic_gdheng_1, 20, R.color.Blk_1))
                        navigation.setmIvGoBackBitmap(IconBitmapFactory.createIcon(R.string.ic_fanhui_1, 20, R.color.Blk_1))
                        navigation.setImageRight1Bitmap(IconBitmapFactory.createIcon(R.string.ic_search_1, 20, R.color.Blk_1))
                    }
                    navigation.setRootBackgroundColor(
                        Color.argb(
                            (255 * alphaOffset).toInt(), 255, 255, 255
                        )
                    )
                    navigation.getTitleView().setAlpha(alphaOffset)
                } else {
                    // Fully collapsed: the bar and title are opaque white and the icons use Blk_4.
                    statusBarView.setBackgroundColor(Color.WHITE)
                    statusBarView.setAlpha(1f)
                    navigation.setRootBackgroundColor(Color.WHITE)
                    navigation.getTitleView().setAlpha(1f)
                    navigation.setImageRight2Bitmap(IconBitmapFactory.createIcon(R.string.ic_gdheng_1, 20, R.color.Blk_4))
                    navigation.setmIvGoBackBitmap(IconBitmapFactory.createIcon(R.string.ic_fanhui_1, 20, R.color.Blk_4))
                    navigation.setImageRight1Bitmap(IconBitmapFactory.createIcon(R.string.ic_search_1, 20, R.color.Blk_4))
                }
                scrollDy = verticalOffset
            }
        })
    }

    fun getTagIdText(): String {
        return tagId
    }

    override fun getReportContent(): String {
        // Joins name and id with "|||"; a null tagName is formatted as "null".
        return String.format("%s%s%s", tagName, "|||", tagId)
    }

    private fun onNetRetryClick(view: View) {
        // Retry repeats the whole startup sequence through loadTagTab rather than only reloading
        // the feed page.
        viewModel.loadTagTab(tagId, object : TagStateListener {
            override fun onStatusChanged(status: Int) {
                onTagStatus(status)
            }
        })
    }

    private fun onFeedItemClick(view: View, position: Int) {
        val feedBean = timelineAdapter.getItem(position) as NewFeedBean
        // Items with tpl 28 do not open feed detail.
        if (feedBean.tpl == 28) {
            return
        }
        toFeedDetailActivity(requireContext(), feedBean, type = 1)
    }

    fun setTabMode(tabMode: Int) {
        this.tabMode = tabMode
    }

    fun getTabMode(): Int {
        return tabMode
    }

    fun formatTitle(title: String): String {
        // For example, "abc" becomes "# abc".
        return String.format("%s%s", "# ", title)
    }

    // 匹配 emoji、部分符号区段及 Latin-1 字符
    fun containsEmoji(text: String): Boolean {
        return Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]|[\\ud83e\\udd00-\\ud83e\\uddff]|[\\u2300-\\u23ff]|[\\u2500-\\u25ff]|[\\u2100-\\u21ff]|[\\u0000-\\u00ff]|[\\u2b00-\\u2bff]|[\\u2d06]|[\\u3030]")
            .matcher(text).find()
    }

    private fun onPublishClick(view: View) {
        val clickEvent = StatEvent()
        clickEvent.setEventId(303)
        clickEvent.setContent(tagId)
        clickEvent.setPage(13)
        clickEvent.setTrigger("SINGLE_CLICK")
        clickEvent.setObjType("FEED")
        ReportManager.getInstance()?.reportClickEvent(clickEvent)
        // The preset option comes from the first tpl 28 feed's vote container, or is empty.
        val presetOption = getPkOptionText(findPkVoteContainer())
        val tag = TagSuggestBean.TagBean().apply {
            tagId = this@TagLineFragment.tagId
            tagName = this@TagLineFragment.tagName
            // withAward is true only when the detail carries a thmUgcActivity.
            withAward = tagFeedInfo?.thmUgcActivity != null
        }
        // The default circle is passed only when it has a non-empty circle id.
        if (tagFeedInfo?.feedPubDefaultCircle != null && tagFeedInfo?.feedPubDefaultCircle?.getCircleId().isNullOrEmpty().not()) {
            ActivityModel.toInnerShareFeedActivity(requireContext(), tag, presetOption, tagFeedInfo?.feedPubDefaultCircle!!)
        } else {
            ActivityModel.toInnerShareFeedActivity(requireContext(), tag, presetOption)
        }
        recordTagVisit()
    }

    private fun findPkVoteContainer(): TagVoteBean? {
        // Returns the vote container of the first tpl 28 item, or null when the list is empty or
        // has none.
        return if (timelineAdapter.getDataList().isNotEmpty()) {
            val feedBeanPosition = timelineAdapter.getDataList().indexOfFirst {
                it.tpl == 28
            }
            if (feedBeanPosition < 0) {
                null
            } else {
                timelineAdapter.getDataList()[feedBeanPosition].tagPkVoteContainer
            }
        } else null
    }

    private fun getPkOptionText(voteContainer: TagVoteBean?): String {
        // Empty unless publishWithOption is set; chooseRedOption picks the red option over the
        // blue one.
        return if (voteContainer != null && voteContainer.publishWithOption) {
            if (voteContainer.chooseRedOption()) voteContainer.redOption else voteContainer.blueOption
        } else ""
    }

    private fun observeViewModel() {
        // All observers use the fragment as lifecycle owner; TagVoteEvent comes from the app-wide
        // LiveDataBus.
        LiveDataBus.get(TagVoteEvent::class.java).observe(this) { event ->
            onTagPkUpdate(event)
        }
        viewModel.tagDetailLiveData.observe(this) {
            onTagInfoChanged(it)
        }
        viewModel.feedList.observe(this) {
            onFeedListChanged(it)
        }

        viewModel.activityLiveData.observe(this) {
            onTagActivityChanged(it)
        }
    }

    private fun onTagPkUpdate(event: TagVoteEvent) {
        // Only the first tpl 28 item receives the new vote bean, and only that row is rebound.
        val pkPosition = timelineAdapter.getDataList().indexOfFirst {
            it.tpl == 28
        }
        if (pkPosition >= 0) {
            if (timelineAdapter.getDataList().isNotEmpty()) {
                timelineAdapter.getDataList()[pkPosition].tagPkVoteContainer = event
                    .tagVoteBean
                timelineAdapter.notifyItemChanged(pkPosition)
            }
        }
    }

    private fun onTagInfoChanged(response: BaseResponse<TagLineRecommendBean>?) {
        // A failed response or missing data hides the recommend strip and leaves the rest of the
        // header as it was.
        if (response == null || !response.isStatusOk()) {
            setRecommendVisible(false)
            return
        }
        val times = response.data
        if (times == null) {
            setRecommendVisible(false)
            return
        }

        // A server name that differs replaces the local tag name and the title.
        if (times.tagName != null && !times.tagName!!.equals(tagName)) {
            tagName = times.tagName
            setTitle(times.tagName)
        }
        val moreTags = times.moreTags
        if (!moreTags.isNullOrEmpty()) {
            setRecommendVisible(true)
            recommendView.setMoreTags(times.moreTags)
        } else {
            setRecommendVisible(false)
        }

        if (times.userMap == null) {
            // A missing userMap is filled with one whose userName is the tag name.
            times.userMap = TagLineRecommendBean.UserMap().apply {

                userName = this@TagLineFragment.tagName

            }
        }

        tagFeedInfo = response.data
        // bgUrl keeps its first non-empty value.
        if (StringUtils2.isEmpty(bgUrl)) {
            bgUrl = tagFeedInfo!!.bgUrl
        }
        headerView.setTagLineRecommendBean(tagFeedInfo)

        //拉取活动详情
        if (times.tagRankActivityId != null && times.tagRankActivityId!!.isNotEmpty()) {
            // With a rank activity, the coordinator is bound later in onTagActivityChanged;
            // without one, it is bound here with no status or prize URL. Either way, the first
            // detail response makes the first page-view report.
            rankActivityId = times.tagRankActivityId
            viewModel.fetchActivityInfo(rankActivityId!!)

            if (reportedPage == false) {
                reportPageView(rankActivityId)
            }
        }else{
            if (reportedPage == false) {
                reportPageView()
            }
            rankActivityId = null
            coordinatorView
                .bindData(tagName, response.data, null, null, bgUrl)

        }


    }
    private fun reportPageView(pActivityId:String? = null) {
        // Marks the page as reported before sending. The event uses module 22, the page from
        // sourceClick and the object from getReportContent, and it carries an activity id only
        // when one is given.
        reportedPage = true
        if(pActivityId!=null){
            Logger2.e("bigcatduan000", "reportPage with activityId")
        }else{
            Logger2.e("bigcatduan000", "reportPage without activityId")
        }
        val reportPageView = StatEvent()
        reportPageView.setModule(22)
        reportPageView.setPage(getReportSourceClick())
        reportPageView.setObject(getReportContent())
        if(pActivityId!=null){
            reportPageView.setActivityId(pActivityId)
        }

        Logger2.e("bigcatduan000", "reportPageViewLog: "+reportPageView)

        ReportManager.getInstance()!!
            .reportPageEvent(reportPageView)

    }
    private fun onTagActivityChanged(response: BaseResponse<TagActivityResponseBean>?) {
        // A failed or empty response binds the coordinator with the detail only. Success stores
        // activityInfo for shareTag and passes the activity status and prize page URL.
        if (response == null || !response.isStatusOk()) {
            coordinatorView.bindData(tagName, tagFeedInfo, null, null,bgUrl)
            return
        }
        val info = response.data ?: run {
            coordinatorView.bindData(tagName, tagFeedInfo, null, null,bgUrl)
            return
        }

        //更新并展示拉过来的数据
        activityInfo = info
        headerView.setTagActivity(info)
        coordinatorView.bindData(tagName, tagFeedInfo, info.activity.status, info.activity.prizeInfoPageUrl, bgUrl)



    }

    private fun onFeedListChanged(response: BaseResponse<NewTimelineBean>?) {
        // Cleared first so load-more can run again even after an error.
        loading = false
        // Network or server errors show a toast, set the placeholder to status -1 and hide the tag
        // blank page, leaving the current items in place.
        if (response != null && (response.isNetError() || response.isServerError())) {
            ToastUtil.showNetError(requireContext())
            recycleBlankPage.setStatus(-1)
            tagLineBlankPage.setVisibility(View.GONE)
            return
        }

        val data = response?.data
        if (data != null && data.feedList != null && !data.feedList.isEmpty()) {
            // score is updated only on non-empty pages, so an empty page leaves the cursor where
            // it was.
            score = data.pageInfo.score
            when (loadMode) {
                LOAD_MODE_MORE -> {
                    timelineAdapter.addData(data.feedList)
                    recycleView.loadMoreComplete()
                }
                LOAD_MODE_REFRESH -> {
                    // A refresh also takes lockTopN and the total count for the header.
                    lockTopN = data.pageInfo.lockTopN
                    timelineAdapter.setData(response.data.feedList)
                    recycleView.refreshComplete()

                    headerView.setTagFeedCount(response.data.pageInfo.totalCount)
                    if (tagLineBlankPage.getVisibility() == View.VISIBLE) {
                        tagLineBlankPage.setVisibility(View.GONE)
                    }
                    // When opened with a feedId, the header collapses at once and the list scrolls
                    // to the first item after 500ms.
                    if (StringUtils2.isNotEmpty(feedId)) {
                        appBarLayout.postDelayed({ scrollToPosition(0) }, 500)
                        appBarLayout.setExpanded(false, false)
                    }
                }
            }
        } else {
            when (loadMode) {
                LOAD_MODE_MORE -> {
                    recycleView.loadMoreComplete()
                }
                LOAD_MODE_REFRESH -> {
                    recycleView.refreshComplete()
                    if (tagLineBlankPage.getVisibility() == View.VISIBLE) {
                        tagLineBlankPage.setVisibility(View.GONE)
                    }
                    // An empty refresh clears the list.
                    timelineAdapter.clearData(false)
                }
            }
        }
        if (data != null) {
            // setNoMore follows hasMore only when a body arrived.
            recycleView.setNoMore(!data.pageInfo.hasMore)
        }
        // The placeholder is resized whenever the adapter ends up empty.
        if (timelineAdapter.getItemCount() == 0) {
            resizeBlankPage()
        }
    }

    fun onFeedInserted(newfeedBean: NewFeedBean) {
        // Inserts at index lockTopN so the leading pinned items stay first. For example, with
        // lockTopN 2, a list of 5 gets the new feed at index 2, while a list of 1 skips the
        // insert. The header count rises by one before the detail refetch.
        if (timelineAdapter.getDataList().size < lockTopN) {
            return
        }
        timelineAdapter.insertItem(newfeedBean, lockTopN)

        val count = headerView.tagFeedCount + 1
        headerView.setTagFeedCount(count)
        viewModel.fetchTagDetail(tagId)
    }

    fun scrollToPosition(pos: Int) {
        // Adds 1 plus the header count to the index. For example, pos 0 with one header scrolls to
        // layout position 2, at offset 0 from the top.
        val int = pos + (1 + recycleView.getHeadersCount())
        Logger2.e("zf", " scrollToPosition pos = $int")
        val lm = recycleView.getLayoutManager() as LinearLayoutManager
        lm.scrollToPositionWithOffset(int, 0)
    }

    fun setTitle(title: String?) {
        if (title != null) {
            navigation.setTitle(formatTitle(title))
        }
    }

    override fun onResume() {
        super.onResume()
        // The share-image and screenshot helpers attach to rootLayout here and are released in
        // onPause.
        FeedShareImageHelper.setContainer(rootLayout).setShareType(1).setActivity(requireActivity())
        ScreenshotHelper.INSTANCE.withFragment(this).withContainer(rootLayout).attachView()

        // Page views repeat here only after the first report, with the rank activity id when one
        // is known.
        if(reportedPage){
            if(rankActivityId!=null){
                reportPageView(rankActivityId!!)
            }else{
                reportPageView()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing passes false to RepostPopup.postDismiss; scroll state changes pass true.
        setVideoPlaying(false)
        FeedShareImageHelper.unregister()
        ScreenshotHelper.INSTANCE.release()
    }

    override fun getReportSourcePage(): Int {
        return sourcePage
    }

    fun setVideoPlaying(play: Boolean) {
        RepostPopup.postDismiss(requireContext(), play)
    }

    override fun scrollToTop() {
        // Also expands the app bar with animation; used by the title double click and by
        // ToTopScrollable.
        recycleView.scrollToPosition(0)
        appBarLayout.setExpanded(true, true)
    }



    private fun collectFeedTypes(feedBean: ExposureItem<*>) :List<Int>{
        val result = ArrayList<Int>()
        val data = feedBean.getData() as NewFeedBean?
        if (data != null && data.tpl == 28) {
            // flagB or 0x5000 is 0x5002, which keeps bit 2 while adding the 0x5000 bits.
            result.add(flagB or 0x5000)
        }
        // getData() is dereferenced with !! here, so every item must carry data. A source feed
        // with stpl 16 adds flagC and returns before the normal-template check, so such items
        // never get flagA.
        if ((feedBean.getData()!! as NewFeedBean).sourceFeed != null && (feedBean.getData()!! as NewFeedBean).sourceFeed.stpl == 16) {
            result.add(flagC or 0x5000)
            return result
        }
        if (FeedBeanUtils.isNormalTpl(feedBean.getData() as NewFeedBean?)) {
            result.add(flagA)
        }
        return result
    }
    private fun reportFeedList(reportIds: List<String>) {
        // Batches all ids into one event: otherId is "id1|||id2", and the object is
        // "tagName|||tagId" with empty fallbacks.
        val feedIds = reportIds.joinToString("|||")
        val name: String? = tagFeedInfo?.getTagName() ?: ""
        val id = tagFeedInfo?.getTagId() ?: ""
        val endName = "$name|||${id}"
        ReportManager.getInstance()!!.reportListEvent(StatEvent().apply {
            //设置event事件的操作id
            setOtherId(feedIds)
            setType(73)
            setAction("FEED_LIST")
            setObject(endName)
        })
    }
    private fun reportVoteFeeds(list: MutableList<NewFeedBean>?) {
        val reportEvent2 = StatEvent()
        val sb = StringBuilder()
        sb.apply {
            // Each entry is "feedId_active_canVote", joined by "|||" with no trailing separator;
            // two feeds give "a_x_y|||b_x_y". sourceFeed must be non-null, and a null vote appends
            // "null".
            list?.forEachIndexed { index, it ->
                append(FeedBeanUtils.resolveFeedId(it))
                append("_")
                append(it.sourceFeed.vote?.getReportActiveString())
                append("_")
                append(it.sourceFeed.vote?.getReportCanVote())
                if (index < list.size - 1)
                    append("|||")
            }
        }
        reportEvent2.setOtherId(sb.toString())
        reportEvent2.setType(73)
        reportEvent2.setAction("VOTE_FEED_LIST")
        // Unlike reportFeedList, a missing tagFeedInfo yields "null|||null" here.
        val objectName = "${tagFeedInfo?.getTagName()}|||${tagFeedInfo?.getTagId()}"

        reportEvent2.setObject(objectName)

        ReportManager.getInstance()!!
            .reportListEvent(reportEvent2)
    }

    private fun handleFeedItems(type: Int, items : MutableList<ExposureItem<*>>) {
        val reportIds = mutableListOf<String>()
        var voteReportList: MutableList<NewFeedBean> = mutableListOf()
        items.forEach {
            // type is the flag set for the whole batch. flagB sends one TAG_PK event per item,
            // with the vote container's title as otherId and its "tagName|||tagId" as object.
            if (BitFlags.hasFlag(type,flagB)) {
                val re2 = StatEvent()
                re2.setType(73)
                re2.setAction("TAG_PK")
                re2.setOtherId((it.getData() as NewFeedBean?)?.tagPkVoteContainer?.title)
                re2.setObject("${(it.getData() as NewFeedBean?)?.tagPkVoteContainer?.tagName}|||${(it.getData() as NewFeedBean?)?.tagPkVoteContainer?.tagId}")
                ReportManager.getInstance()!!.reportListEvent(re2)
            }
            (it.getData() as NewFeedBean?)?.let { feedBean ->
                if (BitFlags.hasFlag(type, flagA)) {
                    reportIds.add(FeedBeanUtils.resolveFeedId(feedBean))
                }
                if (BitFlags.hasFlag(type, flagC)) {
                    voteReportList.add(feedBean)
                }
            }

        }
        // Ids and vote feeds gathered in the loop are each reported once, and only when non-empty.
        if (reportIds.size > 0) {
            reportFeedList(reportIds)
        }
        if (voteReportList.isNotEmpty()) {
            reportVoteFeeds(voteReportList)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRxEvent(event: ShowLoadingEvent) {
        // Runs on the main thread and ignores events whose context is not this fragment's context
        // by identity. Show sets status 11, and hide sets -3.
        if (event.context !== requireContext()) {
            return
        }
        if (event.isShow) {
            tagLineBlankPage.setStatus(11)
        } else {
            tagLineBlankPage.setStatus(-3)
        }
    }
}
