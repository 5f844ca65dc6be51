/*
 * Shows one circle's feed list inside CircleTogetherActivity, on top of BaseListFragment, with a
 * data getter that several paths treat as a CircleTogetherListGetter. The host must call
 * setCircleBean, and optionally setBoard, before initView, because view setup and every report
 * read mCircleBean. The adapter's exposure callbacks pass each item through getFilterFunc, whose
 * bit flags tell exposureList which stat events to send; exposureList also counts exposures and
 * may open the invite dialog in showDialogRemind. RxBus events (top operations, feed operations)
 * and LiveDataBus fold events edit the adapter in place. pageInfo.lockTopN is the shared count of
 * pinned slots: it sets insert positions and shrinks when pinned feeds are deleted.
 */
package hy.sohu.com.app.circle.view.circletogether

import unnamed.FeedBeanUtils
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import unnamed.FeedHolder2

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleBoard
import hy.sohu.com.app.circle.bean.CircleDialogRemindBean
import hy.sohu.com.app.circle.bean.CircleFeedListResponse
import unnamed.CircleBoardWrapper
import hy.sohu.com.app.circle.event.CircleTopEvent
import hy.sohu.com.app.circle.event.CircleFeedOperationEvent
import hy.sohu.com.app.circle.util.CircleCacheUtils
import hy.sohu.com.app.circle.util.CircleUtils
import unnamed.CircleBoardView
import hy.sohu.com.app.circle.model.CircleTogetherListGetter
import hy.sohu.com.app.circle.view.CircleTogetherActivity
import hy.sohu.com.app.circle.viewmodel.CircleTogetherViewModel
import hy.sohu.com.app.circle.viewmodel.CircleViewModel
import unnamed.ExposureItem
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.timeline.bean.NewFeedBean
import unnamed.TimelineAdapter
import unnamed.BaseListFragment
import unnamed.ExposureAdapter
import unnamed.Transform
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import hy.sohu.com.app.timeline.view.widgets.feedlist.LoadDataListener
import unnamed.BitFlags
import unnamed.ClickGuard
import unnamed.Logger2
import unnamed.NetworkUtil2
import unnamed.ClickListenerWrapper
import unnamed.SpUtilMigrations
import unnamed.SdkConfig
import hy.sohu.com.comm_lib.utils.StringUtils2
import unnamed.CountDownUtil
import unnamed.CountDownTimer2
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import hy.sohu.com.ui_lib.dialog.commondialog.ButtonListeners
import hy.sohu.com.ui_lib.dialog.commondialog.NormalTitleBgDialog
import hy.sohu.com.ui_lib.loading.HyBlankPage

import unnamed.StatEvent
import unnamed.TimeUtils
import androidx.recyclerview.widget.DefaultItemAnimator

