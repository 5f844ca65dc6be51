/*
 * Shows one circle's feed list on top of BaseListFragment's loading and adapter handling, and
 * keeps that list in step with events from RxBus, LiveDataBus and the blacklist observer. Circle
 * data is read through circleBean from the activity-scoped CircleViewModel, so it must be set
 * before listeners, reports or event handlers run. Handlers edit the adapter in place by removing,
 * replacing, inserting or folding feeds, and they adjust pageInfo.lockTopN as pinned feeds leave
 * the list. Tags from collectFeedTags drive reportExposure, which sends statistics events and may
 * open the invite reminder dialog. An optional header counts down the board's anonymous switch
 * time.
 */
package unnamed



import hy.sohu.com.app.circle.view.circletogether.DefaultItemAnimator
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.MainActivity
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleBoard
import hy.sohu.com.app.circle.bean.CircleDialogRemindBean
import hy.sohu.com.app.circle.bean.CircleFeedListResponse
import hy.sohu.com.app.circle.event.CircleFeedOperationEvent
import hy.sohu.com.app.circle.util.CircleCacheUtils
import hy.sohu.com.app.circle.view.CircleTogetherActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.common.util.StaticMemory
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.user.BlackListChangedEvent
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage

class CircleFeedFragment : BaseListFragment<BaseResponse<CircleFeedListResponse>, NewFeedBean>(), ConversationDataListener {
    private var itemAnimator: DefaultItemAnimator? = null

    /**
     * Only changed by setFeedTag and only read in the operation-event log lines.
     */
    private var feedTag = "2"

    private var board: CircleBoard? = null
    private var loadFailed: Boolean = false
    /**
     * Set by the scroll listener added in initView and cleared in onPause; reportExposure needs it
     * true before the reminder dialog can open.
     */
    private var hasScrolled = false
    /**
     * Guards subscribeBlackList so the blacklist observer is registered at most once per fragment
     * instance.
     */
    private var isBlackListSubscribed = false

    /**
     * Header view currently added to the list for the anonymous countdown, or null;
     * updateAnonymousCountDown removes and rebuilds it on each call.
     */
    private var anonymousCountDown: CircleBoardView? = null

    private lateinit var feedViewModel: CircleFeedViewModel
    private lateinit var circleViewModel: CircleViewModel

    private lateinit var blankPage: HyBlankPage
    /**
     * Running count of exposed items since initData; the reminder dialog is only considered once
     * it reaches 10.
     */
    private var loadedCount = 0
    /**
     * Set only when showRemindDialog actually shows the dialog, which stops later exposure batches
     * from trying again.
     */
    private var remindDialogShown = false
    private val TAG : String = CircleFeedFragment::class.java.simpleName
    /**
     * These tags are single bits from 0x2 to 0x40, so several can be ORed with 0x5000 and still be
     * told apart; collectFeedTags produces them and reportExposure tests them.
     */
    private val flagTypeRecommend: Int = 0x2
    private val flagTypeFolded: Int = 0x4
    private val flagHotComment = 0x8
    private val flagFeedFrom3 = 0x10
    private val flagTplMinus8 = 0x20
    private val flagVote = 0x40

    /**
     * Returns without setting the guard when the circle id is null or empty, so a later call can
     * still subscribe. Each user id the observer delivers removes that user's feeds from the list.
     */
    private fun subscribeBlackList() {
        if (isBlackListSubscribed) return
        val circleId = circleBean.getCircleId()
        if (circleId.isNullOrEmpty()) return
        isBlackListSubscribed = true
        BlackListChangedEvent.observeBlackList(this, circleId, object : BlackListChangedEvent.BlackListObserver.StringCallback {
            override fun onUserIdReceived(userId: String) {
                removeBlackListedFeeds(userId)
            }
        })
    }

    /**
     * Only acts on a TimelineAdapter. Each removed pinned feed lowers lockTopN by one, never below
     * zero, so the insert and fold positions still line up with the pinned block.
     */
    private fun removeBlackListedFeeds(blockerId: String) {
        val adapter = mAdapter as? TimelineAdapter ?: return
        BlackListChangedEvent.removeUserFeedsWithCallback(adapter, blockerId, object : BlackListChangedEvent.BlackListObserver.onNewFeedCallback {
            override fun onFeedRemoved(feedToRemove: NewFeedBean) {
                if (feedToRemove.isCircleTopFeed && pageInfo.lockTopN > 0) {
                    pageInfo.lockTopN--
                }
            }
        })
    }

    override fun getItemAnimtor(): RecyclerView.ItemAnimator {
        // Kept in a field so the fold handler in setListener can set skipNextAnimation on it.
        itemAnimator = DefaultItemAnimator()
        return itemAnimator!!
    }

