package hy.sohu.com.app.message.view


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.NoticeContentChangedEvent
import unnamed.ExposureItem
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.sohu.generate.HyNoticeActivityLauncher
import com.sohu.generate.TeamUpDetailActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity
import hy.sohu.com.app.message.bean.MessageNoticeBean
import hy.sohu.com.app.message.bean.MessageNoticeDataResponseBean
import hy.sohu.com.app.timeline.bean.SpanInfo
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.BaseDialogFragment
import unnamed.BaseFragment2
import unnamed.ChatPopWindow
import unnamed.ClickGuard
import unnamed.FeedBeanUtils
import unnamed.FragmentWrappers
import unnamed.GsonUtils
import unnamed.IntValueHolder
import unnamed.Logger2
import hy.sohu.com.app.message.view.adapter.MessageAdapter
import unnamed.MessageViewModel
import unnamed.MqttDataManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import unnamed.BasePopupMenu
import hy.sohu.com.report_module.ReportManager
import unnamed.StatEvent
import unnamed.TextItemView
import unnamed.ToastUtil
import unnamed.UrlUtil2
import unnamed.DialogHelper2

/**
 * Des: 消息列表，按类型展示全部或其他消息
 */
class MessageFragment : BaseFragment2() {
    private var viewModel: MessageViewModel? = null
    lateinit var mLayoutManager: HyLinearLayoutManager
    /**
     * Paging cursor sent with each request. It is 0.0 for the first page and taken from
     * pageInfo.score after each result.
     */
    private var score = 0.0

    private lateinit var messgeRv: HyRecyclerView
    private lateinit var messageBlankpage: HyBlankPage
    private lateinit var newMsgTips: TextView
    private var headView: View? = null
    private var newMsgCountTv: TextView? = null
    private var loadType = TYPE_ALL
    var newMsgCount = 0
        private set
    private var firstLoad = true
    private var loadState = STATE_LOAD_MORE
    private lateinit var mPlaceHolder: HyBlankPage
    var loadStarted: Boolean = false
        private set

    private lateinit var mAdapter: MessageAdapter

