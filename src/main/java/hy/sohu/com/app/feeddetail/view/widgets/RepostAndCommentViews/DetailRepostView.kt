/*
 * Shows the reposts of one feed on its detail page, with a header row of users and a list of
 * repost rows, and keeps that list in step with repost and delete events. Pages are fetched
 * through an activity-scoped RepostViewModel. The LiveData observer set up in initExtra fills
 * mData, the header and the no-more state, then stores the page score in mScore for the next
 * request. Tapping a row saves it in clickFeedRepost and opens an action sheet whose actions read
 * that saved row. RxBus events arriving in onDetailEvent patch rows in place instead of reloading.
 * mAdapter and mPostModel are lateinit, so initView and onInitData must run before bindFeed or
 * getData.
 */
package hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews

import unnamed.TextFormatUtils
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean
import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import unnamed.ItemActionListener
import unnamed.FeedActionState
import unnamed.ActionSheetBuilder
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.feeddetail.view.repost_list.FeedRepostList
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText
import hy.sohu.com.app.feedoperation.view.RepostListRecyclerAdapter
import hy.sohu.com.app.feedoperation.viewmodel.RepostViewModel
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewFeedLineBean
import unnamed.FeedBeanUtils
import unnamed.UserManager2
import hy.sohu.com.app.user.bean.UserDataBean
import unnamed.Logger2
import unnamed.RxSchedulers
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.HyHalfPopDialog
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener
import unnamed.CollectionUtils2
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import hy.sohu.com.app.feedoperation.bean.FeedDeleteResponseBean
import hy.sohu.com.app.feedoperation.bean.FeedRepost
import hy.sohu.com.app.feedoperation.bean.FeedRepostsBean
import hy.sohu.com.app.feedoperation.bean.RepostPostResponseBean

/**
 * Rows are FeedRepost items and header entries are UserDataBean users, as given to the base class.
 */
class DetailRepostView : BaseRepostAndCommentView<FeedRepost, UserDataBean> {
    private var countChangeListener: CountChangeListener? = null
    private lateinit var mAdapter: RepostListRecyclerAdapter
    private lateinit var mPostModel: RepostViewModel
    var repostItemClickListener: RepostItemClickListener? = null
    /**
     * Row last tapped in the list, set just before the action sheet opens; every sheet action and
     * openRepostDetail read it, and a null value makes them do nothing.
     */
    private var clickFeedRepost: FeedRepost? = null
    /**
     * Most recent action sheet, kept so a tap while it is still showing does not open a second
     * one.
     */
    private var halfPopDialog: HyHalfPopDialog? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Guarded by isRegistered so repeated calls never register the view twice; initView calls it,
     * and events stop only after unregisterRxBus.
     */
    fun registerRxBus() {
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
    }

    fun unregisterRxBus() {
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
    }

    override fun getRootViewResource(): Int = R.layout.view_detail_repost

    /**
     * Builds a header entry for the signed-in user from UserManager2 and hands it to renderHeader;
     * called for -7 events.
     */
    fun addUserHead() {
        val head = UserDataBean()
        head.setUser_id(UserManager2.getInstance().getUserId())
        head.setUser_name(UserManager2.getInstance().getUser().userName)
        head.setAvatar(UserManager2.getInstance().getUser().avatar)
        renderHeader(head)
    }

    /**
     * Same current-user entry as addUserHead, but passed to addNewHeadData; called for -5 events.
     */
    fun insertUserHead() {
        val head = UserDataBean()
        head.setUser_id(UserManager2.getInstance().getUserId())
        head.setUser_name(UserManager2.getInstance().getUser().userName)
        head.setAvatar(UserManager2.getInstance().getUser().avatar)
        addNewHeadData(head)
    }

    /**
     * Wraps one repost in a single-item list for adapter.addData; a null repost adds nothing.
     */
    fun addRepostToList(repost: FeedRepost?) {
        val list = ArrayList<FeedRepost>()
        repost?.run {
            list.add(0, this)
            mAdapter.addData(list)
        }
    }

    /**
     * Stores the feed ids used by getData and the sheet actions; data is requested only while
     * mData is empty, so binding again after a page has loaded does not refetch.
     */
    fun bindFeed(feedId: String, feed: NewFeedBean, commentId: String, sinceTime: String) {
        mFeed = feed
        mFeedId = feedId
        mCommentId = commentId
        if (mData.size == 0)
            requestData(false)
        mAdapter.setCircleInfo(feed)
    }