    /**
     * Builds the exposure tags of one feed, and a feed can get several. Example: tpl 24 with a hot
     * comment that has a commentId gives [0x2 or 0x5000 = 0x5002, 0x8]. A source feed with stpl 16
     * gets 0x40 or 0x5000 = 0x5040 in place of cardType, which normal-tpl feeds get otherwise.
     */
    private fun collectFeedTags(item: ExposureItem<Any?>): List<Any> {
        val feedTags = mutableListOf<Any>()
        val feedFrom = (item.getData() as NewFeedBean).feedFrom
        Logger2.debug("devC___", "filter feedFrom = $feedFrom, tpl = ${(item.getData() as NewFeedBean).tpl}")
        if ((item.getData() as NewFeedBean).tpl == 24) {
            feedTags.add(flagTypeRecommend or 0x5000)
        }
        if ((item.getData() as NewFeedBean).tpl == 26){
            feedTags.add(flagTypeFolded or 0x5000)
        }
        if (((item.getData() as NewFeedBean).hotComment != null) && !TextUtils.isEmpty((item.getData() as NewFeedBean).hotComment.commentId)) {
            feedTags.add(flagHotComment)
        }
        if ((item.getData() as NewFeedBean).feedFrom == 3) {
            feedTags.add(flagFeedFrom3 or 0x5000)
        }
        if ((item.getData() as NewFeedBean).tpl == -8) {
            feedTags.add(flagTplMinus8 or 0x5000)
        }
        if (((item.getData() as NewFeedBean).sourceFeed != null) && ((item.getData() as NewFeedBean).sourceFeed.stpl == 16)) {
            feedTags.add(flagVote or 0x5000)
        } else if (FeedBeanUtils.isNormalTpl((item.getData() as NewFeedBean))){
            feedTags.add(cardType)
        }

        return feedTags
    }

    /**
     * The tags from createExposureFunc come back here as type. Per-feed events are sent right
     * away. Feed ids, hot comment ids and vote feeds are gathered instead and sent after the loop
     * as one event per kind.
     */
    override fun reportExposure(type: Int, feedItems: List<ExposureItem<Any?>>) {

        val circleHotComment = mutableListOf<String>()
        val feedIds = mutableListOf<String>()
        val voteFeeds = mutableListOf<NewFeedBean>()
        // Every batch is counted, even one whose type matches none of the flags.
        loadedCount += feedItems.size

        // The dialog needs at least 10 exposed items, getBilateral() equal to 3 on the
        // CircleFeedBinder data getter, and a scroll since the last onPause; showRemindDialog then
        // applies its own time and count limits. Example: batches of 6 and 5 reach 11 on the
        // second call.
        if(loadedCount >= 10 && !remindDialogShown){
            if(((mDataGeter as CircleFeedBinder).getBilateral() == 3) && hasScrolled){
                showRemindDialog()
            }
        }

        feedItems.forEach {feedItem ->
            if (BitFlags.hasFlag(type,flagTypeRecommend)) {
                val event = StatEvent()
                event.setEventId(61)
                event.setElementType("1")
                event.setCircleInfo(circleBean.getCircleName() + "_" + circleBean.getCircleId())
                event.setContent((feedItem.getData() as NewFeedBean).circleActiveUserContainer.getUser()!!.getUserId())
                ReportManager.getInstance()!!.reportEvent(event)
            }
            if (BitFlags.hasFlag(type,flagTypeFolded)) {
                addAdFeedReport(feedItem.getData() as NewFeedBean)
            }
            val feed = (feedItem.getData() as NewFeedBean?)
            if (feed != null) {
                // Hot feeds of a normal tpl are stored per circle in StaticMemory. The container
                // event fires only for the feed at container index 0, so it goes out once per
                // container rather than once per item.
                if(BitFlags.hasFlag(type, flagFeedFrom3)){
                    if (FeedBeanUtils.isNormalTpl(feed)) {
                        val feedId = FeedBeanUtils.resolveFeedId(feed)
                        StaticMemory.addExposedHotFeedId(circleBean.getCircleId(), feedId)
                    }

                    if (feed.feedContainerIndex == 0) {
                        reportRecommendContainer(elementType =  "HOT_RECOMMEND")
                    }
                }
                if (BitFlags.hasFlag(type,flagTplMinus8)) {
                    val rcmCircleTagContainer = feed.rcmdCircleTagContainer
                    if (rcmCircleTagContainer != null) {
                        Logger2.debug(
                            "devC___",
                            "exposureDirection = ${feedItem.getDirection()}, tpl = ${feed.tpl}"
                        )
                        val elementType = rcmCircleTagContainer.tagId
                        val circleTagFeed = rcmCircleTagContainer.rcmdFeed
                        // Content is '<tagId>_<feedId>' when the tag container holds a feed with a
                        // non-blank id; otherwise it is the tag id alone.
                        val feedId = if (circleTagFeed != null && StringUtil2.isNotBlank(FeedBeanUtils.resolveFeedId(circleTagFeed))) {
                            elementType + "_" + FeedBeanUtils.resolveFeedId(circleTagFeed)
                        } else {
                            elementType
                        }
                        reportRecommendContainer(elementType = "HOT_TAG_RECOMMEND", content = feedId)
                    }
                }
                // Feeds tagged cardType by collectFeedTags add their resolved id to the single
                // FEED report.
                if (BitFlags.hasFlag(type, cardType)) {
                    val feedId = FeedBeanUtils.resolveFeedId(feed)
                    feedIds.add(feedId)
                }
                if (BitFlags.hasFlag(type,flagHotComment)) {
                    val hotComment = feed.hotComment
                    if (hotComment != null) {
                        if (!TextUtils.isEmpty(hotComment.commentId)) {
                            circleHotComment.add(hotComment.commentId)
                        }
                    }
                }
                // Vote feeds are kept whole because reportVoteFeeds reads their source feed's vote
                // data.
                if (BitFlags.hasFlag(type,flagVote)) {
                    voteFeeds.add(feed)
                }
            }
        }
        // The batched reports are sent only once SdkConfig is initialized; otherwise the gathered
        // lists are dropped.
        if (SdkConfig.isInitialized()) {
            if (feedIds.isNotEmpty()) {
                reportFeedList(feedIds, "FEED")
            }

            if (circleHotComment.isNotEmpty()) {
                reportHotComments(circleHotComment)
            }

            if (voteFeeds.isNotEmpty()) {
                reportVoteFeeds(voteFeeds)
            }
        }
    }