import unnamed.ToastUtil
class CircleTogetherFragment : BaseListFragment<BaseResponse<CircleFeedListResponse>, NewFeedBean>(), LoadDataListener<BaseResponse<CircleFeedListResponse>> {
    /**
     * Handles one batch of exposed items. It first updates the dialog counter, then sends per-item
     * events according to the flag bits in type, and finally sends one combined feed exposure
     * event. The cast of mDataGeter here is unchecked, so this path needs the getter to be a
     * CircleTogetherListGetter once ten items have been exposed.
     */
    fun exposureList(type: Int, list: List<ExposureItem<NewFeedBean>>) {
        val idsList = ArrayList<String?>()
        //弹框逻辑
        exposureListSize += list.size
        // hasShowDialogRemind becomes true only when showDialogRemind actually shows the dialog.
        // If its cache checks fail, it is called again on every later qualifying batch.
        if (exposureListSize >= BROWSE_FEED_COUNT && !hasShowDialogRemind) {
            val getter = mDataGeter as CircleTogetherListGetter
            // The dialog is only considered for list type 3, and only after the user has scrolled
            // since the last onPause.
            if (getter.listType == 3 && hasScrolled) {
                showDialogRemind()
            }
        }
        for (bean in list) {
            if (BitFlags.hasFlag(type, REPORT_ACTIVE_USER)) {
                val bean1 = StatEvent()
                bean1.setSourcePage(61)
                bean1.setContentType("1")
                bean1.setExtraInfo(mCircleBean.circleName + "_" + mCircleBean.circleId)
                // Items flagged for active-user reporting must carry a non-null
                // circleActiveUserContainer.user, otherwise the !! throws.
                var userBean = bean.data!!.circleActiveUserContainer.user!!
                bean1.setContent(userBean.userId)
                val reportManager = ReportManager.getInstance()!!
                reportManager.reportExposure(bean1)
            }
            if (BitFlags.hasFlag(type, REPORT_AD_CIRCLE)) {
                reportCircleAd(bean.data!!)
            }
            if (BitFlags.hasFlag(type, REPORTFEED)) { //圈子页面打点
                val feedId = FeedBeanUtils.resolveFeedId(bean.data!!)
                idsList.add(feedId)
            }
        }
        // idsList only decides whether the combined event is sent. Its contents are not used after
        // this point.
        if (idsList.isNotEmpty()) {
            if (SdkConfig.isInitialized()) {
                val bean = StatEvent()
                val feedIds = StringBuilder()
                // Builds the content by joining the resolved ids of every item in list, not only
                // the feed-flagged ones. Example: three items a, b, c give "a|||b|||c". The
                // separator is skipped after the last index.
                list?.forEachIndexed { index, entityWrapper ->
                    entityWrapper?.let {
                        feedIds.append(FeedBeanUtils.resolveFeedId(it.data))
                        if (index < list.size - 1) {
                            feedIds.append("|||")
                        }
                    }
                }
                bean.setContent(feedIds.toString())
                bean.setSourcePage(61)
                bean.setContentType("FEED")
                bean.setExtraInfo(mCircleBean.circleName + "_" + mCircleBean.circleId)
                // The board id is attached only when a board with a non-empty id is set, so the
                // board-less list reports without one.
                if (!TextUtils.isEmpty(mBoard?.boardId))
                    bean.setBoardId(mBoard?.boardId.toString())
                val reportManager = ReportManager.getInstance()!!
                reportManager.reportExposure(bean)
            }
        }
    }

    /**
     * Returns bit flags that exposureList tests with BitFlags.hasFlag. REPORT_ACTIVE_USER (2) and
     * REPORT_AD_CIRCLE (4) must stay distinct bits. One item can yield several entries, for
     * example an ad that also needs feed reporting.
     */
    fun getFilterFunc(): (ExposureItem<NewFeedBean>) -> List<Int> {
        return { item ->
            val list = ArrayList<Int>()
            if (item.data!!.tpl == 24) {
                list.add(REPORT_ACTIVE_USER or 0x4000 or 0x1000)
            }
            if (item.data!!.tpl == 26) {
                list.add(REPORT_AD_CIRCLE or 0x4000 or 0x1000)
            }
            if (FeedBeanUtils.isNormalTpl(item.data)) {
                list.add(REPORTFEED)
            }
            list
        }
    }

    /**
     * Kept so the fold handler in setListener can set isTopFolding on the same animator the
     * RecyclerView uses. It is replaced each time getItemAnimtor runs.
     */
    var animator: DefaultItemAnimator? = null
    private var mBoard: CircleBoard? = null
    private lateinit var mViewModel: CircleTogetherViewModel
    /**
     * Exposure counter for the invite-dialog threshold (BROWSE_FEED_COUNT).
     */
    private var exposureListSize: Int = 0
    private var hasShowDialogRemind: Boolean = false
    /**
     * Set by any onScrolled callback and cleared in onPause. It gates the dialog so that it opens
     * only after the user has scrolled.
     */
    private var hasScrolled = false

    private lateinit var mBlankPage: HyBlankPage
    /**
     * Builds a fresh animator on every call and stores it in animator, so the field always points
     * at the most recently returned instance.
     */
    override fun getItemAnimtor(): RecyclerView.ItemAnimator {
        animator = DefaultItemAnimator()
        return animator!!
    }

