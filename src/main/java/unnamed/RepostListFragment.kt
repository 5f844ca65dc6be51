/*
 * Shows the reposts under one feed, with a stacked-avatar header, and keeps that list in step with
 * repost and delete events. getData asks DraftRepostViewModel for a page, using mScore as the
 * cursor. The observer set up in initExtra writes each reply into mData, the header avatars, the
 * no-more flag and the next mScore. Tapping a row of type 2 stores it in clickedRepost and opens
 * an action sheet with these choices: open the row's detail, repost it with words, repost it
 * purely, or cancel a pure repost. FeedActionState events from RxBus then insert, remove or
 * re-flag rows in mAdapter without reloading.
 */
package unnamed

import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.feeddetail.view.repost_list.FeedRepostList
import hy.sohu.com.app.feedoperation.bean.FeedDeleteResponseBean
import hy.sohu.com.app.feedoperation.bean.FeedRepost
import hy.sohu.com.app.feedoperation.bean.FeedRepostsBean
import hy.sohu.com.app.feedoperation.bean.RepostPostResponseBean
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewFeedLineBean
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

class RepostListFragment : BaseRepostView {
    /**
     * Kept so that a tap while the action sheet is still showing is ignored, rather than opening a
     * second sheet.
     */
    private var popupDialog: HalfPopDialogLayout? = null
    /**
     * Set on each qualifying tap before the sheet opens, and read by every sheet action, so it
     * always refers to the most recently tapped row.
     */
    private var clickedRepost: FeedRepost? = null
    private lateinit var mAdapter: FeedRepostAdapter
    private lateinit var mPostModel: DraftRepostViewModel
    var repostItemClickListener: RepostItemClickListener? = null
    constructor(mContext: Context):super(mContext){
    }
    override fun getHeader(): RepostAvatarView {
        return UserAvatarStackView(mContext)
    }

    override fun getRootViewResource(): Int {
        return R.layout.view_detail_repost
    }

    /**
     * Needs initContent to have run first, because mPostModel is lateinit and reading it earlier
     * throws.
     */
    override fun getData(isRefresh: Boolean) {
        // 青少年模式返回空
        if (UserManager2.getInstance().isTeenMode) {
            // Paging and pull-to-refresh are both switched off, and the early return means no
            // request is made while teen mode is on.
            mRv.setLoadEnable(false)
            mRv.setRefreshEnable(false)
            showPlaceHolder(false, R.string.teenmode_comment_no_data)
            return
        } else {
            mPlaceHolder.setTextVisible(View.GONE)
            // mScore is the paging cursor. At 0.0 it asks for the first page, and the observer in
            // initExtra replaces it with the score of the page just received.
            mPostModel.loadComments(mFeedId, mScore)
        }

    }

    /**
     * Needs initRootView to have run first, since mAdapter is lateinit.
     */
    fun bindFeedData(feedId: String, feed: NewFeedBean, commentId: String, placeholder: String) {
        mFeed = feed
        mFeedId = feedId
        mCommentId = commentId
        // A refresh starts only while no rows are held, so binding again after data has arrived
        // does not refetch.
        if (mData.size == 0) refresh(false)
        mAdapter.setFeed(feed)
    }

    override fun initContent() {
        // The cast requires mContext to be a FragmentActivity; the view model is looked up for
        // that activity.
        mPostModel = ViewModelProviderHelper.of(mContext as FragmentActivity).get(DraftRepostViewModel::class.java)
    }

    override fun initRootView() {
        super.initRootView()
        // registerEventBus checks isRegistered first, so running initRootView again does not
        // subscribe this view twice.
        registerEventBus()
        mAdapter = FeedRepostAdapter(mContext)
        mRv.setAdapter(mAdapter)
        mPlaceHolder.setText(resources.getString(R.string.no_repost))
        mPlaceHolder.setBlankHeight(500)
    }