    /**
     * Given to the base list as the function that tags each exposed item.
     */
    override fun createExposureFunc(): (ExposureItem<Any?>) -> List<Any> {
        return { feedItem ->
            collectFeedTags(feedItem)
        }
    }

    /**
     * Cancels the countdown by the same key that updateAnonymousCountDown uses to start it.
     */
    fun onDestroyUnregister() {
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
        CountDownUtil.cancel("board_anonymous")
    }

    /**
     * 更新匿名倒计时
     */
    fun updateAnonymousCountDown() {
        // The old header is removed first, so repeated refreshes never stack countdown headers.
        anonymousCountDown?.let {
            listRecycler?.removeHeaderView(it)
            anonymousCountDown = null
        }
        // Also returns when board is null, because both ?. reads then give null.
        if (board?.boardId.isNullOrEmpty() && board?.boardName.isNullOrEmpty()) {
            return
        }
        board?.let { board ->
            if (board.anonymousType == 2) {

                val anonymousCountDown = CircleBoardView(mContext, circleBean.getCircleName(), circleBean.getCircleId())

                Logger2.debug("devC___", "匿名树洞 CountDownBySecond = ${board.anonymousSwitchTime}")


                // The remaining time is the switch time minus the time passed since the view
                // model's last update. Example: switch time 60000, server now 115000 and last
                // update 100000 give 60000 − 15000 = 45000. At zero or below, no countdown starts,
                // but the header is still added.
                val countDownSecondTime = board.anonymousSwitchTime - (TimeUtils.getServerTimeMillis() - circleViewModel.getLastUpdateTime())
                if (countDownSecondTime > 0) {
                    CountDownUtil.startCountDown("board_anonymous", countDownSecondTime, object : CountDownUtil.CountDownListener {
                        override fun onStart(countDownTimer: CountDownTimer2?) {
                            anonymousCountDown.setBard(CircleBoard().apply {
                                // Each callback pushes a fresh CircleBoard, so the view gets the
                                // current status and the time left.
                                anonymousStatus = this@CircleFeedFragment.board?.anonymousStatus ?: 2
                                anonymousSwitchTime = countDownSecondTime
                            })
                        }

                        override fun onFinish(countDownTimer: CountDownTimer2?) {
                            val status = CircleBoard()
                            // The status flips: 2 becomes 1, and any other value becomes 2.
                            status.anonymousStatus = if (this@CircleFeedFragment.board?.anonymousStatus == 2) 1 else 2
                            status.anonymousSwitchTime = 0

                            // Anonymous boards in section 1 of the cached circle get the flipped
                            // status and a zero switch time, so later reads of circleBean see the
                            // change.
                            val boardList = circleBean.getBoardListFromSection(1)
                            for (localBoard in boardList) {
                                if (localBoard.anonymous) {
                                    localBoard.anonymousStatus = status.anonymousStatus
                                    localBoard.anonymousSwitchTime = 0
                                }
                            }

                            // The wrapper is keyed by the hash of the circle id and carries this
                            // fragment's board, not the flipped status object; board is non-null
                            // here because setBoard never takes null.
                            val circleBoardWrapper = CircleBoardWrapper(
                                circleBean.getCircleId().hashCode(),
                                this@CircleFeedFragment.board!!
                            )
                            LiveDataBus.post(circleBoardWrapper)
                            anonymousCountDown.setBard(status)
                        }

                        override fun onTick(countDownTimer: CountDownTimer2?, countTime: Long) {
                            val boardBean = CircleBoard()
                            boardBean.anonymousStatus = this@CircleFeedFragment.board?.anonymousStatus ?: 2
                            boardBean.anonymousSwitchTime = countTime
                            Logger2.debug("devC___", "匿名树洞 onTick = $countTime ---- ${this@CircleFeedFragment.board?.anonymousSwitchTime}")

                            anonymousCountDown.setBard(boardBean)
                        }
                    })
                }

                this.anonymousCountDown = anonymousCountDown
                listRecycler?.addHeaderView(anonymousCountDown)
            }
        }
    }

