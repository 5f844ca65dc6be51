/*
 * Renders a feed item's header text and handles taps on it: an optional blue board or category
 * tag, followed by the feed's full-link content, is placed in a HyExpandableTextView. setData must
 * run first to store the feed. setupExpandTv then reads the activity's CircleViewModel and
 * dereferences mFeed, and it wires content clicks, span touches and long-press copy. bindFeed
 * builds the spannable text and sets the view's visibility and bottom margin. Span and content
 * clicks lead to profile, board, circle, feed-detail or action-link navigation, and
 * ClickGuard.isFastClick throttles several of them. Most FeedComponent callbacks are empty here,
 * and because the class is open, subclasses may override them.
 */
package hy.sohu.com.app.timeline.view.widgets.component

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.sohu.generate.ErrandOrderDetailActivityLauncher
import com.sohu.generate.ProfileActivityLauncher

import hy.sohu.com.app.R
import hy.sohu.com.app.AccountUtils
import hy.sohu.com.app.actions.base.FeedActionLauncher
import hy.sohu.com.app.actions.base.FeedActions
import hy.sohu.com.app.actions.executor.ActionExecutor
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.util.CircleUtils
import hy.sohu.com.app.circle.view.RankListActivity
import hy.sohu.com.app.circle.viewmodel.CircleViewModel
import hy.sohu.com.app.common.util.ShareLinkBuilder
import hy.sohu.com.app.common.widget.HyExpandableTextView
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity
import hy.sohu.com.app.profile.view.ProfileActivity
import hy.sohu.com.app.timeline.bean.CircleInfo
import hy.sohu.com.app.timeline.bean.NewFeedBean
import unnamed.FeedBeanUtils
import unnamed.SpanTouchListener
import hy.sohu.com.app.timeline.util.at.span.CircleTagSpan
import hy.sohu.com.app.ugc.ActionSpan
import hy.sohu.com.app.ugc.BadgeClickSpan
import hy.sohu.com.app.ugc.TopicSpan
import unnamed.ClickGuard
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.report_module.ReportManager
import unnamed.DrawableUtils
import unnamed.ViewUtil
import hy.sohu.com.ui_lib.copy.CopyPopupHelper

import io.reactivex.functions.Consumer

import unnamed.StatEvent

/**
 * FeedHeader组件的基类，header区域中对外通用的接口
 */
open class HyBaseFeedHeader : RelativeLayout, FeedComponent {
    /**
     * Set only by setData. setupExpandTv, openFeedDetail, openProfile and openUserProfile
     * dereference it with !!, so setData must be called before any of them.
     */
    var mFeed: NewFeedBean? = null
    var pageEnumId: Int = 0//所在页面的enumId
    /**
     * Filled in setupExpandTv from the CircleViewModel's current value and may stay null. Its
     * circleId goes to board and circle navigation, and the bean itself goes to feed detail from
     * pages 32 and 80.
     */
    var mCircleBean: CircleBean? = null
    var mContext: Context

    constructor(context: Context) : this(context, null)
    /**
     * The one-argument constructor delegates here, so mContext is assigned on every construction
     * path.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = getContext()
    }

    /**
     * Null until setupExpandTv runs. While it is null, bindFeed and clearTextView leave the view
     * alone.
     */
    var expandTv: HyExpandableTextView? = null
    private val spanListener: SpanTouchListener = SpanTouchListener(Consumer {
        onTouch(it)
    }, true)