    override fun initListeners() {
        super.initListeners()
        mRv.setOnItemClickListener(object : OnItemClickListener2 {
            override fun onItemClick(view: View, pos: Int) {
                // The cast assumes every adapter item is a FeedRepost.
                val feedRepost = mAdapter.getItem(pos) as FeedRepost
                // Only rows whose type is 2 get the action sheet; a tap on any other row does
                // nothing.
                if (feedRepost.type != 2) return
                // Ignores the tap while the earlier sheet is still visible, so clickedRepost
                // cannot change under an open menu.
                if (popupDialog != null && popupDialog!!.isShowing) return
                clickedRepost = feedRepost
                showRepostActionMenu()
            }
        })
    }

    override fun initExtra() {
        // Handles every comments reply. The order of steps matters: rows first, then the list
        // handler, then the header, the no-more flag and finally the cursor.
        mPostModel.getCommentsResult().observe(
            (mContext as FragmentActivity),
            object : BaseResponseObserver() {
                override fun onChanged(baseResponse: BaseResponse<*>?) {
                    // Cleared before any other step, so that a null or failed reply also ends the
                    // loading state.
                    mLoading = false
                    if (null != baseResponse && null != baseResponse.data) {
                        // When pageInfo or its totalCount is missing, the previous totalCount is
                        // kept.
                        totalCount = (baseResponse.data as FeedRepostsBean).pageInfo?.totalCount ?: totalCount
                        val feedActionState =
                            FeedActionState(-11)
                        feedActionState.feed = mFeed
                        feedActionState.resultCode = totalCount
                        RxBus.getInstance().post(feedActionState)
                        if ((baseResponse.data as FeedRepostsBean).feedList != null && (baseResponse.data as FeedRepostsBean).feedList.size > 0) {
                            Logger2.info(
                                "dev_user",
                                "get reposts: " + (baseResponse.data as FeedRepostsBean).feedList.size
                            )
                            // The server list replaces mData rather than being appended. An empty
                            // or missing list clears mData, so a reply without rows empties the
                            // list.
                            mData = (baseResponse.data as FeedRepostsBean).feedList
                        } else mData.clear()
                    }
                    // Runs after mData has been set, so it sees the new rows. It is also reached
                    // when baseResponse or its data is null.
                    handleListResponse(
                        mAdapter,
                        baseResponse,
                        R.string.no_repost,
                        callback = null,
                    )
                    // Checked before mScore is updated below, so the header avatars are rebuilt
                    // only for the reply to a first-page request (cursor 0.0).
                    if (null != baseResponse && null != baseResponse.data && mScore == 0.0) {
                        if ((baseResponse.data as FeedRepostsBean).pureRepostUserList != null
                            && (baseResponse.data as FeedRepostsBean).pureRepostUserList.size > 0
                        ) {
                            updateHeadList(
                                (baseResponse.data as FeedRepostsBean).pureRepostUserList
                            )
                            mPlaceHolder.setTextVisible(View.GONE)
                        } else {
                            // An empty pureRepostUserList clears the header and shows the
                            // no-repost text again.
                            updateHeadList(ArrayList())
                            mPlaceHolder.setText(resources.getString(R.string.no_repost))
                            mPlaceHolder.setTextVisible(View.VISIBLE)
                        }
                    }
                    if (null != baseResponse && null != baseResponse.data) {
                        // A missing pageInfo counts as having no more pages.
                        if ((baseResponse.data as FeedRepostsBean).pageInfo != null && (baseResponse.data as FeedRepostsBean).pageInfo.hasMore) {
                            mRv.setNoMore(false)
                        } else {
                            mRv.setNoMore(true)
                        }
                    }
                    // Example: the first request is sent with 0.0 and pageInfo.score is 12.5, so
                    // the next load sends 12.5 and skips the header branch. A null reply or a
                    // missing score resets the cursor to 0.0.
                    mScore = if (null != baseResponse && null != baseResponse.data) (baseResponse.data as FeedRepostsBean).pageInfo?.score ?: 0.0 else 0.0
                }
            }
        )
    }