    private fun setClickFeedRepostData(repost: FeedRepost?) {
        clickFeedRepost = repost
    }

    /**
     * Opens the detail of a field-by-field copy of the tapped row, passing 9 as the last argument;
     * returns without navigating when no row is saved.
     */
    private fun openRepostDetail() {
        val repost = copyClickFeedRepost() ?: return
        ActivityModel.toFeedDetailActivity(mContext, repost, mFeed, 9)
    }

    /**
     * Picks one of two menus from the saved row's pureReposted flag; the index passed to
     * onItemClick is the item's position in items, so reordering the adds changes which action
     * runs.
     */
    fun showRepostPopup() {
        val isPureRepostItem = clickFeedRepost?.pureReposted == true
        val items = ArrayList<PopDialogItem>()
        // Already pure-reposted row: 0 opens the detail, 1 cancels the pure repost, drawn in
        // Red_2.
        if (isPureRepostItem) {
            val detail = HyApp.getContext().resources.getString(R.string.feed_repost_detail)
            val detailItem = PopDialogItem(detail)
            val cancel = HyApp.getContext().resources.getString(R.string.feed_deatil_cancel_pure_repost)
            val c = resources.getColor(R.color.Red_2)
            val pureRepostItem = PopDialogItem(cancel, c)
            items.add(detailItem)
            items.add(pureRepostItem)
            halfPopDialog =
                ActionSheetBuilder()
                    .show(mContext,
                        items,
                        object : ItemActionListener {
                            override fun onItemClick(view: Int) {
                                when (view) {
                                    0 -> {
                                        openRepostDetail()
                                    }// 转发详情
                                    1 -> {
                                        clickFeedRepost?.let {
                                            val feed = toFeedBean(it)
                                            // Cancels using the row's pureRepostId, which
                                            // updateRepostItem sets to the new feed id when a pure
                                            // repost succeeds.
                                            FeedRepostUtils.cancelRepostWithTarget(feed, it.pureRepostId, mFeed)
                                        }
                                    }// 取消纯转发
                                }
                            }
                        })
        } else {
            // Other rows: 0 opens the detail, 1 opens the repost editor, 2 pure-reposts at once.
            val detail = HyApp.getContext().resources.getString(R.string.feed_repost_detail)
            val detailItem = PopDialogItem(detail)
            val repost = HyApp.getContext().resources.getString(R.string.feed_deatil_say_repost)
            val repostItem = PopDialogItem(repost)
            val pureRepost = HyApp.getContext().resources.getString(R.string.pure_repost)
            val pureRepostItem = PopDialogItem(pureRepost)
            items.add(detailItem)
            items.add(repostItem)
            items.add(pureRepostItem)
            halfPopDialog =
                ActionSheetBuilder()
                    .show(mContext,
                        items,
                        object : ItemActionListener {
                            override fun onItemClick(view: Int) {
                                when (view) {
                                    0 -> {
                                        openRepostDetail()
                                    }// 转发详情
                                    1 -> {
                                        clickFeedRepost?.let {
                                            val feed = toFeedBean(it)
                                            // Opens the half-screen repost editor with the detail
                                            // feed and a bean built from the row, passing 14, 0
                                            // and null.
                                            FeedRepostUtils.startRepostHalfScreen(mContext, mFeed, feed, 14, 0, null)
                                        }
                                    }
                                    2 -> {
                                        clickFeedRepost?.let {
                                            val feed = toFeedBean(it)
                                            // Pure repost sends an empty AtEditContent, so no text
                                            // and no mentions go with it.
                                            FeedRepostUtils.repostPureFeed(feed, mFeed, HyAtFaceEditText.AtEditContent(), null)
                                        }
                                    }
                                }
                            }
                        })
        }

    }

    /**
     * The filter picks each matching item; the subscriber marks it in place, setting pureReposted
     * to true and pureRepostId to the new feed id, then looks up its position to redraw it.
     * `notifyItemChanged` is called with -1 if the item has left the list.
     */
    private fun updateRepostItem(repost: RepostPostResponseBean) {
        // A copy of the list is streamed, but its items are the adapter's own objects, so the flag
        // changes in the subscriber show up in the adapter.
        Observable.fromIterable(ArrayList(mAdapter.getDatas()))
            .filter {
                it.feedId == repost.repostFeedId
            }
            .compose(RxSchedulers.applySchedulers())
            .subscribe {
                it.pureReposted = true
                it.pureRepostId = repost.newFeedId
                val p = mAdapter.getDatas().indexOf(it)
                mAdapter.notifyItemChanged(p)
            }
    }