    private val TAG = CircleTogetherFragment::class.java.simpleName
    /**
     * Set true by showErrorPage for code -2 and cleared after every refresh or load-more call.
     */
    private var mIsNetError: Boolean = false
    private lateinit var mCircleViewModel: CircleViewModel
    private lateinit var mCircleBean: CircleBean

    /**
     * The anonymous-board header currently attached to the list, tracked so
     * resetNightAnonymousHeader can remove it before building a new one.
     */
    private var topAnonymousHeader: CircleBoardView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered guard keeps a second onCreate from registering twice. onDestroy
        // unregisters with the same check.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
    }

    override fun initData() {
        super.initData()
        exposureListSize = 0
    }

    override fun initView() {
        super.initView()
        // Routes adapter exposure callbacks into exposureList and getFilterFunc. The casts assume
        // the adapter's items are ExposureItem<NewFeedBean>. If the adapter is not an
        // ExposureAdapter, no exposure reporting happens at all.
        @Suppress("UNCHECKED_CAST")
        (mAdapter as? ExposureAdapter<*, *>)?.setTypeExposureFunc(
                { type, list -> exposureList(type, list as List<ExposureItem<NewFeedBean>>) },
                Transform { getFilterFunc()(it as ExposureItem<NewFeedBean>) })
        // Both view models are scoped to the host activity, so they are shared with it and with
        // sibling fragments. The hard cast throws if the fragment is hosted by any other activity.
        mViewModel = ViewModelProvider(activity as CircleTogetherActivity).get(CircleTogetherViewModel::class.java)
        mCircleViewModel = ViewModelProvider(activity as CircleTogetherActivity).get(CircleViewModel::class.java)
        //查询数据库中的topFeedId
        queryDbTopFeedId()

        listRecycler?.setBottomViewColor(resources.getColor(R.color.transparent))
        mBlankPage = HyBlankPage(mContext)
        mBlankPage.setDefaultEmptyImage()
        mBlankPage.setEmptyTitleText("暂时的空白挡不住即将到来的精彩~")
        mBlankPage.setStatus(3)
        setPlaceHolderView(mBlankPage)


        //检测滑动
        listRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                hasScrolled = true
            }
        })
    }

    /**
     * Records the ad's resolved feed id on the getter when the getter has the right type, then
     * reports an ad exposure. The event content is sourceFeed.feedId, not the resolved id.
     */
    private fun reportCircleAd(bean: NewFeedBean) {
        val getter = mDataGeter as? CircleTogetherListGetter
        if (getter != null) {
            val feedId = FeedBeanUtils.resolveFeedId(bean)
            getter.addAdFeedId(feedId)
        }

        val bean1 = StatEvent()
        bean1.setSourcePage(61)
        bean1.setContentType("AD_FEED")
        bean1.setExtraInfo(mCircleBean.circleName + "_" + mCircleBean.circleId)
        bean1.setContent(bean.sourceFeed.feedId)

        val reportManager = ReportManager.getInstance()!!
        reportManager.reportExposure(bean1)

    }

    /**
     * The callback stores the circle's cached topFeedId as the getter's last top feed id. It is
     * skipped when the getter is not a CircleTogetherListGetter.
     */
    private fun queryDbTopFeedId() {
        mCircleViewModel.subscribeCircleFromDb(mCircleBean.circleId) { circle ->
            val getter = mDataGeter as? CircleTogetherListGetter
            getter?.setLastTopFeedId(circle.topFeedId)
        }
    }


    override fun setListener() {
        super.setListener()

        // The blank page's network button triggers a full refresh.
        mBlankPage.setNetButtonClickListener(ClickListenerWrapper(View.OnClickListener { refreshData() }))
        // Fold events are observed with this fragment as lifecycle owner, keyed by the context's
        // hash code. Each event re-places a feed among the pinned items.
        LiveDataBus.get(FeedHolder2::class.java).observe(mContext.hashCode(), this) {
            // The id is recorded as folded on the getter before the adapter type check, so it is
            // recorded even when the list is not a TimelineAdapter.
            val feedId = FeedBeanUtils.resolveFeedId(it.feed)
            (mDataGeter as? CircleTogetherListGetter)?.addFoldedFeedId(feedId)
            (mAdapter)?.let { adapter ->
                if (adapter !is TimelineAdapter) return@let
                var op = StatEvent()
                op.setEventId(396)
                op.setFeedId(feedId)
                ReportManager.getInstance()?.reportOperation(op)
                // Set before the remove and insert below, so the animator can tell this move apart
                // from ordinary changes.
                animator?.isTopFolding = true
                adapter.removeFeedById(feedId)
                it.feed!!.circleTopState = 1
                // The feed is marked with top state 1 before the position is computed, and the
                // position is computed after the feed has been removed, so its old slot is not
                // counted.
                val position = getFoldingPostion(adapter.datas, it.feed!!)
                // getFoldingPostion returns -1 when lockTopN is 0 and the list is not empty. In
                // that case the feed stays removed and is not inserted again.
                if (position >= 0) {
                    // When the feed lands in the last pinned slot, counted from the view model's
                    // top feed ids, it takes the last-folding flag. The item above it loses the
                    // flag and is redrawn.
                    if (position == mCircleViewModel.getTopFeedIds().size - 1) {
                        it.feed!!.isLastTopFoldding = true
                        if (position > 0) {
                            adapter.datas[position - 1].isLastTopFoldding = false
                            adapter.notifyItemChanged(position - 1)
                        }
                    }
                    adapter.insertData(it.feed, position)
                }
            }
        }

    }

    /**
     * Finds where a folded pinned feed goes among the first min(lockTopN, size) items. The result
     * is the first slot that is unpinned (state 0), or pinned (state 1) with a larger topPostion.
     * Example: lockTopN 3, items with states and top positions (1,0), (1,2), (0,-), feed
     * topPostion 1 gives index 1. An empty list gives 0. If no slot matches, the result is
     * lockTopN - 1.
     */
    fun getFoldingPostion(datas: List<NewFeedBean>, feed: NewFeedBean): Int {
        if (datas.size == 0) {
            return 0
        }
        val count = if (pageInfo.lockTopN <= datas.size) pageInfo.lockTopN else datas.size
        for (i in 0 until count) {
            val bean = datas[i]
            if (bean.circleTopState == 0) {
                return i
            }
            if (bean.circleTopState == 1 && feed.topPostion < bean.topPostion) {
                return i
            }
        }
        return pageInfo.lockTopN - 1
    }


    /**
     * On a successful refresh inside CircleTogetherActivity, rebuilds the anonymous header and
     * then asks the activity to insert its pending feed item. Hosted elsewhere, nothing happens.
     */
    override fun onRefreshSuccess(response: BaseResponse<DataList<BaseResponse<CircleFeedListResponse>>>) {
        if (activity is CircleTogetherActivity) {
            resetNightAnonymousHeader()
            Logger2.e("insertFeed", "circleFeedFragment onRefreshSuccess")
            (activity as CircleTogetherActivity).doInsertFeedItem()
        }
    }

    override fun receiveLoadMoreData(response: BaseResponse<DataList<BaseResponse<CircleFeedListResponse>>>) {
    }

    /**
     * Refresh data rebuilds the anonymous header here. Load-more data is ignored by
     * receiveLoadMoreData.
     */
    override fun receiveRefreshData(response: BaseResponse<DataList<BaseResponse<CircleFeedListResponse>>>) {
        if (activity is CircleTogetherActivity) {
            resetNightAnonymousHeader()
        }
    }

    /**
     * The header is always removed first, and the field is cleared even when no header was
     * attached, so at most one header exists.
     */
    private fun resetNightAnonymousHeader() {
        // 处理匿名帖
        this.topAnonymousHeader?.let { listRecycler?.removeHeaderView(it) }
            .also { this.topAnonymousHeader = null }
        // Also returns when mBoard is null, since TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(mBoard?.boardId) && TextUtils.isEmpty(mBoard?.boardName)) {
            return
        }
        // Only anonymousType 2 gets a header with a countdown. Every other type is left without a
        // header.
        if (mBoard?.anonymousType == 2) {
            CircleBoardView(mContext, mCircleBean.circleName, mCircleBean.circleId).apply {
                (mBoard?.anonymousSwitchTime ?: 0L).let {
                    // The countdown key "board_anonymous" is the same one onDestroy cancels. It
                    // starts from anonymousSwitchTime, or 0 when the board has none.
                    CountDownUtil.startCountDown("board_anonymous", it, object : CountDownUtil.CountDownListener {
                        override fun onFinish(timer: CountDownTimer2?) {
                            val newBoard = CircleBoard()
                            // Flips the status when the countdown ends: 2 becomes 1, and any other
                            // value becomes 2. mBoard is then updated and the change is posted,
                            // keyed by the circle id's hash code, for other observers.
                            newBoard.anonymousStatus = if (mBoard?.anonymousStatus == 2) 1 else 2
                            newBoard.anonymousSwitchTime = 0L
                            mBoard?.anonymousStatus = newBoard.anonymousStatus
                            mBoard?.anonymousSwitchTime = 0L
                            var changeEvent = CircleBoardWrapper(mCircleBean.circleId.hashCode(), mBoard!!)
                            LiveDataBus.post(changeEvent)
                            setBard(newBoard)
                        }

                        override fun onTick(timer: CountDownTimer2?, anonymousSwitchTime: Long) {
                            val newBoard = CircleBoard()
                            newBoard.anonymousStatus = mBoard?.anonymousStatus ?: 2
                            newBoard.anonymousSwitchTime = anonymousSwitchTime
                            setBard(newBoard)
                        }

                        override fun onStart(timer: CountDownTimer2?) {
                            val newBoard = CircleBoard()
                            newBoard.anonymousStatus = mBoard?.anonymousStatus ?: 2
                            newBoard.anonymousSwitchTime = mBoard?.anonymousSwitchTime ?: 0L
                            setBard(newBoard)
                        }
                    })
                }
                // Stored before addHeaderView, so the next reset can remove exactly this view.
                topAnonymousHeader = this
                listRecycler?.addHeaderView(this)
            }
        }
    }

    override fun onFragmentResume(isActivityResume: Boolean) {
        Logger2.d("board_resume", "onFragmentResume mBoardId: " + mBoard?.boardId)
        // Publishes the selected board id, or an empty string for no board, before the base class
        // resume logic runs.
        CircleUtils.currentBoardId = mBoard?.boardId ?: ""
        super.onFragmentResume(isActivityResume)
    }

    override fun onPause() {
        super.onPause()
        // Scrolling must happen again after each pause before the dialog can open.
        hasScrolled = false
    }

    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
        // Stops the anonymous-board countdown, so its callbacks cannot touch the header after
        // destroy.
        CountDownUtil.cancel("board_anonymous")
        rootView = null
    }

    override fun loadMoreData() {
        super.loadMoreData()
        mIsNetError = false
    }

    override fun refreshData(from: Int) {
        super.refreshData(from)
        mIsNetError = false
    }

    override fun showPageLoading() {

    }

    /**
     * Returns true only for codes -2 and -10, after setting the matching blank-page status. Code
     * -2 also sets mIsNetError. Every other code returns false.
     */
    override fun showErrorPage(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
        when (throwable.errorCode) {
            -2 -> {
                mIsNetError = true
                blankPage.setStatus(1)
                return true
            }
            -10 -> {
                blankPage.setStatus(2)
                return true
            }
        }
        return false
    }

    override fun onItemClick(view: View, position: Int, data: NewFeedBean) {
        // Clicks on these templates are ignored completely, including the click reports below.
        if (data.tpl == 6
                || data.tpl == 15
                || data.tpl == 24
                || data.tpl == 7
                || data.tpl == 26
        ) {
            //不处理
        } else {
            // A source feed with stpl 11 is not opened. The item is rewritten in place as tpl 26,
            // its exposure count goes up by one, and it is unpinned and redrawn. After 500 ms a
            // special exposure pass runs, which needs a TimelineAdapter.
            if (data.sourceFeed.stpl == 11) {
                data.tpl = 26
                data.sourceFeed.exposureCount += 1
                data.circleTopState = 0
                mAdapter?.notifyItemChanged(position)
                listRecycler?.postDelayed({
                    (mAdapter as TimelineAdapter).specialExposure()
                }, 500)
            } else {
                toFeedDetailActivity(
                        mContext,
                        data,
                        mCircleBean,
                        boardId = CircleUtils.getReportBoardId()
                )
            }
            //圈子信息流
            var reportManager = ReportManager.getInstance()
            // Both click events are sent for every handled click, whether or not the detail page
            // was opened.
            reportManager?.let {
                it.reportClick(StatEvent().apply {
                        setEventId(226)
                        setFeedId(data.feedId)
                        setSourceFeedId(data.sourceFeed?.feedId)
                        setExtraInfo(mCircleBean.circleName + "_" + mCircleBean.circleId)
                        setCircleId(CircleUtils.getReportCircleId())
                        setBoardId(CircleUtils.getReportBoardId())
                })
            }

            reportManager = ReportManager.getInstance()
            reportManager?.let {
                it.reportClick(StatEvent().apply {
                        setEventId(308)
                        setFeedId(data.feedId)
                        setSourceType(32)
                        setExtraInfo(mCircleBean.circleName + "_" + mCircleBean.circleId)
                })
            }
        }
    }

    /**
     * Shows the invite dialog at most THIS_CIRCLE_DIALOG_COUNT times per circle. A new show needs
     * more than LAST_SHOW_DIALOG_COUNT days since the last one, no earlier show, or the debug
     * interval set in shared preferences in minutes.
     */
    private fun showDialogRemind() {


        val circleDialogRemindBean = CircleCacheUtils.getRemindBean(mCircleBean.circleId)
        val sp = SpUtilMigrations.getInstance()
        //debug用
        val lastShowTime = sp.getInt("sp_key_debug_remind_show_dialog_time", 0)

        // Example: last show 8 days ago, count 1. 8 × 86,400,000 ms is greater than 7 × DAY and 1
        // < 2, so the dialog shows. With count 2 it never shows again.
        if ((TimeUtils.getServerTimeMillis() - circleDialogRemindBean.lastShowDialogTime > LAST_SHOW_DIALOG_COUNT * DAY
                        || circleDialogRemindBean.lastShowDialogTime == 0L
                        || (lastShowTime > 0 && System.currentTimeMillis() - circleDialogRemindBean.lastShowDialogTime > lastShowTime * MINUTES))
                && circleDialogRemindBean.showDialogCount < THIS_CIRCLE_DIALOG_COUNT) {
            // The new count and server time are saved before the dialog is built, so a show is
            // counted even if the user never taps a button.
            val showCircleDialogRemindBean = CircleDialogRemindBean(circleDialogRemindBean.showDialogCount + 1, TimeUtils.getServerTimeMillis())
            CircleCacheUtils.putRemindBean(mCircleBean.circleId, showCircleDialogRemindBean)
            // Marks the dialog as shown for this fragment instance, which stops exposureList from
            // calling this method again.
            hasShowDialogRemind = true
            (NormalTitleBgDialog.Builder()
                    .setTitle(StringUtils2.getString(R.string.circle_dialog_remind_content_tv))
                    .setNegativeButton(StringUtils2.getString(R.string.circle_dialog_remind_left_tv), object : ButtonListeners.ButtonClickListener() {
                        override fun onBtnClick(dialog: BaseDialog) {

                        }
                    })
                    .setPositiveButton(StringUtils2.getString(R.string.circle_dialog_remind_right_tv), object : ButtonListeners.ButtonClickListener() {
                        override fun onBtnClick(dialog: BaseDialog) {
                            // Rapid repeat taps on the positive button are dropped.
                            if (ClickGuard.isFastClick()) {
                                return
                            }
                            // Without a mobile or Wi-Fi connection, a network error toast is shown
                            // and no invite is sent.
                            if (!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
                                ToastUtil.showNetworkError(context)
                                return
                            }
                            mCircleViewModel.inviteFriends(mContext, mCircleBean)
                        }

                    })
                    .setContent(StringUtils2.getString(R.string.circle_dialog_remind_second_tv))
                    .setContentGravity(Gravity.LEFT)
                    .setCancelOnBackClick(false)
                    .setCancelOnTouchOutside(false)
                    .apply {
                        params.btnType = 2
                        params.lottieTitleBg = "lottie/circle/circlepopup_invite_normal.json"
                        params.contentType = 2
                    }
                    .build() as NormalTitleBgDialog).showDialog(mContext as? FragmentActivity)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCircleTopOperation(event: CircleTopEvent) {
        val TAG = "top_operation"
        Logger2.d(TAG, "boardId = " + mBoard?.boardId)
        // Acts only on events for this circle, and only on the board-less list (mBoard null or
        // empty boardId).
        if (event.circleId == mCircleBean.circleId)
            if (TextUtils.isEmpty(mBoard?.boardId)) {

                // The status is set on hyBlankPage, not on mBlankPage, for every matching event,
                // including operate types that do not refresh.
                hyBlankPage?.setStatus(9)
                if (event.operateType == 100000 || event.operateType == 245816) {
                    refreshData()
                    // With topStatus 0, the event's feed becomes the getter's last top feed id.
                    // event.feed must then be non-null.
                    if (event.topStatus == 0) {
                        (mDataGeter as? CircleTogetherListGetter)?.setLastTopFeedId(event.feed!!.feedId)
                    }
                }
            }

    }

    /**
     * 滚动到最顶部
     */
    override fun scrollToTop() {
        listRecycler?.scrollToPosition(0)
    }

    //This circle bilateral should be sync
    fun updateBi(circleBilateral: Int) {
        // Changes every loaded item in place. No adapter notification is issued here.
        val list = mAdapter?.datas ?: return
        if (list.size > 0) {
            list.forEach {
                it.circleBilateral = circleBilateral
            }
        }
    }

    fun setCircleBean(circleBean: CircleBean) {
        mCircleBean = circleBean
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFeedOperation(event: CircleFeedOperationEvent) {
        // Events for other circles, or events without a feed, are ignored.
        if (mCircleBean.circleId != event.feed?.circleId) return
        when (event.operationType) {
            0 -> {
                Logger2.d(TAG, "onEventFeedOperation UNLINK_CIRCLE_FEED:" + event.feed?.circleName + ":" + mListType)
                event.feed?.let {
                    deleteItem(it.feedId)
                }
            }
            1 -> {
                Logger2.d(TAG, "onEventFeedOperation ADD_ESSENSE:" + event.feed?.circleName + ":" + mListType)
                event.feed?.let {
                    FeedBeanUtils.setCircleGood(it, true)
                    // The flag is set on the event's feed and on the matching adapter item, since
                    // updateItem copies only the board id into the adapter's item.
                    mAdapter?.datas?.firstOrNull { d -> d.feedId == it.feedId }?.let { d -> FeedBeanUtils.setCircleGood(d, true) }
                    updateItem(it)
                }
            }
            2 -> {
                Logger2.d(TAG, "onEventFeedOperation REMOVE_ESSENCE:" + event.feed?.circleName + ":" + mListType)
                // The toast is shown before the null check, so it appears even when the event
                // carries no feed.
                ToastUtil.show(context, R.string.circle_feed_operation_remove_essence_sucess)
                event.feed?.let {
                    FeedBeanUtils.setCircleGood(it, false)
                    mAdapter?.datas?.firstOrNull { d -> d.feedId == it.feedId }?.let { d -> FeedBeanUtils.setCircleGood(d, false) }
                    updateItem(it)
                }
            }
            3 -> {
                Logger2.d(TAG, "onEventFeedOperation SWITCH_BOARD:" + event.feed?.circleName + ":" + mListType)
                // On a board-specific list the feed is removed. On the board-less list it stays
                // and is updated in place.
                if (!TextUtils.isEmpty(mBoard?.boardId)) {
                    event.feed?.let { deleteItem(it.feedId) }
                } else {
                    event.feed?.let {
                        updateItem(it)
                    }
                }
            }
            else -> {
            }
        }
    }


    /**
     * Finds the first adapter item with the same non-empty feed id, copies only sourceFeed.boardId
     * into it, and asks the adapter to rebind that item. An unknown id does nothing.
     */
    private fun updateItem(bean: NewFeedBean) {
        if (mAdapter == null) return
        val datas = mAdapter!!.getDatas()
        if (!TextUtils.isEmpty(bean.feedId)) {
            val position = datas.indexOfFirst {
                bean.feedId == it.feedId
            }
            if (position != -1) {
                Logger2.d(TAG, "updateItem:" + position)
                datas[position]?.sourceFeed?.boardId = bean.sourceFeed?.boardId
                mAdapter!!.modifyData(datas[position], position)
            }

        }
    }

    /**
     * Removes every adapter item with the given id. An empty id is ignored.
     */
    fun deleteItem(feedId: String) {
        if (mAdapter == null) return
        val datas = mAdapter!!.getDatas()
        if (!TextUtils.isEmpty(feedId)) {
            mAdapter!!.removeDataByFilter {
                (it.feedId == feedId).also { flag ->
                    if (flag && it.isCircleTopFeed) {
                        // Each removed pinned item lowers lockTopN by one, so later insert
                        // positions stay just below the remaining pinned feeds.
                        pageInfo.lockTopN--
                    }
                }
            }
            // An empty list after deletion switches the blank page to status 2.
            if (mAdapter!!.datas.size == 0) {
                mBlankPage.setStatus(2)
            }
        }

    }

    fun setBoard(board: CircleBoard) {
        mBoard = board
    }

    private var mListType = "2"

    fun getListType(): String {
        return mListType
    }

    fun setType(type: String) {
        mListType = type
    }

    /**
     * Puts a newly created feed just below the pinned items, skipping it if a feed with the same
     * id is already listed.
     */
    fun setNewFeedToTop(feed: NewFeedBean) {
        Logger2.e("insertFeed", "circleFeedFragment setNewFeedToTop")
        // While the first load is still running on an empty list, it retries every 500 ms until
        // loading ends. With no load running it goes ahead straight away.
        if (mAdapter == null || mAdapter!!.itemCount == 0) {
            if (mLoading) {
                mHandler.postDelayed({
                    setNewFeedToTop(feed)
                }, 500)
                return
            }
        }
        val datas = mAdapter?.getDatas()
        if (datas != null && datas.size > 0) {
            for (i in datas.indices) {
                if (datas[i].feedId == feed.feedId) {
                    return
                }
            }
        }

        // 插入数据
        val size = mAdapter?.getDatas()?.size
        // Example: lockTopN 2 and 5 items insert at index 2, right after the two pinned feeds.
        // lockTopN 2 with only 1 item, or lockTopN 0, inserts at the head instead.
        if (pageInfo.lockTopN > 0 && size != null && size >= pageInfo.lockTopN) {
            mAdapter?.insertData(feed, pageInfo.lockTopN)
            Logger2.d("feed_insert", "insert---setNewFeedToTop position:${pageInfo.lockTopN}")
        } else {
            Logger2.d("feed_insert", "insert---first position")
            mAdapter?.addFirstData(feed)
        }

    }

    companion object {
        /**
         * One minute in milliseconds, 60,000.
         */
        const val MINUTES = 1 * 60 * 1000
        /**
         * One day in milliseconds, 86,400,000. Seven days, 604,800,000, still fits in an Int.
         */
        const val DAY = 24 * 60 * MINUTES
        /**
         * Maximum number of times the invite dialog is shown for one circle.
         */
        const val THIS_CIRCLE_DIALOG_COUNT = 2
        /**
         * Minimum gap in days between two shows of the invite dialog.
         */
        const val LAST_SHOW_DIALOG_COUNT = 7
        const val BROWSE_FEED_COUNT = 10 //浏览帖子数量达到10时，弹框
    }

    /**
     * Flag bits produced by getFilterFunc and tested in exposureList. Each must be a distinct
     * power of two, so several flags can be combined in one value.
     */
    val REPORTFEED = 1
    val REPORT_ACTIVE_USER = 2
    val REPORT_AD_CIRCLE = 4

}
