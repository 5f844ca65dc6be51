/*
 * Drives the discover page: it requests paged discover data through DiscoverViewModel, shows it
 * with DiscoverAdapter in a HyRecyclerView, and forwards side data (recommendations, circles,
 * tags, parties, recommended feeds) as RxBus events for other views to pick up. Paging state is
 * held in mScore, mLoadedScore, mState and mLoading: a request sets mLoading, and the LiveData
 * observers clear it, move the cursor forward on success and roll it back on failure. A refresh
 * that returns items starts a second request for recommended feeds, which is paged by its own
 * cursor mScoreForFeeds and may carry a just-published feed id. RxBus registration starts in
 * loadData and ends in onDestroy, while the feed-operation and permission helpers are bound on
 * resume and released on pause.
 */
package hy.sohu.com.app.discover.view

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.appbar.AppBarLayout
import com.sohu.generate.UserOrCircleSearchActivityLauncher

import hy.sohu.com.app.MainActivity
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.bean.CircleListBean
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.common.event.FindVideoToPlayEvent
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.discover.event.DiscoverCircleListEvent
import hy.sohu.com.app.discover.event.DiscoverFeedsEvent
import hy.sohu.com.app.discover.event.DiscoverLoadMoreEvent
import hy.sohu.com.app.discover.event.DiscoverPartyEvent
import hy.sohu.com.app.discover.event.DiscoverRecBeanEvent
import hy.sohu.com.app.discover.event.DiscoverRefreshEvent
import hy.sohu.com.app.discover.event.DiscoverRefreshFeedsEvent
import hy.sohu.com.app.discover.event.DiscoverRetryEvent
import hy.sohu.com.app.discover.event.DiscoverTagEvent
import hy.sohu.com.app.discover.bean.DiscoverComboBean
import hy.sohu.com.app.discover.bean.DiscoverPartyResponseBean
import hy.sohu.com.app.discover.bean.DiscoverRecResponseBean
import hy.sohu.com.app.discover.bean.DiscoverTagResponseBean
import hy.sohu.com.app.discover.util.DiscoverExposureHelper
import hy.sohu.com.app.discover.util.DiscoverManager
import hy.sohu.com.app.discover.view.adapter.DiscoverAdapter
import hy.sohu.com.app.discover.viewmodel.DiscoverViewModel
import hy.sohu.com.app.feedoperation.helper.FeedOperationBinder
import hy.sohu.com.app.feedoperation.helper.PermissionRequester
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import hy.sohu.com.comm_lib.utils.DoubleOnClickListener
import unnamed.Logger2
import unnamed.StringUtil2
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnDoubleClickToTopListener
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.search.HySearchBar
import hy.sohu.com.ui_lib.widgets.HyNavigation

/**
 * 发现页面
 */

class DiscoverFragment : BaseFragment() {

    /**
     * Value of mState for an append-style page load: setDiscoverData then appends items instead of
     * replacing them and does not fetch recommended feeds.
     */
    private var STATE_LOADING = 0
    private val STATE_REFRESH = 1
    /**
     * Starts as refresh, so the first response replaces the adapter content and starts the
     * recommended-feed request.
     */
    private var mState = STATE_REFRESH

    private lateinit var mViewModel: DiscoverViewModel
    /**
     * Paging cursor sent to loadDiscoverData: 0 asks for the first page, and after a non-empty
     * page it holds the discScore of that page's last item.
     */
    private var mScore = 0L
    /**
     * Last cursor that produced data; on a failed or null response mScore is reset to this value
     * so the next load-more repeats the same page.
     */
    private var mLoadedScore = 0L
    /**
     * Set when a page comes back empty; discoverLoadMoreEvent skips loading while it is set, and
     * getFindData clears it.
     */
    private var mNomore = false
    private lateinit var mAdapter: DiscoverAdapter