    //span点击处理
    private fun onTouch(span: ClickableSpan) {
        // Dispatches a tapped span. ActionSpan type 1 opens the target's profile. Type 3 reports
        // event 294 and then opens the board, and a null target id becomes "". BadgeClickSpan is
        // throttled and runs a share link built from its link id with "SC_FEED". TopicSpan handles
        // its own click with this view. Any exception is printed and swallowed, so a failing span
        // does not propagate out of the touch.
        try {
            if (span is ActionSpan) {
                if (span.actionType() == 1) {
                    openProfile(span.targetId ?: "", span.targetName)
                } else if (span.actionType() == 3) {
                    reportClick(span.targetId ?: "")
                    openBoard(span.targetId ?: "", span.targetName)
                }
            } else if (span is BadgeClickSpan) {
                if (ClickGuard.isFastClick()) {
                    return
                }
                ActionExecutor.execute(mContext, ShareLinkBuilder.buildLink(span.linkId(), "SC_FEED"))
            } else if (span is TopicSpan) {
                span.onClick(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 上报面板标签点击
     */
    private fun reportClick(boardId: String) {
        // Reports event 294 with the board id as objectId and the page source of the hosting
        // context. getInstance() is forced with !!, so a null manager throws here.
        val reportEvent = StatEvent().apply {
            objectId = boardId
            eventId = 294
            pageSource = AccountUtils.getPageSource(mContext)
            reportType = 1
        }
        ReportManager.getInstance()!!.report(reportEvent)
    }

    //创建面板标签
    private fun buildBoardTag(boardId: String, boardName: String): SpannableStringBuilder? {
        // Returns null unless both the id and the name are non-empty. A board id with no matching
        // name in the list therefore yields no tag.
        if (boardName.isNotEmpty() && boardId.isNotEmpty()) {
            val boardBuilder = CircleTagSpan.Builder()
            boardBuilder.apply {
                bgColor = "#3BC2F9"
                isShowBorder = true
                // Each size is converted from dp to pixels and truncated by toInt. For example,
                // 4dp at density 2.0 becomes 8px, and 1.5dp at density 1.5 becomes 2.25, which
                // truncates to 2px.
                radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics).toInt()
                textColor = "#3BC2F9"
                text = boardName
                textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, context.resources.displayMetrics).toInt()
                boardBuilder.paddingHorizontal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics).toInt()
                bgHeight = textHeight
                bgMarginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics).toInt()
                bgWidth = textWidth
                borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, context.resources.displayMetrics).toInt()
                borderRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.resources.displayMetrics).toInt()
            }
            val tag = CircleTagSpan(mContext, boardBuilder)
            val tagSp = SpannableStringBuilder(boardName)
            // Both spans cover the whole name. CircleTagSpan draws the tag, and TopicSpan carries
            // the board id and name for clicks. INCLUSIVE_EXCLUSIVE widens a span when text is
            // inserted at its start.
            tagSp.setSpan(tag, 0, tagSp.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            tagSp.setSpan(TopicSpan(boardId, boardName), 0, tagSp.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            return tagSp
        }
        return null
    }

    //创建圈子分享标签
    private fun buildCircleTag(feed: NewFeedBean): SpannableStringBuilder? {
        // Feeds with feedFrom 4 never get a tag, not even the market category tag.
        if (feed.feedFrom == 4) {//圈子推荐不需要显示面板标签
            return null
        }

        // The board branch needs all of the following: a source board id, a board list, a non-null
        // selectedBoard on the source circle, and a context that is not RankListActivity. If any
        // of these fails, the market branch below is tried.
        if (feed.sourceFeed != null && !TextUtils.isEmpty(feed.sourceFeed!!.boardId)
                && feed.boardList != null
                && feed.sourceFeed!!.circle?.selectedBoard != null
                //圈子详情排行榜不需要显示面板标签
                && context !is RankListActivity
        ) {
            //仅当动弹圈子所选面板为空才显示面板标签
            val boardId = feed.sourceFeed!!.boardId
            // A non-empty selectedBoard id returns null at once, without trying the market branch.
            // An empty one looks up the name of the feed's own board in boardList.
            val boardName = if (feed.sourceFeed!!.circle.selectedBoard!!.boardId.isEmpty()) {//无所选面板，取面板列表中与动弹面板id相同的面板名称
                if (feed.boardList == null || feed.boardList!!.isEmpty()) {
                    ""
                } else {
                    var findBoardName = ""
                    // The loop does not break, so the last matching entry wins. For example, with
                    // boardList [id "1" A, id "2" B] and source boardId "2", the name is "B". With
                    // no match the name stays "" and buildBoardTag returns null.
                    for (i in feed.boardList!!.indices) {
                        if (!TextUtils.isEmpty(feed.sourceFeed?.boardId)
                            && feed.boardList!![i].boardId == feed.sourceFeed?.boardId
                        ) {
                            findBoardName = feed.boardList!![i].boardName
                        }
                    }
                    findBoardName
                }
            } else {
                return null
            }

            // The !! relies on boardId having been checked non-empty in the condition above.
            return buildBoardTag(boardId!!, boardName)
        }

        //二手交易显示分类tag
        if (feed.sourceFeed != null && feed.sourceFeed!!.isMarketFeed() && feed.sourceFeed!!.secondhand.showCategoryTag) {
            val boardId = feed.sourceFeed!!.secondhand.boardId
            var boardName = ""
            feed.boardList?.forEach {
                if (it.boardId == boardId) {
                    boardName = it.boardName
                }
            }

            return buildBoardTag(boardId, boardName)
        }

        return null
    }

