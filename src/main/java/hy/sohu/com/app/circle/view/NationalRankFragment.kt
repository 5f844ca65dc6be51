/*
 * Shows a national ranking feed inside a collapsing app bar, with a push-subscription button and a
 * notification-permission bar. initView takes the shared ResultCarrier from the activity's
 * ViewModelStoreOwner, sets up the app bar and adds a nested RankFeedListFragment through
 * ListFragmentUtils. The callbacks for that list create the CircleFeedListBinder that holds the
 * subscription-status LiveData. The push button reads that status and either opens a permission
 * dialog or calls viewModel.subscribe. initData then observes the status and the subscribe result
 * to update the button, show toasts and toggle the permission bar. The nested fragment handles
 * refresh and load-more, the new-feed toast and exposure reporting.
 */
package hy.sohu.com.app.circle.view

import androidx.lifecycle.LifecycleOwner

import unnamed.FeedBeanUtils
import androidx.lifecycle.ViewModelProvider


import unnamed.RxBus
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleFeedListResponse
import hy.sohu.com.app.circle.event.CircleFeedOperationEvent
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.report_module.ReportManager
import unnamed.ActivityUtils
import unnamed.AnalyticsEvent
import unnamed.BitFlags
import unnamed.DoubleClickListener
import unnamed.StatEvent
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter
import unnamed.BaseDialogFragment
import unnamed.BaseFragment2
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseFeedFragment
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import unnamed.ButtonClickBinder
import unnamed.CircleFeedListBinder
import unnamed.ExposureItem
import unnamed.CommonDialog2
import hy.sohu.com.app.timeline.view.widgets.feedlist.LoadDataListener
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter
import unnamed.ListFragmentCallbacks
import unnamed.ListFragmentUtils
import unnamed.Logger2
import unnamed.NotificationUtils
import unnamed.PermissionUtils
import unnamed.ResultCarrier
import unnamed.StringUtil2
import unnamed.ToastUtil

class NationalRankFragment : BaseFragment2() {
    /**
     * These views are bound in findViewsGenerateByTool; since they are lateinit, reading any of
     * them before that call throws.
     */
    private lateinit var appbarContainer: CollapsingToolbarLayout
    private lateinit var appbarRank: AppBarLayout
    private lateinit var rankContainer: FrameLayout
    private lateinit var rankBlankPage: HyBlankPage
    private lateinit var btnPush: HyNormalButton
    private lateinit var ctlPermission: ConstraintLayout
    private lateinit var tvSetting: TextView
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var clNavigation: ConstraintLayout

    /**
     * ViewModelProvider returns the same instance for the same owner, so the source holder and
     * subscribe results are shared with other users of the activity's store.
     */
    private lateinit var viewModel: ResultCarrier
    /**
     * Taken from the source holder in initView and may be null.
     */
    private var circleBean: CircleBean? = null
    /**
     * Set in the getListFragment callback; refreshRankList uses this reference, while scrollToTop
     * and the offset listener use rankListFragment.
     */
    private var feedListFragment: RankFeedListFragment? = null
    var rankListFragment: RankFeedListFragment? = null
        private set
    /**
     * Created in the getListGetter callback and null until that callback runs; every safe call on
     * it here does nothing while it is null.
     */
    private var dataGetter: CircleFeedListBinder? = null

    /**
     * Set by either dialog button; once true, a successful subscribe result no longer shows the
     * "periodic updates" toast.
     */
    private var permissionRequested = false

    /**
     * 获取rootview
     */
    override fun getRootViewResource(): Int {
        return R.layout.fragment_national_rank_list
    }