    /**
     * Template types 6, 15, 24, 7, 26 and −6 ignore clicks entirely. Fast repeat clicks are
     * dropped before any branch runs or any report is sent.
     */
    override fun onItemClick(view: View, position: Int, data: NewFeedBean) {
        if (data.tpl == 6 ||
            data.tpl == 15 ||
            data.tpl == 24 ||
            data.tpl == 7 ||
            data.tpl == 26 ||
            data.tpl == -6) {
            return
        }
        if (ClickGuard.isFastClick()) {
            return
        }
        // When feedFrom is 4 and a tag container exists, the tag line opens; with no container
        // nothing opens.
        if (data.feedFrom == 4){
            data.rcmdCircleTagContainer?.let {
                val circleTagBean = it
                ActivityModel.toTagLineActivity(
                    mContext,
                    circleTagBean.tagId,
                    circleTagBean.tagName,
                    reportSourcePage,
                    72,
                    data.feedId,
                    circleBean.getCircleId()
                )
            }
        } else if (data.sourceFeed.stpl == 11) {
            // A feed whose source stpl is 11 becomes tpl 26 in place. Its exposure count goes up,
            // its top state clears and the row rebinds, and 500 ms later the adapter runs
            // specialExposure.
            data.tpl = 26
            data.sourceFeed.exposureCount += 1
            data.circleTopState = 0
            mAdapter?.notifyItemChanged(position)

            listRecycler?.postDelayed({
                (mAdapter as TimelineAdapter).specialExposure()
            }, 500)
        }
        else {
            // feedFrom 3 opens the detail page with sourceClick 70 and any other value uses 0.
            // boardId is the SdkConfig token that onFragmentResume sets from the board.
            val from = data.feedFrom
            val operateType = if (from == 3) {
                70
            } else {
                0
            }
            toFeedDetailActivity(
                mContext,
                data,
                circleBean,
                flow = SdkConfig.getMode(),
                boardId = SdkConfig.getToken(),
                sourceClick = operateType
            )
        }
        // Both click reports fire for every branch that gets past the early returns, including the
        // tag jump and the in-place change.
        // Reported like BaseFeedView's 226 event: feed id in pageUrl, "<circleName>_<circleId>" in
        // message, the SDK mode in total.
        ReportManager.getInstance()?.report(StatEvent().apply {
            sourceId = 226
            pageUrl = data.feedId
            message = circleBean.getCircleName() + "_" + circleBean.getCircleId()
            total = SdkConfig.getMode()
        })

        ReportManager.getInstance()?.report(StatEvent().apply {
            sourceId = 308
            pageUrl = data.feedId
            message = circleBean.getCircleName() + "_" + circleBean.getCircleId()
            setSourcePage(32)
        })
    }

    /**
     * Posting delays the scroll until pending adapter changes have run. Negative positions and a
     * missing adapter are ignored.
     */
    fun scrollToPositionDelayed(position: Int) {
        listRecycler?.let { myList ->
            if (position >= 0 && mAdapter != null) {
                myList.post {
                    scrollListToPosition(myList, position)
                }
            }
        }
    }

    private fun scrollListToPosition(recyclerView: HyRecyclerView, position: Int) {
        mAdapter?.let {
            val layoutManager = recyclerView.getLayoutManager()
            if (layoutManager is LinearLayoutManager) {
                // Turns a data position into an adapter position past the headers and
                // placeholders. Example: position 2 with the countdown header and no placeholder
                // gives 3.
                val index = position + recyclerView.getHeadersCount() + recyclerView.getPlaceHolderCount()
                layoutManager.scrollToPositionWithOffset(index, 0)
            }
        }
    }

    /**
     * A non-empty boardId makes the event handlers remove switched feeds and ignore top
     * operations.
     */
    fun setBoard(mBoard: CircleBoard) {
        this.board = mBoard
    }

    /**
     * Returns false for a null or empty id, a missing adapter or an empty list; otherwise true if
     * any item has that id.
     */
    fun isFeedPresent(feedId: String?): Boolean {
        if (feedId.isNullOrEmpty()) return false
        val feedList = mAdapter?.getDatas() ?: return false
        if (feedList.isEmpty()) return false
        return feedList.any { it!!.feedId == feedId }
    }

    /**
     * Removes every item with this id, and each removed pinned item lowers lockTopN by one. An
     * empty id does nothing, and a list left empty switches the blank page to status −2.
     */
    fun removeFeedById(feedId: String) {
        if (mAdapter != null) {
            if(!TextUtils.isEmpty(feedId)){
                mAdapter!!.removeDataByFilter { dataItem ->
                    if (dataItem.feedId == feedId) {
                        if (dataItem.isCircleTopFeed) {
                            pageInfo.lockTopN--
                        }
                        true // 当前校验成功，删除
                    } else {
                        false // 当前校验不通过，不删除
                    }
                }
                if(mAdapter!!.getDatas().size == 0){
                    blankPage.setStatus(-2)
                }
            }
        }
    }

    /**
     * Read from the activity-scoped view model on every access; the !! throws if the circle data
     * is not set yet, so every caller needs the circle loaded first.
     */
    val circleBean: CircleBean
        get() = circleViewModel.getCircleData().value!!