    /**
     * Guard against overlapping requests: set by getFindData and refreshFind, and cleared only
     * when a combo or discover response arrives.
     */
    private var mLoading = false
    /**
     * Only ever set to true, so once any item has loaded, the retry, no-data and loading
     * placeholders are never shown again.
     */
    private var mHasDiscoverDatas = false

    /**
     * Height of the search row, measured after layout; while it is 0 the navigation alpha is left
     * unchanged.
     */
    private var mAppBarHeight = 0
    private var mAlpha = 0f

    /**
     * Separate cursor for recommended feeds: reset to 0 on each refresh that returns items, and
     * updated from pageInfo.score of each recommended-feed response.
     */
    private var mScoreForFeeds = 0.0

    /**
     * Id of a feed the user just published; it is sent with the next recommended-feed request and
     * cleared right after, so it is sent only once.
     */
    private var publishFeedId = ""


    companion object {
        const val NOT_TO_FEED = 0 //没有置顶发布的feed
        const val SCROLL_TO_FEED_NO_ANIM = 1 //置顶发布的feed，刷新的时候，不显示刷新动画
        const val SCROLL_TO_FEED_WITH_ANIM = 2//置顶发布的feed，刷新的时候，显示刷新动画
    }

    /**
     * Mode copied into each DiscoverFeedsEvent; getFindData resets it to NOT_TO_FEED, and
     * discoverRefreshFeedsEvent sets one of the other two.
     */
    private var scrolltoFeed = 0  //1:脱层发布的feed，刷新的时候，不显示刷新的蒙层，2：脱层发布feed，刷新的时候，显示刷新的蒙层

    override fun getLayoutId(): Int = R.layout.fragment_discover

    /**
     * Loading and refreshing stay disabled until setDiscoverData gets a non-null feed list, so the
     * user cannot pull before the first page exists.
     */
    override fun setupPage() {
        (view?.findViewById(R.id.rc_discover) as? HyRecyclerView)?.setLoadEnable(false)
        (view?.findViewById(R.id.rc_discover) as? HyRecyclerView)?.setRefreshEnable(false)
        (view?.findViewById(R.id.rc_discover) as? HyRecyclerView)?.setHeaderViewColor(resources.getColor(R.color.white))
        mAdapter = DiscoverAdapter(requireContext(), this)
        (view?.findViewById(R.id.rc_discover) as? HyRecyclerView)?.adapter = mAdapter
        // The search row is measured inside post because its measuredHeight is still 0 before the
        // first layout pass.
        mAdapter.initDiscoverData()
        (view?.findViewById(R.id.discover_appbar) as? AppBarLayout)?.post(Runnable { mAppBarHeight = (view?.findViewById(R.id.rl_discover_search) as? RelativeLayout)?.measuredHeight ?: 0 })
    }

    /**
     * Registration is checked first because this method may run more than once for the same
     * instance, while onDestroy unregisters only once.
     */
    override fun loadData() {
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
        (view?.findViewById(R.id.discover_fragment_blankpage) as? HyBlankPage)?.setStatus(11)
        mViewModel = ViewModelProvider(this).get(DiscoverViewModel::class.java)
        // First load: mState is still STATE_REFRESH and mScore is 0, so the response replaces the
        // adapter content.
        getFindData(true)
    }