    fun setHeaderArrowMarginLeft(leftMargin: Float) {
        // Does nothing while mHeader is null.
        mHeader?.setArrowLeftMargin(leftMargin)
    }
    /**
     * Builds the current user from UserManager2 and adds it to the header through addNewHeadData.
     * It is used when a pure repost succeeds.
     */
    fun fetchCurrentUserDataForRepost() {
        val userDataBean = UserDataBean()
        userDataBean.user_id = UserManager2.getInstance().userIdOrAlternative
        userDataBean.user_name = UserManager2.getInstance().userProfile.userName
        userDataBean.avatar = UserManager2.getInstance().userProfile.avatar
        addNewHeadData(userDataBean)
    }
    fun showRepostActionMenu() {
        // A null clickedRepost counts as not purely reposted and gets the three-item sheet.
        val pureReposted = clickedRepost != null && clickedRepost!!.pureReposted

        val bottomSheetList: MutableList<Any> = ArrayList<Any>()
        if (pureReposted) {
            val viewRepostDetail = PopDialogItem(
                HyApp.getContext().resources
                    .getString(R.string.feed_repost_detail)
            )
            val cancelPureRepost = PopDialogItem(
                HyApp.getContext().resources
                    .getString(R.string.feed_deatil_cancel_pure_repost),
                resources.getColor(R.color.Red_2)
            )

            bottomSheetList.add(viewRepostDetail)
            bottomSheetList.add(cancelPureRepost)

            // The positions in onItemClick follow the order in which items were added above: 0 is
            // the detail, 1 is cancel pure repost.
            popupDialog = ActionSheetBuilder().show(
                mContext,
                bottomSheetList,
                object: ItemActionListener {
                    override fun onItemClick(position: Int) {
                        when (position) {
                            0 -> {
                                openRepostDetail()
                            }

                            1 -> {
                                clickedRepost?.let {
                                    // Cancels using the row's pureRepostId, with the row converted
                                    // by toNewFeedBean and mFeed passed as the target.
                                    FeedRepostUtils.cancelRepostWithTarget(toNewFeedBean(it), it.pureRepostId, mFeed)
                                }
                            }
                        }
                    }
                })
        } else {

            val viewRepostDetail = PopDialogItem(HyApp.getContext().resources.getString(R.string.feed_repost_detail))
            val sayRepost = PopDialogItem(HyApp.getContext().resources.getString(R.string.feed_deatil_say_repost))
            val pureRepost = PopDialogItem(HyApp.getContext().resources.getString(R.string.pure_repost))

            bottomSheetList.add(viewRepostDetail)
            bottomSheetList.add(sayRepost)
            bottomSheetList.add(pureRepost)

            // The positions follow the add order: 0 is the detail, 1 is repost with words, 2 is
            // pure repost.
            popupDialog = ActionSheetBuilder().show(
                mContext,
                bottomSheetList,
                object: ItemActionListener {
                    override fun onItemClick(position: Int) {
                        when (position) {
                            0 -> {
                                openRepostDetail()
                            }
                            1 -> {
                                clickedRepost?.let {
                                    // Opens the half-screen repost editor for the tapped row,
                                    // converted by toNewFeedBean, alongside mFeed.
                                    FeedRepostUtils.startRepostHalfScreen(
                                        mContext, mFeed, toNewFeedBean(it), 14, 0, null
                                    )
                                }
                            }
                            2 -> {
                                clickedRepost?.let {
                                    // Pure repost sends a fresh, empty AtEditContent, so no text
                                    // or mentions go with it.
                                    FeedRepostUtils.repostPureFeed(toNewFeedBean(it), mFeed, HyAtFaceEditText.AtEditContent());
                                }
                            }
                        }
                    }
                })
        }
    }

    fun openRepostDetail() {
        // Returns with nothing done when no row has been tapped.
        val repost = copyClickedRepost() ?: return
        val sourceFeed = repost
        // The detail screen gets the copy, not the adapter's own FeedRepost object.
        ActivityModel.toFeedDetailActivity(mContext, sourceFeed, mFeed, 9)
    }