    private var popupManager: ChatPopWindow? = null

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        messgeRv = rootView.findViewById(R.id.messge_rv)
        messageBlankpage = rootView.findViewById(R.id.message_blankpage)
        newMsgTips = rootView.findViewById(R.id.new_message_tips_tv)
    }

    override fun getRootViewResource(): Int = R.layout.fragment_mymessage

    override fun initData() {
        viewModel = FragmentWrappers.wrapFragment(this).get(MessageViewModel::class.java)
    }

    override fun initDataAfterDrawView() {
        super.initDataAfterDrawView()
        // Only the fragment whose type matches the activity's current tab loads here. The others
        // keep loadStarted false until something calls a load.
        if (loadType == (activity as MessageActivity?)?.getCurrentFragmentTag()) {
            loadStarted = true
            messageBlankpage.setStatus(11)
            Logger2.log("MsgInit", "initDataAfterDrawView getData")
            score = 0.0
            requestDataWithState(STATE_REFRESH)
        }
    }

    override fun initView() {
        mPlaceHolder = HyBlankPage(mContext)
        mPlaceHolder.setEmptyTitleText(resources.getString(R.string.no_message))
        mPlaceHolder.setDefaultEmptyImage()
        messgeRv.setPlaceHolderView(mPlaceHolder)
        mLayoutManager = HyLinearLayoutManager(mContext)
        mLayoutManager.setOrientation(RecyclerView.VERTICAL)
        messgeRv.setLayoutManager(mLayoutManager)
        mAdapter = MessageAdapter(mContext!!)
        messgeRv.setAdapter(mAdapter)
        // Loading more and the placeholder stay off until the first result arrives.
        messgeRv.setLoadEnable(false)
        messgeRv.setPlaceHolderEnabled(false)
        messgeRv.setItemAnimator(null)
        val viewStub = LayoutInflater.from(mContext)
        // Inflating with messgeRv as parent, but not attached, gives RecyclerView.LayoutParams,
        // which the cast below needs. Height 0 keeps the header hidden until there are new
        // messages.
        headView =
            viewStub.inflate(R.layout.layout_new_msg_tips_head, messgeRv, false)
        newMsgCountTv = headView?.findViewById(R.id.new_msg_tips_count_tv)
        var layoutParams = headView?.layoutParams as RecyclerView.LayoutParams
        layoutParams.height = DensityUtils.dp2px(context, 0f)
        messgeRv.addHeaderView(headView)

        mAdapter.setExposureFunc(
            { list ->
                handleRepostLinks(list as ArrayList<ExposureItem<Any?>>)
            },
            { item ->
                hasRepostAnchor(item as ExposureItem<Any?>)
            })

        popupManager = ChatPopWindow.create(activity)
    }

    override fun setListener() {
        messgeRv.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {
                // Requests start only from the idle state STATE_LOAD_MORE, so a pull during a
                // pending load is ignored. The UI reset is posted to the handler, but the request
                // is sent at once.
                if (loadState == STATE_LOAD_MORE) {
                    score = 0.0
                    mHandler.post {
                        messgeRv.setNoMore(false)
                        if (newMsgTips.visibility == View.VISIBLE) {
                            newMsgTips.visibility = View.GONE
                        }
                    }
                    requestDataWithState(STATE_REFRESH)
                }
            }

            override fun onLoadMore(i: Int) {
                if (loadState == STATE_LOAD_MORE) {
                    requestDataWithState(STATE_INIT)
                }
            }

        })
        messgeRv.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, i: Int) {

                // Fast repeated taps are dropped before any lookup.
                if (ClickGuard.isFastClick()) {
                    return
                }
                val msg = mAdapter.getItem(i) as MessageNoticeBean? ?: return
                if (msg.displayFeed != null) {
                    var styleCompatibility = FeedBeanUtils.isFeedTypeCompatible(
                        msg.displayFeed.stpl,
                        msg.msgType
                    )
                    // A feed whose stpl this build cannot render shows the upgrade dialog instead.
                    // It returns before the click is reported.
                    if (!styleCompatibility) {
                        DialogHelper2.showTwoButtonDialog(
                            activity,
                            "很抱歉，此版本不支持显示该动态，现在去升级最新版狐友？",
                            "取消",
                            "去升级",
                            object : BaseDialogFragment.DialogListener {
                                override fun onRightClick(dialog: BaseDialogFragment) {
                                    ActivityModel.toAboutActivity(mContext)
                                }

                                override fun onLeftClick(dialog: BaseDialogFragment) {
                                    dialog.dismiss()
                                }

                            })
                        return
                    }
                }
                when (msg.msgType) {
                    1, 4, 5, 10, 21, 22, 27, 28, 29 -> {
                        handleMessageClick(msg)
                    }
                    11, 12, 13 -> {
                        //组局
                        if (msg.status == 0) return
                        openTeamUpDetail(msg.repostFeedId, 1)
                    }
                    14, 15 -> {
                        //组局
                        if (msg.status == 0) return
                        openTeamUpDetail(msg.repostFeedId, 0)
                    }
                    17 -> {
                        //地图签到
                        if (msg.status == 0) return
                        val sign = msg.sign
                        ActivityModel.toCircleTogetherActivityForMapSign(
                            mContext,
                            4,
                            sign.circleName,
                            sign.circleId,
                            sign.signId
                        )
                    }
                    18 -> {
                        if (msg.status == 0) return
                        val displayFeed = msg.displayFeed
                        // If displayFeed is null nothing opens, but the click is still reported
                        // below.
                        if (displayFeed != null) {
                            val circle = displayFeed.circleInfo
                            ActivityModel.toCircleTogetherActivityForMap(
                                mContext,
                                4,
                                circle.circleName,
                                circle.circleId,
                                displayFeed.feedId,
                                null
                            )
                        }
                    }
                    23 -> {
                        HyNoticeActivityLauncher.Builder()
                            .lunch(mContext)
                    }
                    25 -> {
                        HyNoticeActivityLauncher.Builder()
                            .setMNoticeType("2")
                            .lunch(mContext)
                    }
                    else -> {
                        if (msg.status == 0) return
                        openFeedDetail(msg, msg.repostFeedId)
                    }
                }
                // Reached by every branch that did not return early, including type 18 with no
                // feed.
                reportMessageClick(msg)
            }
        })

        observeMessageList()
        observeDeleteResult()
        setLongClickListener()
        // A notice row shows the newest notice; HyNoticeActivity posts the new text when it is
        // deleted there.
        LiveDataBus.get(NoticeContentChangedEvent::class.java).observe(this) {
            if (it.noticeType == "2") updateNoticeContent25(it.content) else updateHyNoticeContent(it.content)
        }

        newMsgTips.setOnClickListener { onNewMsgTipsClick(it) }
    }

    fun handleMessageClick(msg: MessageNoticeBean) {
        // For types 4, 5, 27, 28 and 29 with status 0, a feed whose displayStatus is non-zero
        // still opens, after a toast, using displayFeed.feedId. If displayStatus is 0, nothing
        // opens.
        if (4 == msg.msgType || 5 == msg.msgType || 27 == msg.msgType || 28 == msg.msgType || 29 == msg.msgType) {
            if (msg.status == 0) {
                val feed = msg.displayFeed
                if (feed.displayStatus != 0) {
                    //点击跳转动态详情
                    ToastUtil.showToastText(mContext, getString(R.string.comment_delete_tips))
                    if (feed.isStoryComment) {
                        val circle = feed.circleInfo
                        ActivityModel.toCircleTogetherActivityForMap(
                            mContext,
                            4,
                            circle.circleName,
                            circle.circleId,
                            feed.feedId,
                            msg.jumpCommentId
                        )
                        return
                    }
                    if (!TextUtils.isEmpty(msg.jumpCommentId)) {
                        ActivityModel.toFeedDetailActivity(
                            mContext,
                            feed.feedId, "",
                            getSourceClick(msg.msgType),
                            2,
                            if (msg.msgType == 10) "" else msg.jumpCommentId
                            , true, -1
                        )
                        return
                    }
                    openFeedDetail(msg, feed.feedId)
                }
                return
            }
        } else if (msg.status == 0) {
            return
        }
        val feed = msg.displayFeed
        // Type 1 does not open a feed whose displayStatus is 0.
        if (1 == msg.msgType && feed.displayStatus == 0) {
            return
        }

        if (feed.isStoryComment) {
            val circle = feed.circleInfo
            ActivityModel.toCircleTogetherActivityForMap(
                mContext,
                4,
                circle.circleName,
                circle.circleId,
                feed.feedId,
                msg.jumpCommentId
            )
            return
        }
        //点击跳转动态详情
        if (!TextUtils.isEmpty(msg.jumpCommentId)) {
            ActivityModel.toFeedDetailActivity(
                mContext,
                msg.repostFeedId,
                "",
                getSourceClick(msg.msgType),
                2,
                if (msg.msgType == 10) "" else msg.jumpCommentId
                , true, -1
            )
            return
        }
        openFeedDetail(msg, msg.repostFeedId)

    }

    /**
     * type：通知类型
     */
    fun getSourceClick(type: Int): Int {
        // Types 4 and 10 share a code, as do 27 to 29. Any unlisted type gets 4.
        return when (type) {
            1 -> 40
            2 -> 38
            3 -> 39
            4, 10 -> 37
            27, 28, 29 -> 69
            else -> 4
        }
    }

    fun openFeedDetail(msg: MessageNoticeBean, jumpFeedId: String) {
        val intent = Intent(mContext, FeedDetailActivity::class.java)
        val bundle = Bundle()
        // Detail type is 2 when the message has a commentId, otherwise -1. The feed list holds
        // only the target feed.
        val type = if (!TextUtils.isEmpty(msg.commentId)) 2 else -1
        bundle.putString("feed_id", jumpFeedId)
        bundle.putInt("type", type)
        bundle.putInt("sourcePage", 4)
        bundle.putInt("sourceClick", getSourceClick(msg.msgType))
        val feedIdList = ArrayList<String>()
        feedIdList.add(jumpFeedId)
        bundle.putStringArrayList("feedIdList", feedIdList)
        bundle.putString("sourceFeedId", jumpFeedId)
        intent.putExtras(bundle)
        mContext.startActivity(intent)
    }

    fun openTeamUpDetail(activityId: String, tab: Int) {
        TeamUpDetailActivityLauncher.Builder()
            .setActivity_id(activityId)
            .setCurrent_tab(tab)
            .lunch(mContext)
    }

    /**
     * loadState is set before the request so the result observer knows whether to append or
     * replace. The score is the paging cursor, and callers reset it to 0.0 for a first page.
     */
    private fun requestDataWithState(state: Int) {
        loadStarted = true
        loadState = state
        viewModel?.loadByType(loadType, score)
    }

    fun setType(type: String) {
        loadType = type
    }

    private fun observeMessageList() {
        Logger2.log("MsgList", "mIsFirstLoadData:setObserve:" + loadState + " type:" + loadType)
        viewModel?.getTypeResult()?.observe(this, object : Observer<BaseResponse<*>> {
            // Handles the result of every request, in stages. breakFlag skips everything after the
            // first stage except the header and placeholder. handle skips only the unread-count
            // clearing. Any exception logs and returns, so the later stages are skipped; if that
            // happens before the last stage, firstLoad stays true.
            override fun onChanged(response: BaseResponse<*>) {
                // breakFlag: 直接进入收尾；handle: 跳过未读数更新
                var breakFlag = false
                var handle = false
                var isAllType = false
                try {
                    Logger2.log("MsgBean", "messageBean: " + GsonUtils.toJson(response))
                    Logger2.log(
                        "MsgList",
                        "mIsFirstLoadData:result start:" + loadState + " type:" + loadType
                    )
                    // refreshTypes is called only for the first result this fragment receives.
                    if (firstLoad) {
                        viewModel?.refreshTypes()
                    }
                    if (response.isNetError()) {
                        ToastUtil.showRetryToast(mContext)
                    }
                    // The new-message header is collapsed on every result. It reopens below only
                    // if newMsgCount > 0.
                    collapseHeadView()
                    val messageResponse =
                        response.data as? MessageNoticeDataResponseBean
                    // STATE_INIT comes from onStartLoading, so it appends the next page. The
                    // paging score advances only when that page is non-empty, so an empty page
                    // keeps the old cursor.
                    if (loadState == STATE_INIT) {
                        messageResponse?.msgList?.let {
                            if (it.isNotEmpty()) {
                                mAdapter.addData(it)
                                score = messageResponse.pageInfo?.score ?: 0.0
                            }
                        }
                        handleMessageList(response)
                        loadState = STATE_LOAD_MORE
                        messgeRv.resetState()
                        breakFlag = true
                    } else if (loadState == STATE_REFRESH) {
                        // An empty refresh result does not call setData, so the adapter keeps its
                        // current items.
                        messageResponse?.msgList?.let {
                            if (it.isNotEmpty()) {
                                mAdapter.setData(it)
                            }
                        }
                        handleMessageList(response)
                        if (firstLoad) {
                            Logger2.log(
                                "MsgList",
                                "mIsFirstLoadData:result first:" + loadState + " type:" + loadType
                            )
                            handle = true
                        } else {
                            Logger2.log(
                                "MsgList",
                                "mIsFirstLoadData:result second:" + loadState + " type:" + loadType
                            )
                            // Must run before the clearing below. It reads the counters that
                            // clearAllMsgCount and clearOtherMsgCount are about to reset.
                            updateNewMsgCountValue()
                            isAllType = loadType == TYPE_ALL
                        }
                    } else {
                        breakFlag = true
                    }
                } catch (e: Exception) {
                    Logger2.log("MsgError", e.message)
                    return
                }
                try {
                    // Runs only after a refresh that is not the first load. The first refresh
                    // leaves the unread counters untouched, so loadState is not returned to
                    // STATE_LOAD_MORE on that path.
                    if (!breakFlag && !handle) {
                        if (isAllType) {
                            /**
                             * 虚拟未读数赋值
                             */
                            MqttDataManager.setFakeHasReadHyNoticeNum(10, notificationMsgCount)
                            MqttDataManager.setFakeHasReadErrandNum(10, errandMsgCount)
                            MqttDataManager.clearAllMsgCount(10)
                        } else if (loadType == TYPE_OTHER) {
                            MqttDataManager.clearOtherMsgCount(10)
                        }
                        viewModel?.queryType(loadType)
                        LiveDataBus.post(IntValueHolder(10))
                        if (!messageBlankpage.hidden) {
                            messageBlankpage.hide()
                        }
                        // The placeholder is enabled only here. Results that skip this block leave
                        // it disabled.
                        if (!messgeRv.getPlaceHolderEnabled()) {
                            messgeRv.setPlaceHolderEnabled(true)
                        }
                        loadState = STATE_LOAD_MORE
                    }
                    if (!breakFlag) {
                        val messageResponse =
                            response.data as? MessageNoticeDataResponseBean
                        score = messageResponse?.pageInfo?.score ?: 0.0
                        messgeRv.stopRefreshing()
                    }
                } catch (e: Exception) {
                    Logger2.log("MsgError", e.message)
                    return
                }
                var count = 0
                try {
                    Logger2.log("MsgList", "mIsFirstLoadData:result end:${loadState}type:$loadType")
                    count = mAdapter.getItemCount()
                } catch (e: Exception) {
                    Logger2.log("MsgError", e.message)
                    return
                }
                try {
                    // Status -2 is set on the placeholder when the adapter has no items. Loading
                    // more is enabled once there is at least one item.
                    if (count == 0) {
                        mPlaceHolder.setStatus(-2)
                    } else if (!messgeRv.getLoadEnabled()) {
                        messgeRv.setLoadEnable(true)
                    }
                    firstLoad = false
                    // The header starts at 0 height and opens to 36dp only when there are new
                    // messages. It collapses again after 2 seconds, and also at the start of the
                    // next result.
                    if (newMsgCount > 0) {
                        headView?.layoutParams!!.height = DensityUtils.dp2px(context, 36f)
                        newMsgCountTv?.text = getString(R.string.new_msg_tips_tv, newMsgCount)
                        mHandler.postDelayed({
                            collapseHeadView()
                        }, 2000)
                    }
                } catch (e: Exception) {
                    Logger2.log("MsgError", e.message)
                    return
                }
            }
        })
    }

    /**
     * @Description 处理消息删除后的返回结果
     */
    private fun observeDeleteResult() {
        viewModel?.getDeleteResult()?.observe(this) { response -> onDeleteResult(response as BaseResponse<*>) }
    }

    private fun onDeleteResult(response: BaseResponse<*>) {
        if (response.isStatusOk()) {
            // requestCode is compared with msgId, so it carries the id of the deleted message.
            // Only the first item with that id is removed.
            val msgId = response.requestCode
            val item = mAdapter.getDatas().find {
                (it as MessageNoticeBean).msgId == msgId
            } as? MessageNoticeBean

            if (item != null) {
                val indexOf = mAdapter.getDatas().indexOf(item)
                Logger2.log("MsgList", "setDeleteObserve:$msgId" + "index:$indexOf")
                if (indexOf != -1) {
                    // Removing a type-23 item also resets the HyNotice counter under key 10 and
                    // posts IntValueHolder(10).
                    if (item.msgType == 23) {
                        MqttDataManager.clearHyNoticeCount(10)
                        MqttDataManager.refreshHyNoticeCount(10)
                        LiveDataBus.post(IntValueHolder(10))
                    }
                    mAdapter.removeDataInternal(indexOf, false)
                }
            }
        }
    }

    private fun handleMessageList(response: BaseResponse<*>?) {
        val messageList = response?.data as? MessageNoticeDataResponseBean
        // No more pages if the list is null or empty, or pageInfo is missing. Otherwise hasMore
        // decides.
        if (messageList?.msgList?.isEmpty() != false ||
            messageList.pageInfo == null
        ) {
            messgeRv.setNoMore(true)
            return
        }
        val pageInfo = messageList.pageInfo
        pageInfo?.let {
            messgeRv.setNoMore(!it.hasMore)
        }
    }

    private fun setLongClickListener() {
        messgeRv.setOnItemLongTouchListener { view, i, x, y ->
            return@setOnItemLongTouchListener onItemLongPress(
                view,
                i,
                x,
                y
            )
        }
    }

    private fun onItemLongPress(view: View, i: Int, x: Int, y: Int): Boolean {
        val item = mAdapter.getItem(i) as MessageNoticeBean? ?: return false
        /**
         * 消息弹窗
         */
        val deleteMenu = popupManager?.setMenuItems(arrayOf(
            TextItemView
                .TextItemBuilder(activity)
                .setTextResId(R.string.chat_pop_btn_delete)
                .setItemTag(R.string.chat_pop_btn_delete)
                .build()
        ))

        val menu = deleteMenu?.setItemClickListener(object : BasePopupMenu.OnItemClickListener {
            override fun onItemClick(view: View, itemTag: Int, data: Any?) {
                DialogHelper2.showTwoButtonDialog(
                    activity,
                    this@MessageFragment.getString(R.string.msg_delete_confrim),
                    this@MessageFragment.getString(R.string.dialog_cancel_left),
                    this@MessageFragment.getString(R.string.dialog_confirm_right),
                    object : BaseDialogFragment.DialogListener {
                        override fun onRightClick(dialog: BaseDialogFragment?) {
                            viewModel?.deleteMessage(item.msgId)
                            dialog?.dismiss()
                        }

                        override fun onLeftClick(dialog: BaseDialogFragment?) {
                            dialog?.dismiss()
                        }
                    })
            }

        })
        menu?.showAt(view, x.toFloat(), y.toFloat())
        return true
    }

    fun reportMessageClick(msg: MessageNoticeBean) {
        val se = StatEvent()
        se.setEventId(276)
        se.setContent(msg.msgType.toString())
        when (msg.msgType) {
            1 -> se.setExtraInfo("AT")
            2 -> se.setExtraInfo("转发")
            3 -> se.setExtraInfo("直接转发")
            4, 5, 10 -> se.setExtraInfo("评论")
            7 -> se.setExtraInfo("精选通知")
            11, 12, 13, 14, 15, 16 -> se.setExtraInfo("组局相关")
            17 -> se.setExtraInfo("地图签到互动")
            18, 21, 22 -> se.setExtraInfo("点赞类")
            23 -> se.setExtraInfo("狐友通知")
            25 -> se.setExtraInfo("跑腿通知")
        }

        ReportManager.getInstance()?.reportClick(se)
    }

    /**
     * Ignored unless idle. It re-enables paging and starts again from score 0.0.
     */
    fun refreshFirstPage() {
        if (loadState == STATE_LOAD_MORE) {
            loadState = STATE_REFRESH
            messgeRv.startRefresh()
            messgeRv.setNoMore(false)
            messgeRv.setLoadEnable(true)
            score = 0.0
            requestDataWithState(STATE_REFRESH)
        }
    }

    /**
     * Example for TYPE_ALL: notification 5 plus errand 3 gives 8 notices, and fake-read 2 plus 1
     * gives 3. With follow at 4, newMsgCount = 4 + 8 - 3 = 9. If the notices do not exceed the
     * fake-read total, only followMsgCount is counted. Other types leave newMsgCount unchanged.
     */
    fun updateNewMsgCountValue() {
        if (loadType == TYPE_ALL) {
            val fakeReadCount = fakeHasReadHyNoticeNum + fakeHasReadErrandNum
            val noticeCount = notificationMsgCount + errandMsgCount
            if (noticeCount > fakeReadCount) {
                newMsgCount = followMsgCount + noticeCount - fakeReadCount
                return
            }
            newMsgCount = followMsgCount
        } else if (loadType == TYPE_OTHER) {
            newMsgCount = otherMsgCount
        }
    }

    fun reportLinkClick(linkInfo: SpanInfo, feedId: String) {
        val iw = StatEvent()
        iw.setEventId(57)
        iw.setCount("1")
        // Content is the link name and the circleId query value of its URL, joined by "_".
        iw.setContent(linkInfo.getLinkName() + "_" + UrlUtil2.getQueryParam(linkInfo.getLinkUrl(), "circleId"))
        val nt = ReportManager.getInstance()
        nt!!.reportExposure(iw)
    }

    /**
     * 消息曝光时上报其中的圈子链接
     */
    fun handleRepostLinks(list: ArrayList<ExposureItem<Any?>>) {
        list.forEach { feedItem ->
            (feedItem.getData() as MessageNoticeBean).anchorIndices.forEach {
                // Reports at most one type-7 span per anchorIndices entry. The break leaves only
                // the inner loop.
                for (anchor in it.getAnchors()) {
                    if (anchor.getType() == 7) {
                        val feedId = (feedItem.getData() as MessageNoticeBean).repostFeedId
                        reportLinkClick(anchor, feedId)
                        break
                    }
                }
            }
        }
    }

    /**
     * Returns true if any anchor holds a span of type 7. A null item or null anchor list gives
     * false.
     */
    fun hasRepostAnchor(item: ExposureItem<Any?>): Boolean {
        val msg = item.getData() as MessageNoticeBean? ?: return false
        val anchors = msg.anchorIndices
        anchors?.let {
            if (anchors.size > 0) {
                for (anchor in anchors) {
                    for (span in anchor.getAnchors()) {
                        if (span.getType() == 7) return true
                    }
                }
            }
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacks(hideTipsTask)
    }

    private fun onNewMsgTipsClick(view: View) {
        refreshFirstPage()
        newMsgTips.visibility = View.GONE
    }

    fun showNewMsgTips() {
        mHandler.removeCallbacks(hideTipsTask)
        mHandler.postDelayed(hideTipsTask, 30000)
        newMsgTips.visibility = View.VISIBLE
    }

    private val hideTipsTask: Runnable = createHideTipsTask()

    /**
     * 创建一个隐藏提示的任务
     */
    fun createHideTipsTask(): Runnable {
        return object : Runnable {
            override fun run() {
                newMsgTips.visibility = View.GONE
            }
        }
    }

    fun hideNewMsgTips() {
        newMsgTips.visibility = View.GONE
    }

    val notificationMsgCount: Int
        get() {
            return MqttDataManager.getMessageOrDefault(10).notificationMsgCount
        }

    val errandMsgCount: Int
        get() {
            return MqttDataManager.getMessageOrDefault(10).errandMsgCount
        }

    private val followMsgCount: Int
        get() {
            return MqttDataManager.getMessageOrDefault(10).followMsgCount
        }

    private val otherMsgCount: Int
        get() {
            return MqttDataManager.getMessageOrDefault(10).otherMsgCount
        }

    val fakeHasReadHyNoticeNum: Int
        get() {
            return MqttDataManager.getMessageOrDefault(10).fakeHasReadHyNoticeNum
        }

    val fakeHasReadErrandNum: Int
        get() {
            return MqttDataManager.getMessageOrDefault(10).fakeHasReadErrandNum
        }

    fun collapseHeadView() {
        headView?.layoutParams!!.height = DensityUtils.dp2px(HyApp.getContext(), 0f)
        headView?.requestLayout()
    }

    /**
     * STATE_LOAD_MORE is the idle state. STATE_INIT appends a page and STATE_REFRESH replaces the
     * list.
     */
    companion object {
        val STATE_INIT = 0
        val STATE_REFRESH = 1
        val STATE_LOAD_MORE = 3

        val TYPE_ALL = "1"
        val TYPE_OTHER = "2"
    }

    /**
     * 更新狐友通知摘要
     */
    fun updateHyNoticeContent(contentAbstract: String) {
        Logger2.log("MsgList", "updateHyNoticeContent:" + contentAbstract)
        // Only the first type-23 item is updated.
        val item = mAdapter.getDatas().find {
            (it as MessageNoticeBean).msgType == 23
        } as MessageNoticeBean?
        if (item != null) {
            val indexOf = mAdapter.getDatas().indexOf(item)
            if (indexOf != -1) {
                item.content = contentAbstract
                mAdapter.notifyItemChanged(indexOf)
            }
        }
    }

    /**
     * 更新跑腿摘要
     */
    fun updateNoticeContent25(contentAbstract: String) {
        // Only the first type-25 item is updated.
        val item = mAdapter.getDatas().find {
            (it as MessageNoticeBean).msgType == 25
        } as MessageNoticeBean?
        if (item != null) {
            val indexOf = mAdapter.getDatas().indexOf(item)
            if (indexOf != -1) {
                item.content = contentAbstract
                mAdapter.notifyItemChanged(indexOf)
            }
        }
    }

    /**
     * 刷新狐友通知消息
     */
    fun refreshHyNotice() {
        // May be called before initView has created the adapter.
        if (::mAdapter.isInitialized) {
            val filterHyNotice = mAdapter.getDatas().find {
                (it as MessageNoticeBean).msgType == 23
            } as MessageNoticeBean?
            if (filterHyNotice != null) {
                val indexOf = mAdapter.getDatas().indexOf(filterHyNotice)
                if (indexOf != -1) {
                    mAdapter.notifyItemChanged(indexOf)
                }
            }
        }
    }

    /**
     * 刷新跑腿消息
     */
    fun refreshNoticeItem25() {
        val filterHyNotice = mAdapter.getDatas().find {
            (it as MessageNoticeBean).msgType == 25
        } as MessageNoticeBean?
        if (filterHyNotice != null) {
            val indexOf = mAdapter.getDatas().indexOf(filterHyNotice)
            if (indexOf != -1) {
                mAdapter.notifyItemChanged(indexOf)
            }

        }
    }
}