    override fun onFragmentResume(isActivityResume:Boolean) {
        super.onFragmentResume(isActivityResume)
        RxBus.getDefault().post(RecordAndReportDataEvent())
        RxBus.getDefault().post(FindVideoToPlayEvent(FindVideoToPlayEvent.Page.DISCOVER))
        // Helpers are bound to this fragment's root view on every resume and released in
        // onFragmentPause, so only the visible fragment holds them.
        FeedOperationBinder.getInstance().bindFragment(this).bindRootView(view?.findViewById(R.id.rl_discover_root) as ViewGroup).start()
        PermissionRequester.getInstance().bindRootView(view?.findViewById(R.id.rl_discover_root) as ViewGroup).bindFragment(this).setCallback(object : PermissionRequester.PermissionCallback {
            override fun onPermissionAllow() {
                (view?.findViewById(R.id.discover_fragment_blankpage) as? HyBlankPage)?.setStatus(12)
                (view?.findViewById(R.id.discover_fragment_blankpage) as? HyBlankPage)?.setVisibility(View.VISIBLE)
            }

            override fun onSuccess() {
                (view?.findViewById(R.id.discover_fragment_blankpage) as? HyBlankPage)?.setStatus(3)
            }

            override fun onFailed() {
                (view?.findViewById(R.id.discover_fragment_blankpage) as? HyBlankPage)?.setStatus(3)
            }
        }).request()//申请权限
    }
    /**
     * Pairs with the registration in loadData; the check avoids unregistering a subscriber that
     * was never registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(RxBus.getDefault().isRegistered(this)){
            RxBus.getDefault().unRegister(this)
        }

    }

    override fun getReportPageEnumId(): Int {
        return 72
    }

    /**
     * Releases the singletons bound in onFragmentResume so they do not keep this fragment's views
     * while it is hidden.
     */
    override fun onFragmentPause(isActivityPause:Boolean) {
        super.onFragmentPause(isActivityPause)

        PermissionRequester.getInstance().release()
        FeedOperationBinder.getInstance().release()
    }