    //正文点击处理
    private fun onContentClick(stpl: Int, header: HyBaseFeedHeader, v: View) {
        // The argument is the pageEnumId passed to setupExpandTv. A tap on the body opens the feed
        // detail unless that value is 2.
        if (stpl != 2) {//动弹点击处理
            header.openFeedDetail(header)
        }
    }

    //touch处理
    private fun onSpanTouch(header: HyBaseFeedHeader, span: ClickableSpan) {
        // Handles span taps on expandTv. ActionSpan is handled as in onTouch. BadgeClickSpan is
        // throttled and its link id goes straight to ActionExecutor, with no share link built.
        // Other span types, TopicSpan included, get no action here, and exceptions are not caught.
        if (span is ActionSpan) {
            if (span.actionType() == 1) {
                header.openProfile(span.targetId ?: "", span.targetName)
            } else if (span.actionType() == 3) {
                header.reportClick(span.targetId ?: "")
                header.openBoard(span.targetId, span.targetName)
            }
        } else if (span is BadgeClickSpan) {
            if (ClickGuard.isFastClick()) {
                return
            }
            ActionExecutor.execute(header.mContext, span.linkId())
        }
    }

    //长按处理
    private fun onExLongClick(expTv: HyExpandableTextView, header: HyBaseFeedHeader,
                              listener: SpanTouchListener, v: View) : Boolean {
        Logger2.logError("zf+++", "expandTv longClick")
        // Replaces every occurrence of the ic_huati_1 string with "#" before copying. If
        // originText is null, text is null.
        val text = expTv.originText?.toString()?.replace(StringUtils2.getString(R.string.ic_huati_1), "#", false)
        // The popup is placed at the last touch coordinates that the shared SpanTouchListener
        // recorded. Returning true consumes the long click.
        CopyPopupHelper.show(header.mContext, expTv, text, listener.touchX(), listener.touchY())
        return true
    }