    /**
     * 设置新卡片
     */
    fun insertFeedToTop(newFeedBean: NewFeedBean) {
        // Skipped while a load is in progress or when there is no adapter. A feed whose id is
        // already listed is not inserted again; the list only scrolls to it.
        Logger2.info("insertFeed", "circleFeedFragment setNewFeedToTop")
        //列表插入新发表的信息
        if (!mLoading && mAdapter != null) {
            var position = 0
            var hasInsert = false
            //先检验是否已经存在该数据
            if (mAdapter?.getDatas() != null) {
                if (mAdapter!!.getDatas().size > 0) {
                    for (i in 0 until mAdapter!!.getDatas().size) {
                        if (mAdapter!!.getDatas()[i]!!.feedId == newFeedBean.feedId) {
                            position = i
                            hasInsert = true
                            break
                        }
                    }
                }
            }
            //如果没有锁定feed，则直接插入0位置
            if (!hasInsert) {
                // New feeds go right after the pinned block. Example: lockTopN 2 with five items
                // inserts at index 2 and scrolls there. With no pinned feeds, or with fewer items
                // than lockTopN, the feed goes first and position stays 0.
                if (pageInfo.lockTopN > 0 && mAdapter?.getDatas() != null && mAdapter!!.getDatas().size >= pageInfo.lockTopN) {
                    position = pageInfo.lockTopN
                    mAdapter?.insertData(newFeedBean, pageInfo.lockTopN)
                    //新发信息的位置插入到置顶信息的之后
                    Logger2.debug("devB", "insert---setNewFeedToTop position:" + pageInfo.lockTopN)

                } else {
                    Logger2.debug("devB", "insert---first position")
                    mAdapter?.addFirstData(newFeedBean)
                }
            }

            //列表数据处理完成后再滚动到该位置
            scrollToPositionDelayed(position)
        }
    }

    fun setFeedTag(tag: String) {
        feedTag = tag
    }