    /**
     * Streams the adapter's list directly, and the filter itself does the work: any row whose
     * pureRepostId equals the deleted feed id gets pureReposted false and an empty pureRepostId,
     * and only those rows reach the redraw.
     */
    private fun handleFeedRemove(data: FeedDeleteResponseBean) {
        Observable.fromIterable(mAdapter.getDatas())
            .filter {
                if (it.pureRepostId == data.feedId) {
                    it.pureReposted = false
                    it.pureRepostId = ""
                    true
                } else {
                    false
                }
            }
            .compose(RxSchedulers.applySchedulers())
            .subscribe {
                val p = mAdapter.getDatas().indexOf(it)
                mAdapter.notifyItemChanged(p)
            }
    }

    /**
     * Returns null when no row is saved. userNameContent comes from getTogetherName();
     * pureReposted, pureRepostId, timeId and badge are not copied.
     */
    private fun copyClickFeedRepost(): FeedRepost? {
        val copy =
            clickFeedRepost?.let {
                val copy = FeedRepost()
                copy.userId = it.userId
                copy.userName = it.userName
                copy.avatar = it.avatar
                copy.bilateral = it.bilateral
                copy.createTime = it.createTime
                copy.feedId = it.feedId
                copy.feedType = it.feedType
                copy.status = it.status
                copy.content = it.content
                copy.needUpdate = it.needUpdate
                copy.flag = it.flag
                copy.linkContent = it.linkContent
                copy.setFullLinkContent(it.getFullLinkContent())
                copy.userNameContent = it.getTogetherName()
                copy
            }
        return copy
    }