    //处理跳转动弹页
    private fun openFeedDetail(header: HyBaseFeedHeader) {
        // Chooses one destination. publishSource 10 opens the errand order detail with needPay
        // false. feedFrom 4 opens the recommended circle, or does nothing when
        // rcmdCircleTagContainer is null. Page sources 32 and 80 open the detail with the circle
        // bean and report event 226. Any other source opens the detail without a circle bean and
        // with fromPageId 1.
        if (header.mFeed!!.sourceFeed.publishSource == 10) {
            ErrandOrderDetailActivityLauncher.Builder()
                    .setOrderId(header.mFeed!!.sourceFeed.orderId)
                    .setNeedPay(false)
                    .lunch(header.mContext)
        } else {
            val pageSource = AccountUtils.getPageSource(header.mContext)
            if (header.mFeed!!.feedFrom == 4) {//推荐圈子动弹打开圈子详情
                header.mFeed!!.rcmdCircleTagContainer?.let {
                    FeedActions.openRcmdCircle(header.mContext, it.tagId, it.tagName, pageSource, 72, header.mFeed!!.feedId, header.mCircleBean?.circleId)
                }
            } else {
                if (pageSource == 32 || pageSource == 80) {
                    // A feedFrom of 3 sends fromPageId 70, and any other value sends 0.
                    val fromPageId = if (header.mFeed!!.feedFrom == 3) {
                        70
                    } else {
                        0
                    }
                    FeedActionLauncher.launchFeedDetail(header.mContext, header.mFeed!!, header.mCircleBean, null, CircleUtils.getSourceFlow(), CircleUtils.getSourceBoard(), false, fromPageId)

                    //上报点击
                    val reportEvent = StatEvent().apply {
                        eventId = 226
                        feedId = header.mFeed!!.feedId
                        // targetInfo is the circle name and id joined by an underscore, for
                        // example "name_123".
                        targetInfo = "${header.mFeed!!.circleName}_${header.mFeed!!.circleId}"
                        flowId = CircleUtils.getSourceFlow()
                    }
                    ReportManager.getInstance()!!.report(reportEvent)
                } else {
                    FeedActionLauncher.launchFeedDetail(header.mContext, header.mFeed!!, null, null, CircleUtils.getSourceFlow(), CircleUtils.getSourceBoard(), false, 1)
                }
            }
        }
    }

    //上报进入用户资料页
    private fun reportExposure(feed: NewFeedBean?) {
        // Only the argument is null-checked, while the tag reads mFeed. openUserProfile passes
        // mFeed itself, so the two agree on that path.
        if (feed == null) return
        val reportEvent = StatEvent().apply {
            tags = arrayOf(FeedBeanUtils.getUserId(mFeed))
            eventId = 289
            pageSource = AccountUtils.getPageSource(context)
            reportType = 1
        }
        ReportManager.getInstance()?.report(reportEvent)
    }

    /**
     * 上报圈子点击
     */
    fun reportCircleClick(circleId: String?, circleName: String?) {
        // Skips null or empty ids. targetInfo is set only when both the name and the id are
        // non-null, and objectId is always the circle id.
        if (TextUtils.isEmpty(circleId)) return
        val reportEvent = StatEvent().apply {
            pageSource = AccountUtils.getPageSource(context)
            if (circleName != null && circleId != null)
                targetInfo = "${circleName}_${circleId}"
            eventId = 296
            reportType = 1
            objectId = circleId
        }
        ReportManager.getInstance()?.report(reportEvent)
    }

    /**
     * 可在子类中重写该方法处理面板跳转
     */
    open fun openBoard(boardId: String?, topicName: String?) {
        // Throttled by ClickGuard. Subclasses may override this method, and onTouch and
        // onSpanTouch both reach it for ActionSpan type 3.
        if (ClickGuard.isFastClick()) {
            return
        }
        val pageSource = AccountUtils.getPageSource(mContext)
        FeedActions.openBoardPage(mContext, boardId, topicName, pageSource, 1, mCircleBean?.circleId)
    }