    /**
     * Calls setLiveDataObserve, which reads the lateinit mViewModel, so loadData must have run
     * before this or the access throws.
     */
    override fun initViews() {
        (view?.findViewById(R.id.rc_discover) as? HyRecyclerView)?.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener{
            // A pull-to-refresh restarts paging from cursor 0 and clears the list's no-more
            // footer; if a request is already in flight the pull is ignored.
            override fun onStartRefreshing() {
                if (!mLoading) {
                    mState = STATE_REFRESH
                    mScore = 0L
                    (view?.findViewById(R.id.rc_discover) as? HyRecyclerView)?.setNoMore(false)
                    getFindData()
                }
            }

            // Load-more keeps the current mScore, so the request continues after the last item
            // already shown.
            override fun onStartLoading(position: Int) {
                if (!mLoading) {
                    mState = STATE_LOADING
                    getFindData()
                }
            }

        })
        (view?.findViewById(R.id.discover_appbar) as? AppBarLayout)?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                (view?.findViewById(R.id.navi_discover) as? HyNavigation)?.let {
                    // At offset 0 the bar is fully expanded and the search row is visible, so the
                    // compact navigation is hidden.
                    if (verticalOffset == 0) {//满展开状态
                        (view?.findViewById(R.id.navi_discover) as? HyNavigation)?.setVisibility(View.GONE)
                    } else {
                        (view?.findViewById(R.id.navi_discover) as? HyNavigation)?.setVisibility(View.VISIBLE)
                    }

                    if (mAppBarHeight > 0)
                    {
                        // Opacity grows with collapse: with a 120 px search row and an offset of
                        // -60, alpha is 60 / 120 = 0.5.
                        mAlpha = Math.abs(verticalOffset).toFloat() / mAppBarHeight
                        (view?.findViewById(R.id.navi_discover) as? HyNavigation)?.setAlpha(mAlpha)
                    }

                }
            }
        })
        (view?.findViewById(R.id.discover_searchbar) as? HySearchBar)?.setOnSearchClickListener(DoubleOnClickListener(View.OnClickListener {
            gotoSearch()
        }))
        (view?.findViewById(R.id.navi_discover) as HyNavigation).setImageLeftClickListener(DoubleOnClickListener(View.OnClickListener {
            gotoSearch()
        }))
        (view?.findViewById(R.id.navi_discover) as HyNavigation).setOnDoubleClickToTopImpl(object : OnDoubleClickToTopListener {
            // Only scrolls to the top and broadcasts DiscoverRefreshEvent; unlike refreshFind it
            // starts no data request.
            override fun onDoubleClick() {
                (view?.findViewById(R.id.discover_appbar) as? AppBarLayout)?.setExpanded(true)
                (view?.findViewById(R.id.rc_discover) as? HyRecyclerView)?.let {
                    (view?.findViewById(R.id.rc_discover) as? HyRecyclerView)?.scrollToPosition(0)
                }

                RxBus.getDefault().post(DiscoverRefreshEvent())
            }
        })
        setLiveDataObserve()
    }

    private fun setLiveDataObserve() {
        // The combo response carries the discover page and recommendations together; if the status
        // is not OK or data is null, the request counts as failed.
        mViewModel.getComboLiveData().observe(this, Observer<BaseResponse<DiscoverComboBean>> { t ->
            if (t.isStatusOk200() && t.data != null) {
                setDiscoverData(t.data?.discoverResponse?.data?.let { t.data?.discoverResponse?.data })
                t.data?.discoverRecResponse?.let {
                    it.data?.let {
                        postDicoverRecData(it)
                    }
                }
            } else {
                // Failure path: clears the loading guard, rolls the cursor back and stops the
                // list's loading and refresh indicators.
                mLoading = false
                mScore = mLoadedScore
                (view?.findViewById(R.id.rc_discover) as? HyRecyclerView)?.finishLoadMore()
                (view?.findViewById(R.id.rc_discover) as? HyRecyclerView)?.finishRefresh()
                (view?.findViewById(R.id.discover_fragment_blankpage) as? HyBlankPage)?.setStatus(3)
                if (!mHasDiscoverDatas) {
                    mAdapter.setPlaceHolder(DiscoverManager.DiscoverStatus.retry)
                }
            }
        })
        // No status check here: a response with null data goes to setDiscoverData, whose null
        // branch rolls the cursor back.
        mViewModel.getDiscoverLiveData().observe(this, Observer<BaseResponse<NewTimelineBean>> { t ->
            t?.let {
                setDiscoverData(t.data)
            }
        })
        mViewModel.getRecommendLiveData().observe(this, Observer<BaseResponse<List<DiscoverRecResponseBean>>> { t ->
            t?.let {
                it.data?.let { postDicoverRecData(it) }
            }
        })
        mViewModel.getCircleListLiveData().observe(this, Observer<BaseResponse<CircleListBean>> { t ->
            t?.let {
                it.data?.let {
                    // Circle, tag and party data are forwarded only while DiscoverManager reports
                    // active, otherwise the response is dropped.
                    if(DiscoverManager.getInstance().isActive()) {
                        RxBus.getDefault().post(DiscoverCircleListEvent(it))
                    }
                }
            }
        })
        mViewModel.getTagLiveData().observe(this, Observer<BaseResponse<DiscoverTagResponseBean>> { t ->
            t?.let {
                it.data?.let {
                    if(DiscoverManager.getInstance().isActive()) {
                        RxBus.getDefault().post(DiscoverTagEvent(it))
                    }
                }
            }
        })

        mViewModel.getPartyLiveData().observe(this, Observer<BaseResponse<DiscoverPartyResponseBean>> { t ->
            t?.let {
                it.data?.let {
                    if(DiscoverManager.getInstance().isActive()) {
                        RxBus.getDefault().post(DiscoverPartyEvent(it))
                    }
                }
            }
        })

        // The blank page is set to status 3 for every response, even one that has no data or
        // arrives while DiscoverManager is inactive.
        mViewModel.getRecFeedsLiveData().observe(this, Observer<BaseResponse<NewTimelineBean>> {
            t ->
            (view?.findViewById(R.id.discover_fragment_blankpage) as? HyBlankPage)?.setStatus(3)
            t?.let {
              it.data?.let {
                  if(DiscoverManager.getInstance().isActive()) {
                      Logger2.d("zf", "mDiscoverRecFeeds  = " + "${scrolltoFeed}")
                      // The event takes scrolltoFeed as it stands when the response arrives, which
                      // may differ from its value when the request was sent.
                      val feedsEvent = DiscoverFeedsEvent(it.feedList,scrolltoFeed)
                      it.pageInfo?.let {
                          mScoreForFeeds = it.score.toDouble()
                      }
                      RxBus.getDefault().post(feedsEvent)
                  }
              }
          }

        })

    }


    private fun postDicoverRecData(list: List<DiscoverRecResponseBean>) {
        RxBus.getDefault().post(DiscoverRecBeanEvent(list))
    }

    /**
     * Common handler for combo and discover responses: it ends the loading state, then either
     * applies the page, marks the end of the list, or restores the cursor.
     */
    private fun setDiscoverData(newTimelineBean: NewTimelineBean?) {
        Logger2.d("bigcatduan111", "get mDiscoverBeans")
        mLoading = false
        (view?.findViewById(R.id.discover_fragment_blankpage) as? HyBlankPage)?.setStatus(3)
        (view?.findViewById(R.id.rc_discover) as? HyRecyclerView)?.finishLoadMore()
        (view?.findViewById(R.id.rc_discover) as? HyRecyclerView)?.finishRefresh()
        newTimelineBean?.feedList?.let {
            (view?.findViewById(R.id.rc_discover) as? HyRecyclerView)?.setLoadEnable(true)
            (view?.findViewById(R.id.rc_discover) as? HyRecyclerView)?.setRefreshEnable(true)
            if (it.size > 0) {
                mHasDiscoverDatas = true
                // Next cursor is the score of the last item: for a page whose last item has
                // discScore 5000, the next load-more asks for items after 5000.
                mScore = newTimelineBean.feedList[newTimelineBean.feedList.size - 1].discScore
                mLoadedScore = mScore
                if (mState == STATE_REFRESH) {
                    mAdapter.setDiscoverData(it)
                    mScoreForFeeds = 0.0
                    // Only a refresh restarts recommended feeds from cursor 0; appended pages
                    // leave that stream alone.
                    getRecFeedsData()
                } else {
                    mAdapter.addDiscoverData(it)
                }
                //启动发现页曝光监测
                DiscoverExposureHelper.DiscoverReporter.getInstance().startMonitor(view?.findViewById(R.id.rc_discover) as HyRecyclerView)
            } else {
                // An empty page ends paging; the no-data placeholder appears only if the list has
                // never held an item.
                mNomore = true
                if (mState == STATE_REFRESH && !mHasDiscoverDatas) {
                    mAdapter.setPlaceHolder(DiscoverManager.DiscoverStatus.nodata)
                }
                (view?.findViewById(R.id.rc_discover) as? HyRecyclerView)?.setNoMore(true)
            }

        } ?: run {
            // A null feed list is treated as a failure and the cursor is rolled back, but mNomore
            // and the loading toggles are left as they were.
            mScore = mLoadedScore
            if (!mHasDiscoverDatas) {
                mAdapter.setPlaceHolder(DiscoverManager.DiscoverStatus.retry)
            }
        }

    }
    /**
     * Sends the current recommended-feed cursor and any pending published id, then clears the id
     * so later requests do not repeat it.
     */
    private fun getRecFeedsData(){
        Logger2.d("zf", "getRecFeedsData publishFeedId =  " + "$publishFeedId")
        mViewModel.loadRecFeeds(mScoreForFeeds,publishFeedId)
        if(StringUtil2.isNotEmpty(publishFeedId)){
            publishFeedId = ""
        }

    }

    /**
     * Public entry that scrolls to the top and broadcasts DiscoverRefreshEvent even when a load is
     * in flight; only the reload itself waits for mLoading to be false.
     */
    fun refreshFind() {
        (view?.findViewById(R.id.discover_appbar) as? AppBarLayout)?.setExpanded(true)
        (view?.findViewById(R.id.rc_discover) as? HyRecyclerView)?.let {
            (view?.findViewById(R.id.rc_discover) as? HyRecyclerView)?.scrollToPosition(0)
        }
        RxBus.getDefault().post(DiscoverRefreshEvent())

        if (!mLoading) {
            (view?.findViewById(R.id.rc_discover) as? HyRecyclerView)?.setNoMore(false)
            // mLoading is already true when autoRefresh runs, so if that call reaches
            // onStartRefreshing, its guard skips a second request.
            mLoading = true
            mState = STATE_REFRESH
            (view?.findViewById(R.id.rc_discover) as? HyRecyclerView)?.setNoMore(false)
            mScore = 0L
            getFindData()
            (view?.findViewById(R.id.rc_discover) as? HyRecyclerView)?.autoRefresh(false)

        }
    }

    /**
     * isFirstInitData 是否是首次数据加载
     */
    private fun getFindData(isFirstInitData: Boolean = false) {
        // Each new request clears any pending scroll-to-feed mode, so a mode set while an earlier
        // request was in flight does not carry over.
        mLoading = true
        mNomore = false
        scrolltoFeed = NOT_TO_FEED
        Logger2.d("zf", "getFindData refresh = " + "${scrolltoFeed}")
        mViewModel.loadDiscoverData(mScore,isFirstInitData)
    }

    /**
     * Opens user-or-circle search and passes MainActivity's current tab; if the host is not a
     * MainActivity, both values are null.
     */
    private fun gotoSearch() {
        val location = IntArray(2)
        (view?.findViewById(R.id.discover_searchbar) as? HySearchBar)?.getLocationOnScreen(location)
        val activity = activity as? MainActivity
        UserOrCircleSearchActivityLauncher.Builder().setMTabName(activity?.mCurrentTab).lunch(activity)

    }

    /**
     * 刷新发现页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun discoverRefreshFeedsEvent(event: DiscoverRefreshFeedsEvent) {
        // The id is stored before the branch so that, when loading is deferred, it is still picked
        // up by the next getRecFeedsData.
        publishFeedId = event.publishFeedId
        Logger2.d("zf", "discoverRefreshFeedsEvent publishFeedId =  " + "${publishFeedId},refresh = ${scrolltoFeed}")
        ReportManager.getInstance()!!.report(291)
        // With data shown and no request in flight, recommended feeds are fetched at once without
        // the refresh animation; otherwise only the mode is recorded for a later fetch.
        if (mHasDiscoverDatas && !mLoading) {

            scrolltoFeed = SCROLL_TO_FEED_NO_ANIM
            (view?.findViewById(R.id.discover_fragment_blankpage) as? HyBlankPage)?.setStatus(9)
            // Uses the current mScoreForFeeds, which is not reset here, unlike in a full refresh.
            getRecFeedsData()

        } else {
            scrolltoFeed = SCROLL_TO_FEED_WITH_ANIM
        }


    }

    /**
     * 点击重试
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun discoverRetryEvent(event: DiscoverRetryEvent) {
        // The loading placeholder and blank status are shown only while the list is empty;
        // getFindData(true) always runs and keeps the current cursor and mState.
        if (!mHasDiscoverDatas) {
            (view?.findViewById(R.id.discover_fragment_blankpage) as? HyBlankPage)?.setStatus(11)
            mAdapter.setPlaceHolder(DiscoverManager.DiscoverStatus.loading)
        }
        getFindData(true)
    }

    /**
     * 加载更多
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun discoverLoadMoreEvent(event: DiscoverLoadMoreEvent) {
        // Needs all three: no request in flight, the list not refreshing (a missing list yields
        // null, which fails the comparison) and the end not yet reached.
        if (!mLoading && ((view?.findViewById(R.id.rc_discover) as? HyRecyclerView)?.isRefreshing()== false) && !mNomore) {
            mState = STATE_LOADING
            getFindData()
        }
    }

}