    /**
     * Copies only the fields listed below. pureRepostId, pureReposted, type, badge and timeId are
     * not carried over. Returns null when no row is tapped.
     */
    fun copyClickedRepost(): FeedRepost? {
        if (clickedRepost != null) {
            val repost = FeedRepost()
            val item = clickedRepost
            repost.userId = item!!.userId
            repost.userName = item.userName
            repost.avatar = item.avatar
            repost.bilateral = item.bilateral
            repost.createTime = item.createTime
            repost.feedId = item.feedId
            repost.feedType = item.feedType
            repost.status = item.status
            repost.content = item.content
            repost.needUpdate = item.needUpdate
            repost.flag = item.flag
            repost.linkContent = item.linkContent
            repost.setFullLinkContent(item.fullLinkContent)
            // The copy's userNameContent is taken from togetherName, not from a field of the same
            // name.
            repost.userNameContent = item.togetherName
            return repost
        }
        return null
    }
    /**
     * Builds a minimal NewFeedBean for a repost row. The feed id and link chain come from the row;
     * the source feed id and circle come from mFeed. These stay null when mFeed is null.
     */
    fun toNewFeedBean(repost: FeedRepost): NewFeedBean {
        val feedBean = NewFeedBean()
        feedBean.linkContent = repost.linkContent
        feedBean.tpl = 3
        feedBean.feedId = repost.feedId
        val sourceFeed = NewSourceFeedBean()
        feedBean.sourceFeed = sourceFeed
        sourceFeed.feedId = mFeed?.feedId
        feedBean.circleId = mFeed?.circleId
        feedBean.circleName = mFeed?.circleName
        return feedBean
    }

    interface RepostItemClickListener

    /**
     * Runs on the main thread. The view receives these events only while registerEventBus has it
     * subscribed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInteractEvent(state: FeedActionState) {
        // Events that arrive before bindFeedData has set mFeed are dropped.
        val feed = mFeed ?: return
        when (state.type) {
            -9 -> {
                // A successful state for a related feed that is not this feed removes every row
                // whose feedId matches the state's resolved feed id.
                if (state.isCurrentResponseSuccessful &&
                    !state.isSameFeed(feed) && state.isRelatedFeed(feed)) {
                    val feedBean = state.feed
                    Observable.fromIterable(mAdapter.datas).filter(Predicate {
                        it.feedId == FeedBeanUtils.resolveFeedId(feedBean)
                    }).compose(RxSchedulers.ioMain())
                        .subscribe(Consumer { feedRepost ->
                            val index = mAdapter.datas.indexOf(feedRepost)
                            // The index is looked up again when the consumer runs, so a row that
                            // is already gone is skipped.
                            if (index >= 0) {
                                mAdapter.removeData(index)
                            }
                        })
                }
            }

            -4 -> {
                // Reposts only count when the response is successful.
                val response = state.statusResponse
                if (response != null && response.isSuccessful) {
                    // A repost of this feed adds one new row built against mFeed. A repost of a
                    // related feed adds one new row for each existing row it reposted.
                    if (state.isSameFeed(feed)) {
                        handleRepostSuccess(response.data as RepostPostResponseBean, true)
                    } else if (state.isRelatedFeed(feed)) {
                        handleRepostSuccess(response.data as RepostPostResponseBean, false)
                    }
                }
            }

            -7 -> {
                // The header is rebound with the current user, then every row whose pureRepostId
                // equals the deleted feed id loses its pure-repost flag and is redrawn.
                if (state.isRelatedFeed(feed)) {
                    fetchCurrentUserDataForDelete()
                    // The filter predicate below both changes the matching rows and selects them.
                    // Rows are updated even if the later redraw is delayed.
                    val deleteData = state.deleteResponse!!.data as FeedDeleteResponseBean
                    Observable.fromIterable(mAdapter.datas).filter(Predicate {
                        if (it.pureRepostId == deleteData.feedId) {
                            it.pureRepostId = ""
                            it.pureReposted = false
                            true
                        } else {
                            false
                        }
                    }).compose(RxSchedulers.ioMain())
                        .subscribe(Consumer { feedRepost -> refreshRepostItem(feedRepost) })
                }
            }

            -5 -> {
                if (state.isRelatedFeed(feed)) {
                    fetchCurrentUserDataForRepost()
                    // Mirrors the delete case. Rows whose feedId equals repostFeedId get the new
                    // feed id as pureRepostId and are marked as purely reposted, so the next tap
                    // shows the cancel sheet.
                    val statusData = state.statusResponse!!.data as RepostPostResponseBean
                    Observable.fromIterable(mAdapter.datas).filter(Predicate {
                        if (it.feedId == statusData.repostFeedId) {
                            it.pureRepostId = statusData.newFeedId
                            it.pureReposted = true
                            true
                        } else {
                            false
                        }
                    }).compose(RxSchedulers.ioMain())
                        .subscribe(Consumer { feedRepost -> refreshRepostItem(feedRepost) })
                }
            }
        }
    }

    /**
     * Same user data as fetchCurrentUserDataForRepost, but passed to bindHeaderData instead of
     * addNewHeadData.
     */
    fun fetchCurrentUserDataForDelete() {
        val user = UserDataBean()
        user.user_id = UserManager2.getInstance().userIdOrAlternative
        user.user_name = UserManager2.getInstance().userProfile.userName
        user.avatar = UserManager2.getInstance().userProfile.avatar
        bindHeaderData(user)
    }