    //绑定feed数据
    override fun bindFeed(feed: NewFeedBean) {
        // The tag, if any, comes before the content text. When both are absent the builder is
        // empty and the view is hidden.
        val builder = SpannableStringBuilder()
        val tag = buildCircleTag(feed)
        tag?.let { builder.append(it) }

        //文字
        feed.fullLinkContent?.let {
            builder.append(SpannableStringBuilder(it))
        }
        if (context is FeedDetailActivity) {
            // In FeedDetailActivity the line spacing uses a multiplier of 1.4 with no extra
            // spacing.
            expandTv?.setLineSpacing(0f, 1.4f)
        }

        expandTv?.let { tv ->
            if (builder.isEmpty()) {
                tv.visibility = View.GONE
            } else {
                tv.visibility = View.VISIBLE

                Logger2.logError("zf+++","stpl = ${feed.sourceFeed.stpl},tpl = ${feed.tpl}")
                // A source stpl of 4 with a tpl other than 3 gets a 0dp bottom margin, and every
                // other feed gets 12dp. Only FrameLayout and ConstraintLayout params are adjusted.
                // Reassigning layoutParams applies the new margin.
                if (feed.sourceFeed.stpl == 4 && feed.tpl != 3) {//与转发tpl的间距
                    if (tv.layoutParams is FrameLayout.LayoutParams) {
                        (tv.layoutParams as FrameLayout.LayoutParams).apply {
                            bottomMargin = DensityUtils.dp2px(mContext, 0f)
                            tv.layoutParams = this
                        }
                    } else if (tv.layoutParams is ConstraintLayout.LayoutParams) {
                        (tv.layoutParams as ConstraintLayout.LayoutParams).apply {
                            bottomMargin = DensityUtils.dp2px(mContext, 0f)
                            tv.layoutParams = this
                        }
                    }
                } else {//与媒体内容的间距调整
                    if (tv.layoutParams is FrameLayout.LayoutParams) {
                        (tv.layoutParams as FrameLayout.LayoutParams).apply {
                            bottomMargin = DensityUtils.dp2px(mContext, 12f)
                            tv.layoutParams = this
                        }
                    } else if (tv.layoutParams is ConstraintLayout.LayoutParams) {
                        (tv.layoutParams as ConstraintLayout.LayoutParams).apply {
                            bottomMargin = DensityUtils.dp2px(mContext, 12f)
                            tv.layoutParams = this
                        }
                    }
                }
                // The text is set only after visibility and margin are settled.
                tv.setOriginalText(builder)
            }
        }
    }

    override fun onAttach() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onFeedUpdate(feed: NewFeedBean, needNotifyChange: Boolean) {
    }

    override fun onLikeChanged(likeCount: Int, liked: Boolean) {
    }

    override fun onFollowChanged(beUid: String, feedId: String) {
    }

    /**
     * 设置当面组件所需要的feed数据
     */
    override fun setData(data: NewFeedBean, pageEnumId: Int) {
        // Must run before setupExpandTv, which reads mFeed.sourceFeed.
        mFeed = data
        this.pageEnumId = pageEnumId
    }

    override fun onLayoutChanged(changed: Int, l: Int, r: Int, l1: Int) {
    }

    override fun onRecycle() {
    }

    override fun clearTextView() {
        // Only hides the view and keeps its text. A later bindFeed makes it visible again when
        // there is content.
        expandTv?.let {
            ViewUtil.hide(it)
        }
    }

    /************************以下为对外通用api接口*****************************************************/
    fun openCircle(circleMark: CircleInfo, data: NewFeedBean) {
        // Reports the click first. A missing logo becomes "", and fromPageId is 52 only for a
        // circle feed with feedFrom 2, otherwise 1.
        reportCircleClick(circleMark.circleId, circleMark.circleName)
        val defaultImg = if (circleMark.circleLogo == null) "" else circleMark.circleLogo!!.url
        val fromPageId = if (FeedBeanUtils.isCircleFeed(data) && data.feedFrom == 2) {
            52
        } else
            1
        FeedActions.openCircleDetail(context, circleMark.circleId, circleMark.circleName, defaultImg, AccountUtils.getPageSource(context), fromPageId, data.feedId, "")
    }

    fun setupExpandTv(expandTv: HyExpandableTextView, pageEnumId: Int) {
        // Casts the context to FragmentActivity, which throws for any other host. The circle bean
        // is read once from the LiveData's current value and is not observed.
        mCircleBean = ViewModelProvider(context as FragmentActivity).get(CircleViewModel::class.java).circleBeanLiveData().value
        this.expandTv = expandTv
        // The content width is the screen width minus 28dp. For example, a 1080px screen at
        // density 3 gives 1080 - 84 = 996px.
        val mLimit = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 28f)
        DrawableUtils.setBackground(expandTv, R.drawable.sel_feed_content_bg)
        expandTv.setContentWidth(mLimit)
        // Requires setData to have run. Errand feeds with publishSource 10 collapse to 3 lines,
        // and others collapse to 5.
        if (mFeed!!.sourceFeed.publishSource == 10) {
            expandTv.setMaxLines(3)
        } else {
            expandTv.setMaxLines(5)
        }
        expandTv.hasAnimation = true
        expandTv.setCloseInNewLine(false)
        expandTv.setCloseSuffix("")
        expandTv.setOpenSuffixColor(ContextCompat.getColor(context, R.color.Blu_1))
        // Text starts expanded in FeedDetailActivity and collapsed elsewhere.
        if (context is FeedDetailActivity) {
            expandTv.setDefaultClosed(false)
        } else {
            expandTv.setDefaultClosed(true)
        }