    override fun initView() {
        super.initView()
        // The feed view model belongs to this fragment and the circle view model to the activity,
        // so other fragments of the same activity share its circle data and top feed ids.
        feedViewModel = ViewModelProvider(this).get(CircleFeedViewModel::class.java)
        circleViewModel = ViewModelProvider(requireActivity()).get(CircleViewModel::class.java)
        //设置底部视图颜色
        listRecycler?.setBottomViewColor(resources.getColor(R.color.transparent))
        //设置空白页
        blankPage = HyBlankPage(mContext)
        blankPage.setDefaultEmptyImage()
        blankPage.setEmptyTitleText("暂时的空白挡不住即将到来的精彩~")
        // Starts at status −3 until loading gives a result.
        blankPage.setStatus(-3)
        setPlaceHolderView(blankPage)

        // Any scroll callback sets hasScrolled, which reportExposure checks before it shows the
        // reminder dialog.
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

    override fun setListener() {
        super.setListener()
        // The net button on the blank page reloads the list.
        blankPage.setNetButtonClickListener(ClickListenerWrapper(View.OnClickListener {
            refreshData()
        }))
        //监听垂直偏移量
        circleViewModel.getCircleDetail().observe(
            this
        ) { verticalOffset: Float ->
            Logger2.debug("devA+++", "verticalOffset = $verticalOffset")
            // Offsets are passed on only while the fragment is visible and has items, and only
            // when the adapter is an ExposureAdapter.
            if (mAdapter != null && isVisible && mAdapter!!.getItemCount() > 0) {
                if (mAdapter is ExposureAdapter<*, *>) {
                    (mAdapter as ExposureAdapter<*, *>).onOffestChange(verticalOffset)
                }
            }
        }

        // A close result scrolls the list to the top, but only while the fragment is visible.
        circleViewModel.getCloseResult()
            .observe(
                this
            ) { _: Boolean ->
                if (isVisible) {
                    scrollToTop()
                }
            }
        //置顶帖折叠到普通feed中
        LiveDataBus.get(FeedHolder2::class.java)
            .observe(
                mContext.hashCode() + circleBean.getCircleId().hashCode(),
                this
            ) { fh ->
                val feedId = FeedBeanUtils.resolveFeedId(fh.getFeed())
                // The observer key is the sum of the context hash and the circle id hash, so only
                // events posted with that same key arrive here. A feed is folded only when its id
                // is among the view model's top feed ids and the adapter is a TimelineAdapter.
                if (circleViewModel.getTopFeedIds().contains(feedId)) {
                    val adapter = mAdapter ?: return@observe
                    if (adapter is TimelineAdapter) {
                        val foldingEvent = StatEvent()
                        foldingEvent.setEventId(396)
                        foldingEvent.setFeedId(feedId)
                        ReportManager.getInstance()?.reportStat(foldingEvent)

                        // Set before the pinned copy is removed, so the remove and the insert below
                        // are applied without animation.
                        itemAnimator?.skipNextAnimation = true

                        // Folding: the pinned copy leaves the top block and the feed is inserted
                        // again at its folding position below.
                        adapter.removeFeedById(feedId)

                        // The feed gets circleTopState 1 before the position search, which
                        // compares topPostion among the items in state 1.
                        fh.getFeed().circleTopState = 1


                        val foldingPosition = getFoldingPosition(adapter.getDatas(),fh.getFeed())

                        Logger2.debug("devA___", "foldingPosition = $foldingPosition")

                        if (foldingPosition >= 0) {
                            // When the folding position equals the last index of the top feed ids,
                            // the feed is marked as the last folded one, and the item before it
                            // loses that mark and rebinds. Example: with three top feed ids,
                            // position 2 takes this branch.
                            if ( foldingPosition != circleViewModel.getTopFeedIds().size - 1) {
                                adapter.insertData(fh.getFeed(), foldingPosition)
                            } else {
                                fh.getFeed().isLastTopFoldding = true

                                if (foldingPosition > 0) {
                                    adapter.getDatas()[foldingPosition - 1]!!.isLastTopFoldding = false
                                    adapter.notifyItemChanged(foldingPosition - 1)
                                }

                                adapter.insertData(fh.getFeed(), foldingPosition )
                            }
                        }
                    }
                }
            }
        subscribeBlackList()
    }

    /**
     * Searches the first min(lockTopN, size) items for the first one in state 0, or in state 1
     * with a larger topPostion. Example: lockTopN 3, items [state 1 topPostion 1, state 1
     * topPostion 5, state 0] and feed topPostion 3 give 1. With no match it returns max(0,
     * lockTopN − 1), and an empty list gives 0.
     */
    fun getFoldingPosition(datas : List<NewFeedBean?>, feed : NewFeedBean) : Int {

        Logger2.debug("devA___", "FoldingPostion Datasize = ${datas.size}")
        if (datas.isEmpty()) {
            return 0
        }

        val len = if (pageInfo.lockTopN > datas.size) {
            datas.size
        } else {
            pageInfo.lockTopN
        }

        Logger2.debug("devA___", "len = $len")

        for (index in 0 until len) {
            val data = datas[index]!!
            if (data.circleTopState == 0 ||
                ((data.circleTopState == 1)
                        && feed.topPostion < data.topPostion)) {
               return index
            }
        }

        return Math.max(0 , pageInfo.lockTopN - 1)

    }

    /**
     * Error code −10 shows status −2. Code −2 sets loadFailed and shows status −1. Any other code
     * returns false and is not handled here.
     */
    override fun showErrorPage(responseThrowable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
        when (responseThrowable.errorCode) {
            -10 ->
                blankPage.setStatus(-2)
            -2 -> {
                loadFailed = true
                blankPage.setStatus(-1)
            }
            else -> return false
        }
        return true
    }

    override fun initData() {
        super.initData()
        // Restarts the exposure count that gates the reminder dialog.
        loadedCount = 0
    }

    /**
     * The resolved id is recorded as exposed when the data getter is a CircleFeedBinder. The event
     * is sent in every case, with the source feed's id as content.
     */
    fun addAdFeedReport(feed: NewFeedBean) {
        if (mDataGeter is CircleFeedBinder) {
            val adFeedId = FeedBeanUtils.resolveFeedId(feed)
            (mDataGeter as CircleFeedBinder).addExposedFeedId(adFeedId)
        }

        val event = StatEvent()
        event.setEventId(61)
        event.setElementType("AD_FEED")
        event.setCircleInfo(circleBean.getCircleName() + "_" + circleBean.getCircleId())
        event.setContent(feed.sourceFeed.feedId)
        ReportManager.getInstance()!!.reportEvent(event)
    }

    override fun loadMoreData() {
        super.loadMoreData()
        // loadFailed is cleared on every new load, here and in refreshData.
        loadFailed = false
    }

    override fun receiveLoadMoreData(response: BaseResponse<*>) {
        //加载更多
    }

    override fun receiveRefreshData(response: BaseResponse<*>) {
        // Only these two host activities rebuild the anonymous countdown after each refresh.
        if (activity is CircleTogetherActivity || activity is MainActivity) {
            updateAnonymousCountDown()
        }
        Logger2.debug("devA___", "receiveRefreshData : requestCode = " + response.requestCode + ",circleId = " + circleBean.getCircleId() + " : " + this)

    }

    /**
     * Left empty so that no loading page is shown.
     */
    override fun showPageLoading() {}

    override fun refreshData(position: Int) {
        super.refreshData(position)
        loadFailed = false
    }

    override fun onPause() {
        super.onPause()
        // Clearing hasScrolled means the reminder dialog needs a new scroll after the fragment
        // comes back.
        hasScrolled = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once so that the @Subscribe handlers below get events; onDestroy unregisters.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        onDestroyUnregister()
        rootView = null
    }

    override fun onFragmentResume(isActivityResume: Boolean) {
        Logger2.debug("devD111", "onFragmentResume mBoardId: " + board?.boardId)
        // Set before super.onFragmentResume runs, and set to an empty string when there is no
        // board; onItemClick later passes this token as boardId.
        SdkConfig.token = board?.boardId ?: ""
        super.onFragmentResume(isActivityResume)

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFeedOperation(feedOperationEvent: CircleFeedOperationEvent) {
        // Only events whose feed belongs to this circle are acted on.
        if (circleBean.getCircleId() == feedOperationEvent.feed?.getCircleId()) {
            when (feedOperationEvent.operationType) {
                // Type 0 removes the feed by its resolved id.
                0 -> {
                    Logger2.debug(TAG, "onEventFeedOperation UNLINK_CIRCLE_FEED:${feedOperationEvent.feed?.getCircleName()}:${feedTag}")
                    if (feedOperationEvent.feed != null) {
                        val feedId = FeedBeanUtils.resolveFeedId(feedOperationEvent.feed!!)
                        removeFeedById(feedId)
                    }
                }

                // Types 1 and 2 set or clear the circle-good mark on the event's feed and replace
                // the matching rows. Type 2 also shows a toast, even when the feed is null.
                1 -> {
                    Logger2.debug(TAG, "onEventFeedOperation ADD_ESSENSE:${feedOperationEvent.feed?.getCircleName()}:${feedTag}")
                    if (feedOperationEvent.feed != null) {
                        FeedBeanUtils.setCircleGood(feedOperationEvent.feed!!, true)
                        setupFeedInList(feedOperationEvent.feed!!)
                    }
                }

                2 -> {
                    Logger2.debug(TAG, "onEventFeedOperation REMOVE_ESSENCE:${feedOperationEvent.feed?.getCircleName()}:${feedTag}")
                    ToastUtil.show(context, R.string.circle_feed_operation_remove_essence_sucess)
                    if (feedOperationEvent.feed != null) {
                        FeedBeanUtils.setCircleGood(feedOperationEvent.feed!!, false)
                        setupFeedInList(feedOperationEvent.feed!!)
                    }
                }

                // Type 3 in a board tab (non-empty board id) removes the feed by its raw feedId.
                // Without a board, the feed is updated in place.
                3 -> {
                    Logger2.debug(TAG, "onEventFeedOperation SWITCH_BOARD:${feedOperationEvent.feed?.getCircleName()}:${feedTag}")
                    if (!TextUtils.isEmpty(board?.boardId)) {
                        // 移走的帖子要从列表中移除
                        if (feedOperationEvent.feed != null) {
                            val feedId = feedOperationEvent.feed!!.feedId
                            removeFeedById(feedId)
                        }
                    } else {
                        // 在列表中更新该帖子
                        if (feedOperationEvent.feed != null) {
                            setupFeedInList(feedOperationEvent.feed!!)
                        }
                    }
                }

                else -> {}
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteEvent(event: FeedActionState) {
        // Only successful type −9 actions on feeds of this circle remove the feed.
        if (event.getType() == -9 && event.isCurrentResponseSuccessful()) {
            if (event.feed != null && event.feed?.getCircleId() == circleBean.getCircleId()) {
                val feedId = FeedBeanUtils.resolveFeedId(event.feed!!)
                removeFeedById(feedId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCircleTopOperation(feedExposureEvent: FeedEntry) {
        // CircleFeedViewModel posts FeedEntry(status, feed, circleId, opType, isForce): source is
        // the response status, text the circle id and count the op type.
        Logger2.debug("devC", "boardId = ${board?.boardId}")
        // Board tabs ignore the event. The circle-level list sets blank page status −9 and, for
        // source 100000 or 245816, reloads fully; op type 0 then records the feed as a top feed id
        // for this circle.
        if (feedExposureEvent.text == circleBean.getCircleId()) {
            if (!TextUtils.isEmpty(board?.boardId)) {
                return
            }
            hyBlankPage?.setStatus(-9)
            if (feedExposureEvent.source == 100000
                || feedExposureEvent.source == 245816
            ) {
                //置顶操作更新整个列表
                refreshData()
                if (feedExposureEvent.count == 0) {
                    circleViewModel.addTopFeedId(feedExposureEvent.feed!!.feedId, circleBean.getCircleId())
                }
            }
        }
    }

    /**
     * Replaces every row whose feedId matches with the given bean; an empty id changes nothing.
     */
    fun setupFeedInList(newFeedBean: NewFeedBean) {
        if (mAdapter != null) {
            val feedList = mAdapter!!.getDatas()
            if (!TextUtils.isEmpty(newFeedBean.feedId)) {
                for (i in feedList.indices) {
                    //设置信息可见状态
                    if (newFeedBean.feedId == feedList[i].feedId) {
                        mAdapter!!.modifyData(newFeedBean, i)
                    }
                }
            }
        }
    }

    /**
     * 更新圈子相关性
     */
    fun updateCircleBilateral(data: Int) {
        if (mAdapter != null && mAdapter!!.getDatas() != null) {
            val feedList = mAdapter!!.getDatas()
            if (feedList != null && feedList.size > 0) {
                // Rows with feedFrom 4 take the new value only when their source feed's circle is
                // this circle. Every other non-null row takes it.
                for (i in feedList.indices) {
                    val feedBean = feedList[i]
                    if (feedBean != null && feedBean.feedFrom == 4) {
                        if (feedBean.sourceFeed != null && feedBean.sourceFeed.circle != null && feedBean.sourceFeed.circle.getCircleId() == circleBean.getCircleId()) {
                            feedBean.circleBilateral = data
                        }
                    } else {
                        feedBean?.circleBilateral = data
                    }
                }
            }
        }
    }

    /**
     * Shows the dialog when it was never shown (time 0), when more than 7 days (604,800,000 ms)
     * have passed by server time, or when the debug interval in minutes is positive and has passed
     * by device time. In each case the stored count must be below 2. Example: an interval of 5
     * allows a new show after 300,000 ms.
     */
    fun showRemindDialog(){
        val dialogBean = CircleCacheUtils.getRemindBean(circleBean.getCircleId())
        val interval = SpUtilMigrations.getInstance().getInt("sp_key_debug_remind_show_dialog_time", 0)
        if((TimeUtils.getServerTimeMillis() - dialogBean.lastShowDialogTime > 1000 * 60 * 60 * 24 * 7 ||
                dialogBean.lastShowDialogTime == 0L || (interval > 0 && System.currentTimeMillis() - dialogBean.lastShowDialogTime > interval * 60 * 1000)) && dialogBean.showDialogCount < 2){

            // The new count and show time are stored before the dialog opens.
            val newDialogBean =
                CircleDialogRemindBean(
                    dialogBean.showDialogCount + 1,
                    TimeUtils.getServerTimeMillis()
                )
            CircleCacheUtils.putRemindBean(circleBean.getCircleId(), newDialogBean)
            remindDialogShown = true

            (CommonDialog2.Builder()
                .setContent(StringUtil2.getStringRes(R.string.circle_dialog_remind_content_tv))
                .setLeftButton(
                    StringUtil2.getStringRes(R.string.circle_dialog_remind_left_tv),
                    CircleRemindLeftListener()
                )
                .setRightButton(
                    StringUtil2.getStringRes(R.string.circle_dialog_remind_right_tv),
                    object : ButtonClickBinder(){
                        // The right button checks for fast clicks and for a network before
                        // inviting members. Without mobile data or Wi-Fi it only shows the
                        // no-network toast.
                        override fun onBtnClick(dialog: BaseDialogFragment) {
                            if (ClickGuard.isFastClick()) {
                                return
                            }
                            if (!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
                                ToastUtil.showNoNetwork(context)
                                return
                            }
                            circleViewModel.inviteMembers(mContext, circleBean)
                        }
                    }
                )
                .setSubTitle(StringUtil2.getStringRes(R.string.circle_dialog_remind_second_tv))
                .setContentType(3)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setButtonStyle(2)
                .setLottiePath("lottie/circle/circlepopup_invite_normal.lottie")
                .setContentStyle(2)
                .build() as CommonDialog2)
                .show(mContext as? FragmentActivity)
        }
    }


    /**
     * Joins the ids with '|||' and adds no trailing separator. Example: [a, b, c] gives
     * 'a|||b|||c'.
     */
    private fun reportHotComments(idList: List<String>) {
        val event = StatEvent()
        val builder = StringBuilder()
        for ((key, value) in idList.withIndex()) {
            builder.append(value)
            if (key < idList.size - 1) {
                builder.append("|||")
            }
        }
        event.setEventId(61)
        event.setElementType("HOT_COMMENT")
        event.setCircleInfo(circleBean.getCircleName() + "_" + circleBean.getCircleId())
        event.setContent(builder.toString())
        ReportManager.getInstance()!!.reportEvent(event)
        Logger2.debug("devB", "reportHotComment:emlmentType = " + event.getElementType() + " circleName = " + event.getCircleInfo() + " content = " + event.getContent())
    }

    /**
     * With the defaults it sends a HOT_TAG_RECOMMEND event with empty content.
     */
    fun reportRecommendContainer(elementType: String = "HOT_TAG_RECOMMEND", content: String = ""){
        Logger2.debug("devC___","reportRecommendContainer  elementType = $elementType")
        val event = StatEvent()
        event.setContent(content)
        event.setEventId(61)
        event.setElementType(elementType)
        event.setCircleInfo(circleBean.getCircleName() + "_" + circleBean.getCircleId())
        ReportManager.getInstance()!!.reportEvent(event)

    }

    /**
     * Each feed becomes '<id>_<active>_<canVote>' from its source feed's vote, joined by '|||'. A
     * null vote appends 'null' for those parts, and a null list sends empty content.
     */
    private fun reportVoteFeeds(feeds: List<NewFeedBean>?) {
        val event = StatEvent()
        val builder = StringBuilder()
        if (null != feeds) {
            for ((key, value) in feeds.withIndex()) {
                builder.append(FeedBeanUtils.resolveFeedId(value))
                    .append("_")
                    .append(value.sourceFeed.vote?.getReportActiveString())
                    .append("_")
                    .append(value.sourceFeed.vote?.getReportCanVote())
                if (key < feeds.size - 1) {
                    builder.append("|||")
                }
            }
        }
        event.setContent(builder.toString())
        event.setEventId(61)
        event.setElementType("VOTE_FEED_LIST")
        event.setCircleInfo(circleBean.getCircleName() + "_" + circleBean.getCircleId())

        ReportManager.getInstance()!!.reportEvent(event)
    }

    /**
     * Joins the ids the same way as reportHotComments. The board id is added only when the board
     * has one.
     */
    fun reportFeedList(feedIds: List<String>?, elementType: String) {
        val event = StatEvent()
        val builder = StringBuilder()
        if (null != feedIds) {
            for ((key, value) in feedIds.withIndex()) {
                builder.append(value)
                if (key < feedIds.size - 1) {
                    builder.append("|||")
                }
            }
        }
        event.setContent(builder.toString())
        event.setEventId(61)
        event.setElementType(elementType)
        event.setCircleInfo(circleBean.getCircleName() + "_" + circleBean.getCircleId())
        if (!TextUtils.isEmpty(board?.boardId)) {
            event.setBoardId(board?.boardId.toString())
        }

        ReportManager.getInstance()!!.reportEvent(event)
    }
}
