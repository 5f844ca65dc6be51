/*
 * Shows the feed list for one tag: a navigation title, a header with the tag's feed count and sort
 * mode, a feed list, and an entry bar for posting to the tag. The base fragment drives the setup:
 * setupPage finds and builds the views, loadData reads the arguments and creates TagLineViewModel,
 * and initViews attaches the listeners. Two LiveData observers fill the title, the recommended
 * tags and the paged feed list. The paging state lives in mState, mScore and mLoading. Video
 * playback is started again when scrolling stops, on resume and when the fragment is shown, and
 * stopped on pause or hide.
 */
package hy.sohu.com.app.timeline.view

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.valsaro.api.SohuScreenView

import hy.sohu.com.app.HyVideoPlayer
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.event.FindVideoToPlayEvent
import hy.sohu.com.app.feeddetail.view.FeedDetailFragment
import hy.sohu.com.app.feedoperation.bean.FeedDeleteResponseBean
import hy.sohu.com.app.feedoperation.view.CommentHalfScreen
import hy.sohu.com.app.feedoperation.view.RepostHalfScreen
import hy.sohu.com.app.feedoperation.view.RepostPopupWithArrow
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter
import hy.sohu.com.app.timeline.view.widgets.BottomBarBehavior
import hy.sohu.com.app.timeline.view.widgets.HyFeedTagLineHeaderView
import hy.sohu.com.app.timeline.view.widgets.HyFeedTagLineRecommend
import hy.sohu.com.app.common.videoview.HyFullVideoView
import hy.sohu.com.app.timeline.view.widgets.video.VideoChangeBean
import hy.sohu.com.app.timeline.view.widgets.video.VideoChangeListener
import hy.sohu.com.app.timeline.view.widgets.video.VideoChangeManager
import hy.sohu.com.app.timeline.view.widgets.video.VideoPlayController
import hy.sohu.com.app.timeline.viewmodel.TagLineViewModel
import hy.sohu.com.app.ugc.share.base.PublishFeedStateEvent
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean
import hy.sohu.com.app.ugc.share.d.h
import hy.sohu.com.comm_lib.c.b_2
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.DoubleOnClickListener
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.NetUtil
import unnamed.SpUtilMigrations
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.report_module.a.e
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.HyHalfPopItemDialog
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyBubbleWindow
import hy.sohu.com.ui_lib.widgets.HyNavigation

import io.reactivex.functions.BiConsumer

import java.util.ArrayList
import java.util.regex.Pattern

/**
 * Also listens for comment and repost half-screen layout changes, which it uses to scroll the
 * list, and for full-screen video switches, which it uses to show mFullVideoView.
 */