        expandTv.setOnContentClickListener {
            onContentClick(pageEnumId, this, it)
        }

        // One listener instance serves both touch routing and the long-press popup, which reads
        // that listener's touch coordinates.
        val touchListener = SpanTouchListener(Consumer<ClickableSpan> {
            onSpanTouch(this, it)
        }, false)
        expandTv.setOnTouchListener(touchListener)
        expandTv.setOnLongClickListener {
            onExLongClick(expandTv, this, touchListener, it)
        }
    }

    override fun setMoreIconVisibility(visibility: Int) {
    }

    override fun setNeedWidgetMore(need: Boolean) {
    }

    override fun setOnDeleteListener(onDeleteListener: DeleteListener) {
    }

    override fun setShowAtFeedDetail(showAtFeedDetail: Boolean) {
    }

    override fun setTransportVisibility(visibility: Int) {
    }

    /**
     * 头像/昵称点击处理
     */
    protected open fun openProfile(userId: String, name: String?) {
        // Throttled. A tap does nothing when the host is already the ProfileActivity of the same
        // user id. The circle info sent is circleName_circleId from mFeed.
        if (ClickGuard.isFastClick()) {
            return
        }
        if (mContext is ProfileActivity && userId == (mContext as ProfileActivity).userId) {
            return//点击自己的头像不进行跳转
        }
        val pageSource = AccountUtils.getPageSource(mContext)
        FeedActions.openProfilePage(
                mContext,
                pageSource,
                userId,
                name,
                "",
                mFeed!!.feedId,
                mFeed!!.circleName + "_" + mFeed!!.circleId,
                CircleUtils.getSourceFlow(),
                CircleUtils.getSourceBoard()
        )
    }

    /**
     * 资料页进入逻辑
     */
    open fun openUserProfile() {
        // Stops on a fast click, an anonymous source feed, the same user's profile already open,
        // or a tpl of 10. Otherwise it reports event 289 and opens the profile.
        if (ClickGuard.isFastClick()) {
            return
        }
        if (mFeed!!.sourceFeed.anonymous) {
            return
        }
        if (mContext is ProfileActivity && FeedBeanUtils.getUserId(mFeed) == (mContext as ProfileActivity).userId) {
            return//点击自己的头像不进行跳转
        }
        if (mFeed!!.tpl == 10) {
            return
        }
        reportExposure(mFeed)
        // Defaults to 10, and becomes 52 only for a circle feed whose feedFrom is 2.
        var fromPage = 10//进入用户信息页来源页面枚举Id
        if (FeedBeanUtils.isCircleFeed(mFeed)) {//圈子推荐
            if (mFeed?.feedFrom == 2) fromPage = 52
        }
        ProfileActivityLauncher.Builder()
                .setUserId(FeedBeanUtils.getUserId(mFeed))
                .setUserName(FeedBeanUtils.getUserName(mFeed))
                .setUserAvatar(FeedBeanUtils.getAvatar(mFeed))
                .setSourcePage(AccountUtils.getPageSource(mContext))
                .setSourceClick(fromPage)
                .setFeedIdList(mFeed!!.feedId)
                .setForceFollow(false)
                .setCircleName(mFeed!!.circleName + "_" + mFeed!!.circleId)
                .setFlowName(CircleUtils.getSourceFlow())
                .setBoardId(CircleUtils.getSourceBoard())
                .setFeed(mFeed)
                .lunch(mContext)
    }
}