    /**
     * A null repost is ignored. Otherwise it goes to addFirstData as a one-element list.
     */
    fun addFirstRepost(repost: FeedRepost?) {
        val reposts: MutableList<FeedRepost> = ArrayList()
        if (repost != null) {
            reposts.add(0, repost)
            mAdapter.addFirstData(reposts)
        }
    }

    /**
     * Both branches build the new row from the current user's profile and the response. They
     * differ only in which feed supplies the earlier repost chain.
     */
    fun handleRepostSuccess(data: RepostPostResponseBean, isSelf: Boolean) {
        if (isSelf) {
            val feed = mFeed
            // Without mFeed there is no chain to prepend to, so nothing is added.
            if(feed==null) return
            val repost = FeedRepost()

            repost.feedId = data.newFeedId
            repost.userId = UserManager2.getInstance().userIdOrAlternative
            repost.userName = UserManager2.getInstance().userProfile.userName
            repost.avatar = UserManager2.getInstance().userProfile.avatar
            repost.feedType = 2
            // createTime and timeId read the clock separately, so they can differ by a
            // millisecond.
            repost.createTime = System.currentTimeMillis().toString()
            repost.timeId = System.currentTimeMillis()
            // The badge is set only when the profile and its badge are both present.
            if (UserManager2.getInstance().userProfile != null && UserManager2.getInstance().userProfile.badge != null) {
                repost.badge = UserManager2.getInstance().userProfile.badge
            }
            repost.setFullLinkContent(buildRepostContent(data, feed))
            repost.linkContent = buildLinkContentList(data, feed)

            addFirstRepost(repost)
        } else {
            // Each existing row that the response reposted produces its own new row at the top.
            // That row's chain is built from the tapped row through toNewFeedBean.
            Observable.fromIterable(mAdapter.datas).filter(Predicate {
                it.feedId == data.repostFeedId
            }).compose(RxSchedulers.ioMain())
                .subscribe(Consumer { feedRepost ->
                    val repost1 = FeedRepost()

                    repost1.feedId = data.newFeedId
                    repost1.userId = UserManager2.getInstance().userIdOrAlternative
                    repost1.userName = UserManager2.getInstance().userProfile.userName
                    repost1.avatar = UserManager2.getInstance().userProfile.avatar
                    repost1.feedType = 2
                    repost1.createTime = System.currentTimeMillis().toString()
                    repost1.timeId = System.currentTimeMillis()

                    if (UserManager2.getInstance().userProfile != null && UserManager2.getInstance().userProfile.badge != null) {
                        repost1.badge = UserManager2.getInstance().userProfile.badge
                    }

                    repost1.setFullLinkContent(buildRepostContent(data, toNewFeedBean(feedRepost)))
                    repost1.linkContent = buildLinkContentList(data, toNewFeedBean(feedRepost))

                    addFirstRepost(repost1)
                })
        }
    }
    /**
     * Redraws the row in place. The row object was already changed by the filter predicate.
     */
    private fun refreshRepostItem(feedRepost: FeedRepost) {
        val position = mAdapter.datas.indexOf(feedRepost)
        mAdapter.notifyItemChanged(position)
    }
    /**
     * Produces the displayed text for a new repost. Example: a feed whose chain is [A, B] gives
     * the lines [self, A, B], formatted by buildRepostLinesDefault.
     */
    fun buildRepostContent(data: RepostPostResponseBean, feed: NewFeedBean): SpannableStringBuilder {
        val spannableStringBuilder: SpannableStringBuilder
        // A feed with no chain gets only its own text: rich text when the response has @ users,
        // plain content otherwise.
        if (feed.linkContent != null && !feed.linkContent.isEmpty()) {
            val lines: MutableList<NewFeedLineBean> = ArrayList()
            lines.addAll(feed.linkContent)
            val selfLine = NewFeedLineBean()
            selfLine.at = data.at as ArrayList<UserDataBean?>?
            selfLine.avatar = UserManager2.getInstance().userProfile.avatar
            selfLine.userName = UserManager2.getInstance().userProfile.userName
            selfLine.userId = UserManager2.getInstance().userIdOrAlternative
            selfLine.feedId = data.newFeedId
            selfLine.content = data.content
            selfLine.status = 1
            // The user's own line goes first, ahead of the copied chain.
            lines.add(0, selfLine)
            spannableStringBuilder = TextFormatUtils.buildRepostLinesDefault(lines, true, 1000)
        } else {
            spannableStringBuilder = SpannableStringBuilder()
            if (!CollectionUtils2.isEmpty(data.at)) {
                spannableStringBuilder.append(data.parseRichText())
            } else {
                spannableStringBuilder.append(data.content)
            }
        }
        return spannableStringBuilder
    }
    /**
     * Always returns at least the current user's line. A feed with no chain gives [self]; a chain
     * [A, B] gives [self, A, B].
     */
    fun buildLinkContentList(
        data: RepostPostResponseBean,
        feed: NewFeedBean
    ): ArrayList<NewFeedLineBean> {
        val linkContentList = ArrayList<NewFeedLineBean>()
        // The lines are copied into a new list, so the feed's own linkContent list is not changed;
        // the line objects themselves are shared.
        if (!feed.linkContent.isNullOrEmpty()) {
            linkContentList.addAll(feed.linkContent)
        }
        val selfLine = NewFeedLineBean()
        selfLine.at = data.at as ArrayList<UserDataBean?>?
        selfLine.avatar = UserManager2.getInstance().userProfile.avatar
        selfLine.userName = UserManager2.getInstance().userProfile.userName
        selfLine.userId = UserManager2.getInstance().userIdOrAlternative
        selfLine.feedId = data.newFeedId
        selfLine.content = data.content
        selfLine.status = 1
        linkContentList.add(0, selfLine)
        return linkContentList
    }

    fun registerEventBus() {
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
    }

    /**
     * Counterpart of registerEventBus. The isRegistered check makes repeated calls harmless.
     */
    fun unregisterEventBus() {
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
    }

    /**
     * Opens the repost list for mFeed's resolved id and origin user. It ignores the data argument.
     */
    override fun onFeedClick(data: NewFeedBean) {
        FeedRepostList.create(context as FragmentActivity)
            .setFeedId(FeedBeanUtils.resolveFeedId(mFeed))
            .setUserId(FeedBeanUtils.getOriginUserId(mFeed))
            .launch()
    }

    /**
     * After the base binding, this opens the repost list for mFeed in the same way as onFeedClick.
     */
    override fun bindPicLayout(data: NewFeedBean, layout: View) {
        super.bindPicLayout(data, layout)
        FeedRepostList.create(context as FragmentActivity)
            .setFeedId(FeedBeanUtils.resolveFeedId(mFeed))
            .setUserId(FeedBeanUtils.getOriginUserId(mFeed))
            .launch()
    }
}