class TagLineFragment : BaseFragment(), CommentHalfScreen.OnCommentUIChangedListener,
    RepostHalfScreen.OnRepostUIChangedListener,
    VideoChangeListener {
    /**
     * Set only in loadData from the TAG_ID argument, so refreshes, paging and reports must run
     * after loadData.
     */
    private lateinit var mTagId: String
    private var mTagName: String? = null
    /**
     * Stays -1 only until loadData, which overwrites it using getInt's default of 0.
     */
    private var mSourcePage = -1
    private var mSourceClick = -1
    private var mSourceProtocal: Int? = 0
    private lateinit var mHyNavigation: HyNavigation
    /**
     * Tells the feed observer whether an incoming page replaces the list (STATE_REFRESH) or is
     * appended to it (STATE_LOADING).
     */
    private var mState = STATE_REFRESH
    private lateinit var mHeaderView: HyFeedTagLineHeaderView
    private lateinit var mLayoutManager: HyLinearLayoutManager
    private lateinit var mTimeLineAdapter: TimelineAdapter
    private lateinit var mRecycleBlankPage: HyBlankPage
    private lateinit var mTagLineViewModel: TagLineViewModel
    private lateinit var mTagLineBlankPage: HyBlankPage
    /**
     * Paging cursor. Refresh requests send 0.0, and each non-empty page replaces this with its
     * pageInfo.score, which the next load-more request then sends.
     */
    private var mScore: Double = 0.0
    /**
     * Set when a request starts and cleared by the feed observer, so onStartLoading cannot send a
     * second page request while one is pending.
     */
    private var mLoading: Boolean = false
    private lateinit var mVideoPlayController: VideoPlayController
    private lateinit var mFullVideoView: HyFullVideoView
    /**
     * Last scroll state from the list. It stays null until the first scroll state change, and
     * while null it stops findVideoToPlayEvent from starting playback.
     */
    private var mFlingStage: Int? = null
    private lateinit var mEnter: LinearLayout
    private lateinit var bottomBarBehavior: BottomBarBehavior
    private lateinit var mRecycleView: HyRecyclerView
    private lateinit var hyBubbleWindow: HyBubbleWindow
    private lateinit var mRecommendTagView: HyFeedTagLineRecommend
    override fun getLayoutId(): Int {
        return R.layout.fragment_tag_feedlist
    }

    /**
     * Order matters here: the views must be found before the init helpers use them, and
     * initRecycleBlankPage must run before initRecycleView, which installs mRecycleBlankPage as
     * the list's placeholder.
     */
    override fun setupPage() {
        mHyNavigation = requireView().findViewById(R.id.title_bar)
        mRecommendTagView = requireView().findViewById(R.id.v_recommend)
        mRecycleView = requireView().findViewById(R.id.rc_timeline)
        mEnter = requireView().findViewById(R.id.ll_tagline_enter)
        bottomBarBehavior = BottomBarBehavior(context, null)
        initTagLineUgcEnterView()
        initTagLineBlankPage()
        initRecycleBlankPage()
        initRecycleView()
        initFullVideoView()
        hyBubbleWindow = HyBubbleWindow(requireContext(), 1000)
        // The input tip appears only until showTagInputTips stores true under this key, so it
        // shows once while that preference is kept.
        if (!SpUtilMigrations.getInstance().getBoolean("key_tag_line_show_tip")) {
            mEnter.postDelayed({
                showTagInputTips()
            }, 1000)
        }
        // A double tap on the navigation bar acts on mRecycleView.
        mHyNavigation.setOnDoubleClickToTopImpl(mRecycleView)

    }

    private fun initTagLineUgcEnterView() {
        b_2.a(mEnter, hy.sohu.com.ui_lib.common.utils.d.b(resources.getDrawable(R.drawable.ic_jointag_normal), true))

    }

    private fun initTagLineBlankPage() {
        mTagLineBlankPage = requireView().findViewById(R.id.timeline_blankpage)
        mTagLineBlankPage.setEmptyTitleText(resources.getString(R.string.no_feed))
        mTagLineBlankPage.setDefaultEmptyImage()
    }

    private fun initRecycleBlankPage() {
        mRecycleBlankPage = HyBlankPage(requireContext())
        mRecycleBlankPage.setEmptyTitleText(getString(R.string.blank_page_default_empty_content))
        mRecycleBlankPage.setDefaultEmptyImage()
        mRecycleBlankPage.setNetTitleText(resources.getString(R.string.no_network_error))
        mRecycleBlankPage.setNetButtonText(resources.getString(R.string.no_network_error_refrsh))
    }

    private fun initRecycleView() {
        mLayoutManager = HyLinearLayoutManager(requireContext())
        mLayoutManager.orientation = RecyclerView.VERTICAL
        mRecycleView.setLayoutManager(mLayoutManager)
        // The blank page stands in for the list when it is empty or when a network error is shown.
        mRecycleView.setPlaceHolderView(mRecycleBlankPage)
        // Refresh and load-more start disabled. The feed observer turns load-more on once the
        // adapter has items.
        mRecycleView.setRefreshEnable(false)
        mRecycleView.setLoadEnable(false)
        mHeaderView = HyFeedTagLineHeaderView(requireContext())
        //        初始化timeline_adapter
        mTimeLineAdapter = TimelineAdapter(requireContext())
        mRecycleView.setAdapter(mTimeLineAdapter)
        mRecycleView.a(mHeaderView)
    }

    private fun initFullVideoView() {
        mFullVideoView = HyFullVideoView(requireContext())
        mFullVideoView.init(requireActivity())
        mFullVideoView.visibility = View.GONE
    }

    /**
     * The registration check lets this method run again without registering the same subscriber
     * twice. onDestroy removes the registration.
     */
    override fun loadData() {
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
        // The !! throws if the arguments are missing or have no TAG_ID, so callers must always
        // pass one.
        mTagId = arguments?.getString(TAG_ID)!!
        mTagName = arguments?.getString(TAG_NAME)
        mSourcePage = arguments?.getInt(SOURCE_PAGE, 0)!!
        mSourceClick = arguments?.getInt(SOURCE_CLICK, 0)!!
        mSourceProtocal = arguments?.getInt(SOURCE_PROTOCAL, 0)
        setNavigationTitleText(mTagName)
        // The ViewModel must exist and its observers must be attached before refreshTimelineData
        // sends the first requests.
        mTagLineViewModel = ViewModelProviders.of(this).get(TagLineViewModel::class.java)
        setLiveDataObserve()
        refreshTimelineData(true)
        mHeaderView.setTagId(mTagId)
    }

    /**
     * Without a network, the method shows the network page and returns early, leaving mState,
     * mLoading and the list unchanged. Retrying is left to the blank page's button.
     */
    private fun refreshTimelineData(isInit: Boolean) {
        if (!NetUtil.checkNet()) {
            // network error page
            mRecycleBlankPage.setStatus(1)
            return
        }

        mState = STATE_REFRESH
        mLoading = true
        mRecycleView.setNoMore(false)
        // Passing isInit false (from a sort change) uses the second blank status instead of the
        // first.
        HyVideoPlayer.a.a(false)
        if (isInit) {
            mTagLineBlankPage.setStatus(11)
        } else {
            mTagLineBlankPage.setStatus(12)
        }
        // Starts again from the first page by sending 0.0 as the cursor, with the sort mode read
        // from preferences for this tag and user.
        mTagLineViewModel.getTagLineFeedsById(0.0, mTagId, getModeValue(mTagId))
        mTagLineViewModel.getTagRecommend(mTagId)
    }

    private fun setLiveDataObserve() {
        // Tag info observer: it updates the title only when the server's tag name differs from the
        // current one, and it always fills the recommended tags.
        mTagLineViewModel.f().observe(this, Observer { data ->
            if (data != null && data.isStatusOk()) {
                if (data.data != null) {
                    // Because this uses let instead of ?.let, the block also runs for a null name.
                    // setNavigationTitleText then ignores the null.
                    data.data?.tagName.let {
                        if (it != mTagName) {
                            setNavigationTitleText(data.data?.tagName)
                        }
                    }
                    mRecommendTagView.setMoreTags(data.data!!.moreTags)
                }
            }
        })
        // Feed page observer. mLoading is cleared first on every result, so a later scroll can
        // request another page.
        mTagLineViewModel.e().observe(this, Observer { data ->
            mLoading = false
            when {
                // On a network or server error, it shows a toast and the network page, hides the
                // tag blank page, and returns early, so the empty and load checks at the end are
                // skipped.
                data != null && (data.isNetError() || data.isServerError()) -> {
                    hy.sohu.com.ui_lib.toast.a_2.a(requireContext())
                    mRecycleBlankPage.setStatus(1)
                    mTagLineBlankPage.visibility = View.GONE
                    return@Observer
                }
                data != null && data.data != null && !data.data?.feedList.isNullOrEmpty() -> {
                    // The !! throws if a non-empty page arrives without pageInfo or score.
                    mScore = data.data?.pageInfo?.score!!
                    when (mState) {
                        // A load-more page is appended, and load-more is turned off when the
                        // server says hasMore is false.
                        STATE_LOADING -> {
                            mTimeLineAdapter.addData(data.data?.feedList)
                            mRecycleView.b()
                            if (null != data.data && !data.data?.pageInfo!!.hasMore) {
                                mRecycleView.setNoMore(true)
                            }
                        }
                        // A refresh page replaces the list and sets the header count from
                        // pageInfo.totalCount.
                        STATE_REFRESH -> {
                            mTimeLineAdapter.clearData()
                            mTimeLineAdapter.addData(data.data?.feedList)
                            mRecycleView.g()
                            mHeaderView.setTagFeedCount(data.data?.pageInfo!!.totalCount)
                            if (mTagLineBlankPage.visibility == View.VISIBLE) {
                                mTagLineBlankPage.visibility = View.GONE
                            }
                        }
                    }
                }
                else -> {
                    when (mState) {
                        STATE_LOADING -> {
                            mRecycleView.b()
                            if (null != data && null != data.data && !data.data?.pageInfo!!.hasMore) {
                                mRecycleView.setNoMore(true)
                            }
                        }
                        STATE_REFRESH -> {
                            mRecycleView.g()
                            if (mTagLineBlankPage.visibility == View.VISIBLE) {
                                mTagLineBlankPage.visibility = View.GONE
                            }
                        }
                    }
                }
            }

            // Runs after both non-error branches. For example, a refresh that returns no feeds
            // leaves the adapter at 0 items, so the empty page is shown and load-more is turned
            // off. Otherwise load-more is turned on.
            if (mTimeLineAdapter.itemCount == 0) {
                // empty page
                mRecycleBlankPage.setStatus(2)
                mRecycleView.setLoadEnable(false)
            } else if (!mRecycleView.getLoadEnabled()) {
                mRecycleView.setLoadEnable(true)
            }

        })
    }

    override fun initViews() {
        mHyNavigation.setDefaultGoBackClickListener(activity)

        mVideoPlayController = VideoPlayController(requireContext())
        mVideoPlayController.setListView(mRecycleView)

        // When scrolling reaches idle (state 0), this picks a video to play, reports exposure and
        // shows the entry bar again. Every state change also closes the repost popup with
        // animation.
        mRecycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                mFlingStage = newState
                if (newState == 0) {
                    mVideoPlayController.findVideoToPlay()
                    mTagLineViewModel.reportExpose(requireContext())
                    bottomBarBehavior.show(mEnter)
                }
                notifyRepostPopupDismissEvent(true)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Logger2.i("gj", dy.toString())
                // Scrolling with a positive dy closes the tip bubble if it is showing.
                if (dy > 0 && hyBubbleWindow != null && hyBubbleWindow.isShowing()) {
                    hyBubbleWindow.a()
                }
            }
        })
        mRecycleView.setOnItemLongClickListener(ItemLongClickListener())
        mRecycleView.setOnLoadAndRefreshListener(object : hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.d {
            override fun onStartRefreshing() {

            }

            // Ignored while any request is in flight. Otherwise it switches to STATE_LOADING and
            // asks for the page after mScore.
            override fun onStartLoading(from: Int) {
                if (!mLoading) {
                    mLoading = true
                    mState = STATE_LOADING
                    mTagLineViewModel.getTagLineFeedsById(mScore, mTagId, getModeValue(mTagId))
                }
            }
        })

        // After a feed is deleted, the header count is reduced by one. For example, a count of 1
        // becomes 0, so the header is removed and the empty page is shown. The updated feed is
        // then broadcast.
        mTimeLineAdapter.setDeleteCallback(BiConsumer { _: BaseResponse<FeedDeleteResponseBean>?, feedBean: NewFeedBean? ->
            var feedCount = mHeaderView.getTagFeedCount()
            feedCount -= 1
            if (feedCount <= 0) {
                mRecycleView.d(mHeaderView)
                mRecycleBlankPage.setStatus(2)
            }
            mHeaderView.setTagFeedCount(feedCount)
            updateTimelineFeed(feedBean)

        })

        mRecycleView.setOnItemClickListener(object : HeaderAndFooter.a_2 {
            override fun OnItemClick(view: View?, position: Int) {
                // The cast throws if the item at this position is not a NewFeedBean.
                val newFeedBean: NewFeedBean = mTimeLineAdapter.getItem(position) as NewFeedBean
                ActivityModel.toFeedDetailActivity(requireContext(), newFeedBean, false, 1)
            }
        })

        // Retrying from the network page counts as a first load, so it uses the isInit blank
        // status.
        mRecycleBlankPage.setNetButtonClickListener(View.OnClickListener { refreshTimelineData(true) })

        mEnter.setOnClickListener(EnterClickListener(this))

        // A long press reports event 140 with the tag id, opens the text share screen with this
        // tag already filled in, and adds the tag name to history. Returning true consumes the
        // press, so the normal click listener does not also run.
        mEnter.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                val event = e()
                event.a(140)
                event.b(mTagId)
                val report = hy.sohu.com.report_module.b_2.a.b()
                if (report != null) {
                    report.a(event)
                }
                val param = TagSuggestBean().TagBean()
                param.tagId = mTagId
                param.tagName = mTagName
                ActivityModel.toInnerShareFeedTextActivity(requireContext(), param)
                addTagToHistory()
                return true
            }
        })

        mHyNavigation.setImageRight1ClickListener(DoubleOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Builds the half-screen menu items, which createPopItemModel links to
                // HalfPopItemClickListener by tag. It then shows the dialog and reports event 118
                // with the tag id.
                val list = ArrayList<HyHalfPopItemDialog.HalfPopItem>()
                createPopItemModel(getString(R.string.tagline_ugc_feed), 0, true)
                list.add(createPopItemModel(requireContext().resources.getString(R.string.send_to_chat), 1, true))

                HyHalfPopItemDialog.a_2(requireContext()).a(list).a(true).a().show()
                val report = hy.sohu.com.report_module.b_2.a.b()
                if (report != null) {
                    report.a(118, 0, "", mTagId)
                }
            }
        }))

        // Both sort choices only trigger a refresh. The new order comes from whatever getModeValue
        // reads under getModeKey for this tag.
        mHeaderView.setOnModeClickListener(object : HyFeedTagLineHeaderView.OnModeChangeListener {
            override fun onTimeSort() {
                refreshTimelineData(false)
            }

            override fun onCompositeSort() {
                refreshTimelineData(false)
            }
        })
    }

    fun notifyRepostPopupDismissEvent(hasAnim: Boolean) {
        RepostPopupWithArrow.notifyRepostPopupDismissEvent(requireContext(), hasAnim)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun findVideoToPlayEvent(event: FindVideoToPlayEvent) {
        if (mVideoPlayController != null) {
            // A video is looked for only when the list is idle. Before the first scroll,
            // mFlingStage is null, so the event is ignored.
            if (mFlingStage != null && mFlingStage == RecyclerView.SCROLL_STATE_IDLE) {
                mVideoPlayController.findVideoToPlay(100)
            }
        }
    }

    fun getTitleTagText(text: String): String {
        // For example, "cats" becomes "# cats".
        return String.format("%s%s", "# ", text)
    }

    /**
     * A null name leaves the title unchanged. Names that contain an emoji go through setEmojiTitle
     * instead.
     */
    fun setNavigationTitleText(text: String?) {
        if (null != text) {
            if (isEmoji(text)) {
                mHyNavigation.setEmojiTitle(getTitleTagText(text))
            } else {
                mHyNavigation.setTitle(getTitleTagText(text))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPublishTag(stateEvent: PublishFeedStateEvent) {
        // Only states 0 and 1 show a toast. Any other state is ignored.
        when (stateEvent.a()) {
            0//fail
            -> {
                hy.sohu.com.ui_lib.toast.a_2.b(requireContext(), getString(R.string.feed_send_faile))
            }
            1//success
            -> {
                hy.sohu.com.ui_lib.toast.a_2.b(requireContext(), getString(R.string.feed_send_sucess))
            }
        }
    }

    fun isEmoji(text: String): Boolean {
        // find() needs only one matching character anywhere in the text, so a single symbol from
        // these ranges inside a long name is enough to return true.
        return Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]|[\\ud83e\\udd00-\\ud83e\\uddff]|[\\u2300-\\u23ff]|[\\u2500-\\u25ff]|[\\u2100-\\u21ff]|[\\u00a9\\u00ae]|[\\u2b00-\\u2bff]|[\\u2d06]|[\\u3030]")
            .matcher(text).find()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here ends the pairing with registerOut in onResume, so onViewChange is not
        // called while the fragment is paused.
        VideoChangeManager.unregisterOut()
        HyVideoPlayer.a.o()

        // The repost popup is closed without animation when pausing.
        notifyRepostPopupDismissEvent(false)

        //        隐藏面板
        hy.sohu.com.app.feedoperation.a.b_2.a.a().b()
    }

    /**
     * 展示输入一个话题
     */
    private fun showTagInputTips() {
        // The bubble points at the entry bar. The flag is saved right after it shows, so the tip
        // is not shown again.
        val contentView = hyBubbleWindow.f(4).g(14).e(25).a("还可以长按哦").b(true).b().c()
        contentView.a(mEnter)
        SpUtilMigrations.getInstance().putBoolean("key_tag_line_show_tip", true)
    }

    override fun getReportPageEnumId(): Int {
        return 22
    }

    override fun onResume() {
        super.onResume()
        // Registers for full-screen video switches. If the full-screen view is visible, playback
        // goes to HyVideoPlayer; otherwise a list video is looked for.
        VideoChangeManager.registerOut(this)
        if (mFullVideoView.visibility != View.VISIBLE) {
            mVideoPlayController.findVideoToPlay(200)
        } else {
            HyVideoPlayer.a.n()
        }
        // Attaches the panel helper to this fragment's root layout. onPause calls the same
        // helper's b() to hide it.
        hy.sohu.com.app.feedoperation.a.b_2.a.a().a(requireView().findViewById<FrameLayout>(R.id.rootLayout)).a(this).a()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the tip bubble if it is still showing, then removes the event bus registration
        // made in loadData.
        if (hyBubbleWindow != null) {
            if (hyBubbleWindow.isShowing()) {
                hyBubbleWindow.a()
            }
        }
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unRegister(this)
        }
    }

    private fun updateTimelineFeed(event: NewFeedBean?) {
        // A null feed is ignored. Otherwise mTimelineFeedId is set to feedId before
        // FeedDetailFragment.UpdateFeedEvent is posted.
        event?.let {
            it.mTimelineFeedId = it.feedId
            // post event
            val postEvent = FeedDetailFragment.UpdateFeedEvent(event, true)
            RxBus.getDefault().post(postEvent)
        }
    }

    override fun onFragmentBackPressed(): Boolean {
        // While full-screen video is shown, back leaves full screen and the press is consumed.
        // Otherwise false lets the host handle it.
        if (mFullVideoView.visibility == View.VISIBLE) {
            mFullVideoView.goBack()
            return true
        }
        return false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding stops playback only if HyVideoPlayer.a.p() is true, and showing looks for a list
        // video. Any Exception thrown here is caught and ignored.
        try {
            if (hidden) {
                if (HyVideoPlayer.a.p()) {
                    HyVideoPlayer.a.o()
                }
            } else {
                mVideoPlayController.findVideoToPlay(100)
            }
        } catch (e: Exception) {
        }
    }

    override fun getReportSourcePage(): Int {
        return mSourcePage
    }

    override fun getReportSourceClick(): Int {
        return mSourceClick
    }

    override fun getReportContent(): String {
        // For example, the name "cats" and id "42" give "cats|||42". A null name is formatted as
        // "null".
        return String.format("%s%s%s", mTagName, "|||", mTagId)
    }

    /**
     * Called after registerOut(this). It makes the full-screen view visible, which onResume and
     * onFragmentBackPressed then check.
     */
    override fun onViewChange(currentPlayer: SohuScreenView?, videoPlayBean: VideoChangeBean?) {
        mFullVideoView.visibility = View.VISIBLE
        mFullVideoView.show(requireActivity() as BaseActivity, currentPlayer, videoPlayBean)
    }

    /**
     * Both the repost and comment panels scroll the list by lastView and the status bar height.
     * Each panel's close callback calls c() on the list.
     */
    override fun onRepostLocationChanged(firstPosition: Int, lastView: View?) {
        val statusBarHeight: Int = DensityUtils.getStatusBarHeight(requireContext())
        mRecycleView.a(lastView, statusBarHeight, 1)
    }

    override fun onRepostHalfScreenClose() {
        mRecycleView.c()
    }

    override fun onCommentUILocationChanged(firstPosition: Int, lastView: View?, hasBrightLine: Boolean) {
        val statusBarHeight: Int = DensityUtils.getStatusBarHeight(requireContext())
        mRecycleView.a(lastView, statusBarHeight, 1)
    }

    override fun onCommentHalfScreenClose() {
        mRecycleView.c()
    }

    /**
     * Each item carries its tag into HalfPopItemClickListener together with this fragment, so the
     * listener can tell which entry was chosen.
     */
    private fun createPopItemModel(title: String, tag: Int, enabled: Boolean): HyHalfPopItemDialog.HalfPopItem {
        val item = HyHalfPopItemDialog.HalfPopItem()
        item.a = title
        item.d = enabled
        item.b = HalfPopItemClickListener(this, tag)
        return item
    }

    internal fun addTagToHistory() {
        // Nothing is recorded when the tag name is null.
        mTagName?.let {
            h.a.a(it)
        }
    }

    fun tryHidePopupWindow() {
        mHeaderView.tryHidePopupWindow()
    }

    companion object {
        const val TAG_ID = "tagid"
        const val TAG_NAME = "tagname"
        const val SOURCE_PAGE = "sourcePage"
        const val SOURCE_CLICK = "sourceClick"
        const val SOURCE_PROTOCAL = "sourceProtocal"
        const val STATE_LOADING = 0
        const val STATE_REFRESH = 1
        const val FROM_OTHER = 0
        const val FROM_PROTOCAL = 1
        /**
         * For example, tag "42" and user "u1" give "tag_sort_mode_42_u1", so each user has a
         * separate sort mode for each tag.
         */
        fun getModeKey(tagId: String): String {
            val curUser = unnamed.UserManager2.getInstance()
            return "tag_sort_mode_${tagId}_${curUser.getUserId()}"
        }

        fun getModeValue(tagId: String): Int {
            // When no mode has been stored for this tag and user, 1 is returned.
            return SpUtilMigrations.getInstance().getInt(getModeKey(tagId), 1)
        }
    }
}