    /**
     * Filters on the background executor and replaces the adapter data on the main thread with
     * only the rows of that feed id; if the stream fails, the empty error handler leaves the data
     * as it was.
     */
    fun filterRepostsByFeedId(feedId: String) {
        val single = Observable.fromIterable(ArrayList(mAdapter.getDatas()))
            .filter { it.feedId == feedId }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.from(HyApp.getThreadPools().getBackgroundExecutor()))
        single.subscribe({
            mAdapter.setData(it)
        }, {

        })
    }

    /**
     * Removes each row whose feedId matches the removed feed's resolved id. Each position is
     * looked up again in the live list and skipped when negative, since a row may already be gone
     * by the time the main thread runs.
     */
    private fun removeRepostByFeed(feed: NewFeedBean, response: BaseResponse<FeedDeleteResponseBean>?) {
        Observable.fromIterable(ArrayList(mAdapter.getDatas()))
            .filter {
                it.feedId == FeedBeanUtils.resolveFeedId(feed)
            }
            .compose(RxSchedulers.applySchedulers())
            .subscribe {
                val p = mAdapter.getDatas().indexOf(it)
                if (p >= 0) {
                    mAdapter.removeData(p)
                }
            }
    }


    /**
     * This builds a minimal NewFeedBean for the repost helpers. It takes the link chain and feed id
     * from the clicked row, while the source feed id and the circle come from the detail feed. tpl
     * is always 3.
     */
    fun toFeedBean(mClickFeedRepost: FeedRepost): NewFeedBean {
        val feed = NewFeedBean()
        feed.linkContent = mClickFeedRepost.linkContent
        feed.tpl = 3
        feed.feedId = mClickFeedRepost.feedId
        val source = NewSourceFeedBean()
        feed.sourceFeed = source
        source.feedId = mFeed?.feedId
        feed.setCircleId(mFeed?.getCircleId())
        feed.setCircleName(mFeed?.getCircleName())
        return feed
    }

    /**
     * Header for this list is a RepostHeader built on the view's context.
     */
    override fun getHeader(): BaseDetailHeader<UserDataBean> {
        return RepostHeader(mContext)
    }

    /**
     * In teen mode, paging and refresh are switched off and the teen-mode placeholder is shown
     * without a request. Otherwise mScore is sent as the page cursor, 0.0 for the first page, and
     * the result arrives in the initExtra observer.
     */
    override fun getData(isRefresh: Boolean) {
        if (!UserManager2.getInstance().isTeenMode()) {
            mPlaceHolder.setTextVisible(View.GONE)
            mPostModel.requestFeedList(mFeedId, mScore, false)
        } else {
            mRv.setLoadEnable(false)
            mRv.setRefreshEnable(false)
            showPlaceHolder(false, R.string.teenmode_comment_no_data)
        }
    }

    fun setHeaderArrowMarginLeft(margin: Float) {
        mHeader?.setArrowLeftMargin(margin)
    }

    /**
     * Asks the adapter to highlight the row with this feed id, then scrolls the list to the top.
     */
    fun highlightRepost(feedId: String, needScroll: Boolean) {
        mAdapter.highlightItem(feedId, needScroll)
        mRv.scrollToPosition(0)
    }

    /**
     * Activity scope means every view in the same FragmentActivity shares this RepostViewModel and
     * its LiveData; the cast fails if the context is not a FragmentActivity.
     */
    override fun onInitData() {
        mPostModel =
            ViewModelProviders.of((mContext as FragmentActivity)).get(RepostViewModel::class.java)
    }


    /**
     * isInsert is true when the repost targeted the detail feed itself, so the new row's chain is
     * built on the detail feed. Otherwise the list row whose feedId equals repostFeedId was the
     * target, and the chain is built on that row through toFeedBean; with no such row nothing is
     * added.
     */
    private fun updateRepostList(repost: RepostPostResponseBean, isInsert: Boolean) {
        if (isInsert) {
            mFeed?.also { feed ->
                val newRepost = FeedRepost()
                newRepost.feedId = repost.newFeedId
                newRepost.userId = UserManager2.getInstance().getUserId()
                newRepost.userName = UserManager2.getInstance().getUser().userName
                newRepost.avatar = UserManager2.getInstance().getUser().avatar
                // The local row gets feedType 2 and takes createTime and timeId from the current
                // time in milliseconds until the server list replaces it.
                newRepost.feedType = 2
                newRepost.createTime = System.currentTimeMillis().toString()
                newRepost.timeId = System.currentTimeMillis()
                // Badge is copied only when the user and the badge are both present.
                if (UserManager2.getInstance().getUser() != null && UserManager2.getInstance().getUser().badge != null) {
                    newRepost.badge = UserManager2.getInstance().getUser().badge
                }
                newRepost.setFullLinkContent(buildContent(repost, feed))
                newRepost.linkContent =
                    mFeed?.let { buildLinkContent(repost, it) }
                addRepostToList(newRepost)
            }
        } else {
            Observable.fromIterable(ArrayList(mAdapter.getDatas()))
                .filter {
                    it.feedId == repost.repostFeedId
                }
                .compose(RxSchedulers.applySchedulers())
                .subscribe {
                    val newRepost = FeedRepost()
                    newRepost.feedId = repost.newFeedId
                    newRepost.userId = UserManager2.getInstance().getUserId()
                    newRepost.userName = UserManager2.getInstance().getUser().userName
                    newRepost.avatar = UserManager2.getInstance().getUser().avatar
                    newRepost.feedType = 2
                    newRepost.createTime = System.currentTimeMillis().toString()
                    newRepost.timeId = System.currentTimeMillis()
                    if (UserManager2.getInstance().getUser() != null && UserManager2.getInstance().getUser().badge != null) {
                        newRepost.badge = UserManager2.getInstance().getUser().badge
                    }
                    newRepost.setFullLinkContent(buildContent(repost, toFeedBean(it)))
                    newRepost.linkContent =
                        buildLinkContent(repost, toFeedBean(it))
                    addRepostToList(newRepost)

                }
        }
    }


    /**
     * When the target has a repost chain, a line for the current user is put first, holding the
     * repost's content, mentions and newFeedId with status 1. The lines are then formatted by
     * buildRepostLinesDefault with true and 1000, and a null result becomes an empty builder.
     * Example: a two-line chain becomes three lines, with the current user first. With no chain
     * the text is just the content, or parseRichText() when mentions exist.
     */
    private fun buildContent(repost: RepostPostResponseBean?, repostFeedBean: NewFeedBean?): SpannableStringBuilder {
        val text: SpannableStringBuilder
        val linkContent = repostFeedBean?.linkContent
        if (linkContent != null && linkContent.isNotEmpty()) {
            val linkContentList = ArrayList<NewFeedLineBean>()
            linkContentList.addAll(linkContent)
            val firstLink = NewFeedLineBean()
            if (repost != null && repost.at != null) {
                firstLink.at = repost.at?.let { ArrayList(it) }
            }

            firstLink.avatar = UserManager2.getInstance().getUser().avatar
            firstLink.userName = UserManager2.getInstance().getUser().userName
            firstLink.userId = UserManager2.getInstance().getUserId()
            repost?.run {
                firstLink.feedId = newFeedId
                firstLink.content = content
            }
            firstLink.status = 1
            linkContentList.add(0, firstLink)
            // 加上了自己的头像
            text = TextFormatUtils.buildRepostLinesDefault(linkContentList, true, 1000) ?: SpannableStringBuilder()
            return text
        }
        text = SpannableStringBuilder()
        // Mentions need the rich-text parse; plain content is appended as it is.
        if (!CollectionUtils2.isEmpty(repost?.at)) {
            text.append(repost?.parseRichText())
        } else {
            text.append(repost?.content)
        }
        return text
    }

    /**
     * Builds the raw chain stored on the new row: the current user's line first, then the target's
     * lines. A null or empty chain gives a one-line list.
     */
    private fun buildLinkContent(repost: RepostPostResponseBean, repostFeedBean: NewFeedBean): ArrayList<NewFeedLineBean> {
        val linkContentList = ArrayList<NewFeedLineBean>()
        repostFeedBean.linkContent?.run {
            // 转发链不为空时
            if (this.isNotEmpty()) {
                linkContentList.addAll(this)
            }
        }
        val firstLink = NewFeedLineBean()
        firstLink.at = repost.at?.let { ArrayList(it) }
        firstLink.avatar = UserManager2.getInstance().getUser().avatar
        firstLink.userName = UserManager2.getInstance().getUser().userName
        firstLink.userId = UserManager2.getInstance().getUserId()
        firstLink.feedId = repost.newFeedId
        firstLink.content = repost.content
        firstLink.status = 1
        linkContentList.add(0, firstLink)
        return linkContentList
    }

    /**
     * RxBus registration starts here, so events begin arriving as soon as the view is set up.
     */
    override fun initView() {
        super.initView()
        registerRxBus()
        mAdapter = RepostListRecyclerAdapter(mContext)
        mRv.adapter = mAdapter
        mPlaceHolder.setText(resources.getString(R.string.no_repost))
        mPlaceHolder.setBlankHeight(500)
    }

    override fun initListeners() {
        super.initListeners()

        // Only rows of type 2 open the sheet, and a tap is ignored while the previous sheet is
        // still showing.
        mRv.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val item = mAdapter.getItem(position)
                if (item.type != 2) {
                    return
                }
                if (halfPopDialog != null && halfPopDialog!!.isShowing) {
                    return
                }
                setClickFeedRepostData(item)
                showRepostPopup()
            }

        })
    }

    /**
     * Opens the full repost list for the detail feed; the ids come from mFeed, not from the
     * clicked bean.
     */
    override fun onHeaderClick(feedBean: NewFeedBean) {
        FeedRepostList.create((context as FragmentActivity)).setFeedId(FeedBeanUtils.resolveFeedId(mFeed)).setUserId(FeedBeanUtils.getUserId(mFeed)).launch()
    }

    /**
     * After the base handling, opens the same full repost list as a header click, again using
     * mFeed.
     */
    override fun onPicLayoutClick(feedBean: NewFeedBean, v: View) {
        super.onPicLayoutClick(feedBean, v)
        FeedRepostList.create((context as FragmentActivity)).setFeedId(FeedBeanUtils.resolveFeedId(mFeed)).setUserId(FeedBeanUtils.getUserId(mFeed)).launch()
    }

    /**
     * Handles each page response. It clears mLoading, broadcasts the total, replaces or clears
     * mData, redraws, refreshes the header only for the first page and sets the no-more state. It
     * updates mScore last, because the first-page check reads the score of the request being
     * answered.
     */
    override fun initExtra() {
        mPostModel.getListLiveData().observe(mContext as FragmentActivity, Observer<BaseResponse<FeedRepostsBean>> {
            mLoading = false
            it?.let {
                val data = it.data
                if (data != null) {
                    // The total from the server is broadcast as a FeedActionState(-11) with the detail
                    // feed and the total as its result code, so other views can update their repost count.
                    totalCount = data.pageInfo?.totalCount ?: totalCount
                    val detailEvent = FeedActionState(-11)
                    detailEvent.setFeed(mFeed)
                    detailEvent.setResultCode(totalCount)
                    RxBus.getDefault().post(detailEvent)
                    val repostList = data.feedList
                    if (repostList != null && repostList.size > 0) {
                        Logger2.e("repost_log", "get reposts: ${repostList.size}")
                        mData = repostList
                    } else {
                        // A response with no rows empties mData, so the redraw shows the no-repost
                        // placeholder.
                        mData.clear()
                    }
                }
            }
           // Runs even for a null response, so the loading state is still settled when the request
           // fails.
           updateRecyclerView(mAdapter, it, R.string.no_repost, 0, null)
            if (it != null && it.data != null) {
                val data = it.data
                // mScore is still 0.0 only when answering a first-page request. Later pages leave
                // the header as it is. An empty user list shows the no-repost text.
                if (mScore == 0.0) {
                    val pureRepostUserList = data?.pureRepostUserList
                    if (pureRepostUserList != null && pureRepostUserList.size > 0) {
                        updateHeadList(pureRepostUserList)
                        mPlaceHolder.setTextVisible(View.GONE)
                    } else {
                        val headList = ArrayList<UserDataBean>()
                        updateHeadList(headList)
                        mPlaceHolder.setText(resources.getString(R.string.no_repost))
                        mPlaceHolder.setTextVisible(View.VISIBLE)
                    }
                }
                if (data != null) {
                    val pageInfo = data.pageInfo
                    // A missing pageInfo counts as no more pages.
                    if (pageInfo != null && pageInfo.hasMore) {
                        mRv.setNoMore(false)
                    } else {
                        mRv.setNoMore(true)
                    }
                }
            }
            // A missing score resets the cursor to 0.0, so the next getData asks for the first
            // page again.
            mScore = it?.data?.pageInfo?.score ?: 0.0
        })
    }


    /**
     * Events arrive on the main thread and are matched by type code. Each branch acts only while
     * mFeed is set, and compares the event with it through isSameFeed or isRelatedFeed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDetailEvent(event: FeedActionState) {
        when (event.getType()) {
            -9 -> {
                mFeed?.also { feed ->
                    if (event.isCurrentResponseSuccessful()) {
                        if (event.isSameFeed(feed)) {
                            return
                        }
                        if (event.isRelatedFeed(feed)) {
                            val removedFeed = event.getFeed()!!
                            val result = event.getDeleteResponse()!!
                            removeRepostByFeed(removedFeed, result as BaseResponse<FeedDeleteResponseBean>)
                        }
                    }
                }
            }
            -4 -> {
                mFeed?.also { feed ->
                    val readyFeedRepost = event.getStatusResponse() ?: return
                    if (readyFeedRepost.isSuccessful) {
                        if (event.isSameFeed(feed)) {
                            updateRepostList(readyFeedRepost.data as RepostPostResponseBean, true)
                        } else if (event.isRelatedFeed(feed)) {
                            updateRepostList(readyFeedRepost.data as RepostPostResponseBean, false)
                        }
                    }
                }
            }
            -7 -> {
                mFeed?.also { feed ->
                    if (event.isRelatedFeed(feed)) {
                        addUserHead()
                        val result = event.getDeleteResponse()!!
                        handleFeedRemove(result.data as FeedDeleteResponseBean)
                    }
                }
            }
            -5 -> {
                mFeed?.also { feed ->
                    if (event.isRelatedFeed(feed)) {
                        insertUserHead()
                        val repostData = event.getStatusResponse()!!
                        updateRepostItem(repostData.data as RepostPostResponseBean)
                    }
                }
            }
        }
    }

    interface CountChangeListener {
        fun onCountChange(count: Int)
    }

    /**
     * Each callback has an empty default body, so an implementer overrides only the ones it needs.
     */
    interface RepostItemClickListener {
        // 转发详情
        fun onDetailClick() {}

        // 取消纯转发
        fun onCancelPureRepost() {}

        // 说两句
        fun onSayRepost() {}
    }
}