    /**
     * 根据tool类生成的工具函数，对页面元素进行初始化
     */
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        appbarContainer = rootView.findViewById(R.id.appbar_container)
        appbarRank = rootView.findViewById(R.id.appbar_rank)
        rankContainer = rootView.findViewById(R.id.rl_rank_container)
        rankBlankPage = rootView.findViewById(R.id.rank_blankpage)
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout)
        clNavigation = rootView.findViewById(R.id.cl_navigation)
        btnPush = rootView.findViewById(R.id.btn_push)
        ctlPermission = rootView.findViewById(R.id.ctl_permisson)
        tvSetting = rootView.findViewById(R.id.tv_setting)
    }

    /**
     * 初始化页面view，可以在该函数中实现recylerview滚动监听、列表初始化等
     */
    override fun initView() {
        // The !! throws if no ViewModelStoreOwner can be found for mContext.
        viewModel =
            ViewModelProvider(ActivityUtils.getViewModelStoreOwner(mContext)!!).get(ResultCarrier::class.java)
        // A null value gives null here; a value of any other type makes the cast throw.
        circleBean = viewModel.getSourceHolder().value as CircleBean?
        setupAppBar()
        initRankFragment()
        tvSetting.setOnClickListener {
            NotificationUtils.openNotificationSettings(mContext)
        }
        btnPush.setOnClickListener {
            // Returns without action while the subscription status is still unknown (null).
            val push = dataGetter?.getSubscribeStatusLiveData()?.value ?: return@setOnClickListener
            // Only the unsubscribed state "0" without notification permission opens the dialog;
            // with permission, "0" subscribes with "1".
            if (!isNotificationEnabled() && push == "0") { // 未订阅且没权限
                showPermissionDialog()
                return@setOnClickListener
            }
            // Any status other than "0", for example "1", sends "2" whatever the permission state.
            viewModel.subscribe(if (push == "0") "1" else "2")
        }
    }

    override fun setListener() {

    }

    /**
     * fragment对用户可见时调用
     */
    override fun onFragmentResume(isActivityResume: Boolean) {
        super.onFragmentResume(isActivityResume)
        // Runs on every resume so the bar reflects a permission the user may have just changed in
        // system settings.
        updatePermissionView()
    }

    private fun setupAppBar() {
        // The cast requires clNavigation's parent to be a FrameLayout; its height is later set to
        // the collapsed app-bar height.
        val layoutParams = clNavigation.layoutParams as FrameLayout.LayoutParams
        clNavigation.setPadding(0, DensityUtils.getStatusBarHeight(mContext), 0, 0)
        // Collapsed height is 44dp plus the status bar, e.g. 132px + 72px = 204px at density 3
        // with a 72px status bar.
        appbarContainer.minimumHeight =
            DensityUtils.dp2px(mContext, 44f) + DensityUtils.getStatusBarHeight(mContext)
        layoutParams.height = appbarContainer.minimumHeight
        appbarRank.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = appbarRank.measuredHeight
            // Alpha follows how far the bar has collapsed: with measured height 600 and minimum
            // 204, the range is 396, so offset -198 gives ratio 0.5 and alpha 127, and offset -396
            // gives 255.
            val collapsedRange = totalScrollRange - appbarContainer.minimumHeight
            val scrollRatio = Math.abs(verticalOffset) * 1.0f / collapsedRange
            clNavigation.background?.alpha = (scrollRatio * 255).toInt()
            Logger2.info("IReportPageView", "onOffsetChanged: $verticalOffset $collapsedRange")
            // The offset is passed to an exposure adapter so item exposure accounts for app-bar
            // scrolling; a null adapter fails the type check and is skipped.
            rankListFragment?.adapter.run {
                if(this is HyBaseExposureAdapter<*, *>){
                    this.onScrolledExposure(verticalOffset.toFloat())
                }
            }
        })
        // A double tap on the app bar refreshes the list.
        DoubleClickListener.bind(appbarRank) {
            refreshRankList(it)
        }
    }

    private fun refreshRankList(it: View) {
        feedListFragment?.refreshData()
    }

    /**
     * 根据通知权限和订阅状态控制权限提示栏的显示
     */
    fun updatePermissionView() {
        // Shown when permission is missing and the status is not "0", including a null status: no
        // permission with "1" shows it, and "0" hides it.
        if (!isNotificationEnabled() && dataGetter?.getSubscribeStatusLiveData()?.value != "0") {
            ctlPermission.isVisible = true
        } else {
            ctlPermission.isVisible = false
        }
    }

    private fun updatePushButton(push: String?) {
        // Any value other than "0", null included, shows the subscribed text and blue style.
        if (push == "0") {
            btnPush.text = "开启推送"
            btnPush.applyDefaultStyle()
        } else {
            btnPush.text = "已订阅"
            btnPush.applyBlueStyle()
        }
    }

    fun initRankFragment() {
        // The container id and the tag "national_rank" are passed with callbacks that supply the
        // data binder, UI config, list fragment and adapter class name.
        val fragment = ListFragmentUtils.addListFragment<BaseFeedFragment<*, *>>(this, R.id.rl_rank_container, "national_rank", object :
            ListFragmentCallbacks {
            override fun getListGetter(): DataGetBinder<*, *> {
                // A new LiveData is made on each call, and dataGetter is replaced, so initData's
                // observers attach only to the instance present when it runs.
                val pushLiveData = MutableLiveData<String>()
                dataGetter = CircleFeedListBinder(pushLiveData, mContext as LifecycleOwner)
                return dataGetter!!
            }

            override fun getUIConfig(): ListUIConfig {
                val config = ListUIConfig()
                config.refreshEnable = true
                config.loadMoreEnable = true
                // The blank page fills the screen height minus 295dp.
                config.blankPageHeight = DensityUtils.getScreenHeight(mContext) - DensityUtils.dp2px(mContext,295f)
                return config
            }

            override fun getListFragment(): BaseFeedFragment<*, *> {
                feedListFragment = RankFeedListFragment()
                feedListFragment!!.setupFeed(coordinatorLayout, null)
                return feedListFragment!!
            }

            override fun getListAdapter(): String {
                // The adapter is given by class name rather than by instance.
                return TimelineAdapter::class.java.name
            }

        })
        // The cast throws if the added fragment is not a RankFeedListFragment.
        rankListFragment = fragment as RankFeedListFragment
    }

    fun isNotificationEnabled(): Boolean {
        return PermissionUtils.hasPermission(mContext, "android.permission.POST_NOTIFICATIONS")
    }

    fun showPermissionDialog() {
        // Both buttons mark permissionRequested and subscribe with "1"; only the confirm button
        // also opens notification settings first.
        val dialog = CommonDialog2.Builder()
            .setIconRes(2)
            .setGravity2(2)
            .setNeutralButton(StringUtil2.getStringRes(R.string.cancel), object : ButtonClickBinder() {
                override fun onBtnClick(dialog: BaseDialogFragment) {
                    permissionRequested = true
                    viewModel.subscribe("1")
                }
            })
            .setConfirmButton("立即开通", object : ButtonClickBinder() {
                override fun onBtnClick(dialog: BaseDialogFragment) {
                    permissionRequested = true
                    NotificationUtils.openNotificationSettings(mContext)
                    viewModel.subscribe("1")
                }
            })
            .setMessage("您未开启推送权限，请前往设置")
            .setWidth(Gravity.CENTER)
            .build()
        // Requires mContext to be a FragmentActivity.
        dialog.show(mContext as FragmentActivity)
    }

    override fun initData() {
        // Observes only if dataGetter already exists; otherwise the safe call skips registering
        // and the button is not updated from this observer.
        dataGetter?.getSubscribeStatusLiveData()?.observe(this, Observer { push ->
            updatePushButton(push)
        })

        // A result of "1" sets the status to "1" and toasts unless the dialog was used; any other
        // result, null included, toasts cancellation and sets "0". Both paths then refresh the
        // permission bar.
        viewModel.getResultLiveData().observe(this, Observer {
            if (it == "1") {
                dataGetter?.getSubscribeStatusLiveData()?.value = "1"
                if (!permissionRequested) {
                    ToastUtil.showToastText(mContext, "您将定期收到更新推送")
                }
            } else {
                ToastUtil.showToastText(mContext, "您已取消推送")
                dataGetter?.getSubscribeStatusLiveData()?.value = "0"
            }
            updatePermissionView()
        })
    }

    override fun getReportPageEnumId(): Int {
        return 328
    }

    fun scrollToTop(){
        // Expands the app bar, then scrolls the nested list to the top and starts an automatic
        // refresh.
        this.appbarRank.setExpanded(true)
        rankListFragment?.let {
            it.scrollToTop()
            it.autoRefresh()
        }
    }

    /**
     * Nested, not inner, so every dataGetter and adapter reference in it is this fragment's
     * inherited member, not the outer fragment's.
     */
    class RankFeedListFragment : BaseFeedFragment<BaseResponse<CircleFeedListResponse>, NewFeedBean>(),
        LoadDataListener<NewFeedBean> {
        /**
         * Allows a single automatic re-refresh when a "newest_feeds" refresh returns nothing and
         * the list is still empty.
         */
        private var autoRefreshed = false
        /**
         * Set when a positive new-feed count arrives while hidden; dispatchResume shows the toast
         * and clears it.
         */
        private var hasPendingNewFeedToast = false
        /**
         * Used both as an exposure-type key and as the sourceFeed.stpl value that marks vote feeds
         * in filterFeedTypes.
         */
        private val feedTemplate = 16
        /**
         * Holds the last page passed to refreshData(page); receiveRefreshData's empty-result toast
         * depends on it being 2 or 3.
         */
        private var refreshPosition = 4

        override fun loadData() {
            // After the base load, the history flag is reset and the new-feed count is observed
            // with this fragment's lifecycle.
            super.loadData()
            (dataGetter as CircleFeedListBinder?)?.let {
                it.setHistoryExhausted(false)
                it.newestPopularLiveData.observe(
                    this,
                    Observer<Int> { count -> showNewFeedCount(count) })
            }
            recyclerView?.setLayoutChangeLoadmore(true)
        }


        override fun loadMore() {
            (dataGetter as? CircleFeedListBinder)?.let {
                if (it.historyExhausted) {
                    (dataGetter as CircleFeedListBinder?)?.setHistoryExhausted(true)
                }
            }
            // Exposed feed ids are appended to the binder before the base load-more request is
            // made.
            saveKeepDatas()
            super.loadMore()
        }

        override fun initViews() {
            super.initViews()
        }

        override fun dispatchResume(isActivityResume: Boolean) {
            super.dispatchResume(isActivityResume)
            // The toast is shown only if the stored count is above zero; otherwise the flag stays
            // set for a later resume.
            if (hasPendingNewFeedToast) {
                val data = (dataGetter as? CircleFeedListBinder)?.newestPopularLiveData
                if ((data?.value ?: 0) > 0) {
                    ToastUtil.showStyledToast(
                        HyApp.n(),
                        "为你更新了" + (dataGetter as CircleFeedListBinder).newestPopularLiveData.value + "条动态"
                    )
                    hasPendingNewFeedToast = false
                }
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The isRegistered checks keep registration to one per instance and pair it with
            // unregistering in onDestroy.
            if (!RxBus.getDefault().isRegistered(this)) {
                RxBus.getDefault().register(this)
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            if (RxBus.getDefault().isRegistered(this)) {
                RxBus.getDefault().unregister(this)
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventFeedOperation(event: CircleFeedOperationEvent) {

        }

        override fun setData(data: List<NewFeedBean>) {
            hideLoadingState()
            // Hides loading first, then adds the items through addFirstData with false.
            addFirstData(data, false)
        }

        override fun onRefreshSuccess(response: BaseResponse<DataList<NewFeedBean>>) {
        }

        override fun receiveRefreshData(data: BaseResponse<DataList<NewFeedBean>>) {
            // Kept exposure data is cleared on every refresh response, before any early return.
            clearAdapterKeepDatas()
            // Responses that are not OK, or that have a blank requestCode, are ignored.
            if (!data.isStatusOk() || !StringUtil2.isNotBlank(data.requestCode)) return
            when (data.requestCode) {
                "newest_feeds" -> {
                    // `or` and `and` do not short-circuit, so feedList!! is evaluated on every
                    // "newest_feeds" response and throws if the list is null.
                    if (((refreshPosition == 3) or (refreshPosition == 2)) and data.data.feedList!!.isEmpty()) {
                        ToastUtil.showToastText(HyApp.n(), "没有更多新内容了")
                    }
                    (adapter?.items)?.let {
                        // Returns here when the adapter already has items, so the auto-refresh
                        // below only runs for an empty list.
                        if (it.isNotEmpty()) return
                    }
                    // Example: a first empty response with an empty adapter sets autoRefreshed and
                    // refreshes once; a second empty response does not refresh again.
                    if (data.data.feedList!!.isEmpty() && !autoRefreshed) {
                        autoRefreshed = true
                        refreshData()
                    }
                }
            }
        }

        override fun receiveLoadMoreData(data: BaseResponse<DataList<NewFeedBean>>) {
            clearAdapterKeepDatas()
        }

        override fun onLoadError(
            throwable: ResponseThrowable,
            listRecycler: HyRecyclerView?
        ) {
            // requireContext throws if the fragment is no longer attached.
            ToastUtil.showToastText(requireContext(), throwable.message)
        }

        override fun shouldInterceptError(
            throwable: ResponseThrowable,
            blankPage: HyBlankPage
        ): Boolean {
            // Error code -10 shows the empty page and returns true to intercept it; other codes
            // fall through to the default handling.
            if (throwable.errorCode == -10) {
                showEmptyPage(blankPage)
                return true
            }
            return false
        }

        /**
         * 显示空数据页面
         */
        fun showEmptyPage(blankPage: HyBlankPage) {
            blankPage.visibility = View.VISIBLE
            blankPage.setDefaultEmptyImage()
            blankPage.setEmptyTitleText(StringUtil2.getStringRes(R.string.rank_list_empty_hint))
            blankPage.setStatusNoPadding(-2)
        }

        override fun onItemBound(index: Int, data: NewFeedBean) {
            super.onItemBound(index, data)
            // When the bound adapter reports an empty item list, the empty page is shown.
            val adapter = getRecyclerView()?.adapter
            if (adapter is HyBaseNormalAdapter<*, *>) {
                val datas = adapter.items
                if (datas != null && datas.size == 0) {
                    showEmptyPage(hyBlankPage)
                }
            }
        }

        override fun onItemClicked(view: View, position: Int, feed: NewFeedBean) {
            // The listed templates ignore clicks; every other template reports a click event
            // carrying the feed id and "circleName_circleId", then opens the feed detail.
            when (feed.tpl) {
                // 这些模板不进入详情页
                6, 15, 24, -9, 7, -3 -> {
                }

                else -> {
                    val event = AnalyticsEvent()
                    event.setSourceId(308)
                    event.setStatus(80)
                    event.setPageUrl(FeedBeanUtils.resolveFeedId(feed))
                    event.setMessage(feed.getCircleName() + "_" + feed.getCircleId())
                    ReportManager.getInstance().reportEvent(event)
                    toFeedDetailActivity(requireContext(), feed)
                }
            }
        }

        private fun showNewFeedCount(count: Int) {
            // Counts of zero or below are ignored.
            if (count > 0) {
                // When the fragment is hidden, the count is kept as a pending toast and shown in
                // dispatchResume.
                if (isFragmentVisible) {
                    ToastUtil.showStyledToast(HyApp.n(), "为你更新了${count}条动态")
                } else {
                    hasPendingNewFeedToast = true
                }
            }
        }

        /**
         * The index bit set is tested once per item against feedType and feedTemplate, so every
         * item in a batch lands in the same lists; non-empty lists are reported as "FEED_LIST" and
         * "VOTE_FEED_LIST".
         */
        override fun onExposureItems(index: Int, items: List<ExposureItem<NewFeedBean>>) {
            val ids = arrayListOf<String>()
            val votes = arrayListOf<NewFeedBean>()
            items.forEach {
                if (BitFlags.hasFlag(index, feedType)) {
                    ids.add(FeedBeanUtils.resolveFeedId(it.data as NewFeedBean))
                }
                if (BitFlags.hasFlag(index, feedTemplate)) {
                    votes.add(it.data as NewFeedBean)
                }
            }
            if (ids.isNotEmpty()) reportFeedIdList(ids)
            if (votes.isNotEmpty()) reportVoteFeeds(votes)
        }

        override fun getTypeProvider(): (item: ExposureItem<NewFeedBean>) -> List<Int> {
            // Provides filterFeedTypes as a function reference, so each exposure item is
            // classified by it.
            return this@RankFeedListFragment::filterFeedTypes
        }

        private fun filterFeedTypes(item: ExposureItem<NewFeedBean>): MutableList<Int> {
            val list = mutableListOf<Int>()
            val feed = item.data as NewFeedBean
            // A repost whose source has stpl 16 gets feedTemplate or 0x5000, which is 0x5010;
            // other feeds get feedType only when FeedBeanUtils.isNormalTpl accepts them, and the
            // rest get an empty list.
            if (feed.sourceFeed != null && feed.sourceFeed.stpl == 16) {
                list.add((feedTemplate or 0x5000))
            } else if (FeedBeanUtils.isNormalTpl(feed)) list.add(feedType)
            return list
        }

        private fun reportFeedIdList(ids: java.util.ArrayList<String>) {
            val req = StatEvent()
            val sb: StringBuilder = StringBuilder()
            // Ids are joined with "|||", e.g. ["a", "b", "c"] becomes "a|||b|||c".
            ids.forEachIndexed { index, s ->
                sb.append(s)
                if (index < ids.size - 1) {
                    sb.append("|||")
                }
            }
            req.setEventType(75)
            req.setContentType("FEED_LIST")
            req.setContent(sb.toString())
            ReportManager.getInstance().reportEvent(req)
        }

        private fun reportVoteFeeds(items: List<NewFeedBean>) {
            val req = StatEvent()
            val sb = StringBuilder()
            // Each entry is "id_active_canVote", joined with "|||"; a null vote makes
            // StringBuilder append the text "null" for those parts.
            items.forEachIndexed { index, bean ->
                sb.append(FeedBeanUtils.resolveFeedId(bean))
                sb.append("_")
                sb.append(bean.sourceFeed.vote?.getReportActiveString())
                sb.append("_")
                sb.append(bean.sourceFeed.vote?.getReportCanVote())
                if (index < items.size - 1) {
                    sb.append("|||")
                }

            }
            req.setContent(sb.toString())
            req.setEventType(75)
            req.setContentType("VOTE_FEED_LIST")
            ReportManager.getInstance().reportEvent(req)
        }

        /**
         * Marks the adapter to keep updating its kept data, then appends the kept vote ids and
         * then the normal feed ids to the binder; this does nothing for other adapter types.
         */
        fun saveKeepDatas() {
            if (adapter is HyBaseExposureAdapter<*, *>) {
                val adapter = adapter as HyBaseExposureAdapter<*, *>
                adapter.updateKeepDatas = true
                val voteDatas = adapter.getExpKeepDataByType(feedTemplate)
                val normalDatas = adapter.getExpKeepDataByType(feedType)

                (dataGetter as CircleFeedListBinder?)?.let { fetcher ->
                    val voteIds = voteDatas?.map { FeedBeanUtils.resolveFeedId(it.data as NewFeedBean) }
                    fetcher.appendExposedFeedIds(voteIds?.let { ArrayList(it) })
                    val normalIds = normalDatas?.map { FeedBeanUtils.resolveFeedId(it.data as NewFeedBean) }
                    fetcher.appendExposedFeedIds(normalIds?.let { ArrayList(it) })
                }
            }
        }
        fun clearAdapterKeepDatas() {
            // Only exposure adapters hold kept data, so other adapters, or no adapter, are left
            // unchanged.
            adapter?.run {
                if (this is HyBaseExposureAdapter<*, *>) {
                    clearKeepDatas()
                }
            }
        }

        override fun refreshData(page: Int) {
            // Pages 2 and 3 reset the history-exhausted flag before the refresh; the page is saved
            // and exposure ids are stored before the base refresh runs.
            if (page == 2 || page == 3) {
                (dataGetter as CircleFeedListBinder?)?.setHistoryExhausted(false)
            }
            refreshPosition = page
            saveKeepDatas()
            super.refreshData(page)
        }

    }

}
