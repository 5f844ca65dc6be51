/*
 * Base header view for a feed item. It builds the feed's body text with a clickable board tag in
 * front of it, and turns taps on that text into profile, tag-line, web, circle and detail screens.
 * Callers store the feed with setFeedData, attach the expandable text view and its listeners with
 * bindExpandTv, and then fill the view with bindContent. Several methods read mFeed with !!, so
 * setFeedData must come first. The companion object holds the click routing, and the report
 * methods send a StatEvent through ReportManager before or alongside navigation. Many FeedHeadView
 * callbacks are empty here.
 */
package unnamed


import hy.sohu.com.report_module.ReportManager
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import com.sohu.sohuhy.R

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.view.RankListActivity
import hy.sohu.com.app.common.widget.HyExpandableTextView
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity
import hy.sohu.com.app.profile.view.ProfileActivity
import hy.sohu.com.app.timeline.bean.CircleMarkBean
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.comm_lib.utils.DensityUtils

import io.reactivex.functions.Consumer

abstract class BaseFeedView : RelativeLayout,FeedHeadView {
    /**
     * Set only by setFeedData and null until then. bindExpandTv, openFeedDetail, openProfile and
     * onAvatarClick dereference it with !!, so they throw if they run before setFeedData.
     */
    var mFeed: NewFeedBean? = null
    var pageEnumId = 0
    /**
     * Copy of getContext() taken in the constructor. Methods test its type, for example
     * ProfileActivity, to decide whether to navigate.
     */
    var mContext: Context
    /**
     * Built in the constructor with true as the second argument, and its callback routes taps
     * through handleSpanClick. The listener that bindExpandTv puts on the text view is a separate
     * instance built with false.
     */
    private val spanDetector: SpanTouchListener
    /**
     * Null until bindExpandTv runs. bindContent and onDisplayed use null checks, so before binding
     * they do nothing.
     */
    var expandTv: HyExpandableTextView? = null
    /**
     * Taken from the activity's CircleViewModel in bindExpandTv and may stay null. It supplies the
     * circle id for tag-line screens, and the circle for feed detail on source pages 32 and 80.
     */
    var mCircleBean: CircleBean? = null
    override fun setShowAtFeedDetail(show: Boolean) {
    }

    override fun setOnDeleteListener(nb: NewFeedListener) {
    }

    override fun onRecycle() {
    }

    /**
     * Only stores the values. Nothing is redrawn until bindContent is called.
     */
    override fun setFeedData(feed: NewFeedBean, pageEnumId: Int) {
        this.mFeed = feed
        this.pageEnumId = pageEnumId
    }

    /**
     * Text is the board tag span, if any, followed by fullLinkContent. When both are missing the
     * builder stays empty and the text view is hidden. For example, a tag "Cats" and content "hi"
     * give the styled tag and then "hi".
     */
    override fun bindContent(feed: NewFeedBean) {
        var content = SpannableStringBuilder()

        val boardSpan = buildBoardSpan(feed)
        if (boardSpan != null) {
            content = content.append(boardSpan)
        }
        if (feed.fullLinkContent != null) {
            content = content.append(SpannableStringBuilder(feed.fullLinkContent))
        }
        // On the detail screen the line spacing becomes a 1.4 multiplier with no added extra.
        // Other screens never set it here.
        if (context is FeedDetailActivity) {
            expandTv?.setLineSpacing(0f, 1.4f)
        }
        expandTv?.let {
            if (content.isEmpty()) {
                it.visibility = GONE
            } else {
                it.visibility = VISIBLE

                Logger2.debug("zf+++","stpl = ${feed.sourceFeed.stpl},tpl = ${feed.tpl}")
                // When the source feed's stpl is 4 and tpl is not 3, the bottom margin is 0dp,
                // otherwise 12dp. Only FrameLayout and ConstraintLayout params are changed, so
                // other parents keep their margin. Assigning layoutParams back makes the view lay
                // out again with the new margin.
                if (feed.sourceFeed.stpl==4 && feed.tpl!=3){
                    if(it.layoutParams is FrameLayout.LayoutParams){
                        (it.layoutParams as FrameLayout.LayoutParams).let { params ->
                            params.bottomMargin = DensityUtils.dpToPx(mContext, 0f)
                            it.layoutParams = params
                        }
                    }
                    else if(it.layoutParams is ConstraintLayout.LayoutParams){
                        (it.layoutParams as ConstraintLayout.LayoutParams).let { params ->
                            params.bottomMargin = DensityUtils.dpToPx(mContext, 0f)
                            it.layoutParams = params
                        }
                    }
                }
                else {
                    if(it.layoutParams is FrameLayout.LayoutParams){
                        (it.layoutParams as FrameLayout.LayoutParams).let { params ->
                            params.bottomMargin = DensityUtils.dpToPx(mContext, 12f)
                            it.layoutParams = params
                        }
                    }
                    else if(it.layoutParams is ConstraintLayout.LayoutParams){
                        (it.layoutParams as ConstraintLayout.LayoutParams).let { params ->
                            params.bottomMargin = DensityUtils.dpToPx(mContext, 12f)
                            it.layoutParams = params
                        }
                    }
                }
                // The full styled text is stored as the original text. The long-press handler
                // later reads it back through originText.
                it.setOriginalText(content)
            }
        }
    }

    override fun onBindExtra(feed: NewFeedBean, isForward: Boolean) {
    }

    override fun updateProgress(progress: Int, isAnim: Boolean) {
    }

    /** The plain header shows no time, source or images, so these change nothing here. */
    override fun hideTimeAndSource() {
    }

    override fun showExpandTextOnly() {
    }

    override fun clearImages() {
    }

    override fun onVisibilityChanged2() {
    }

    /**
     * Asks the text view to measure again once the item is shown. Nothing happens before
     * bindExpandTv.
     */
    override fun onDisplayed() {
        if (expandTv != null) {
            expandTv!!.scheduleMeasure()
        }
    }

    override fun onAttachCallback() {
    }

    override fun onDetachCallback() {
    }

    override fun onLayoutChanged(l: Int, t: Int, r: Int, b: Int) {
    }

    override fun setTransportVisibility(visibility: Int) {
    }

    override fun setNeedWidgetMore(boolean: Boolean) {
    }

    override fun setMoreIconVisibility(visibility: Int) {
    }

    //增加话题TAG显示
    fun buildBoardTag(boardId: String, boardName: String): SpannableStringBuilder? {
        // Stays null unless both name and id are non-empty. A board whose name is not found in
        // buildBoardSpan therefore produces no tag.
        var board: SpannableStringBuilder? = null
        if (boardName.isNotEmpty() && boardId.isNotEmpty()) {
            board = SpannableStringBuilder(boardName)
            // Each dp value is turned into pixels and cut to an Int by toInt. At density 3, the
            // 11dp text is 33px and the 1.5dp top margin is 4.5, which becomes 4px.
            val config = RoundedTagSpan2.StyleConfig().apply {
                borderColor = "#3BC2F9"
                hasBorder = true
                cornerRadius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics
                ).toInt()
                textColor = "#3BC2F9"
                text = boardName
                textSize =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, resources.displayMetrics)
                        .toInt()
                paddingStart =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
                        .toInt()
                // Inside apply, paddingEnd and marginBottom copy the values assigned just before,
                // so they equal the 4dp start padding and the 2dp top padding.
                paddingEnd = paddingStart
                paddingTop =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
                        .toInt()
                marginBottom = paddingTop
                marginTop =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, resources.displayMetrics)
                        .toInt()

                marginStart = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics
                ).toInt()
            }
            // Both spans cover the whole name: RoundedTagSpan2 draws the bordered tag and
            // LinkSpan3 handles the tap. SPAN_INCLUSIVE_EXCLUSIVE keeps text added after the name
            // outside the spans, so the body appended in bindContent stays plain.
            board.setSpan(
                RoundedTagSpan2(mContext, config), 0, board.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            //增加点击后话题流的跳转
            board.setSpan(
                LinkSpan3(boardId, boardName),
                0,
                board.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return board
    }

    //生成正文前的话题标签，feedFrom为4时不显示
    fun buildBoardSpan(feed: NewFeedBean): SpannableStringBuilder? {
        if (feed.feedFrom == 4) {
            return null
        }
        // This branch needs a non-empty source board id, a board list, a circle with a selected
        // board, and a screen that is not RankListActivity. Inside it, a tag is built only when
        // the selected board id is empty; otherwise null is returned and the market branch is
        // never tried.
        if (!TextUtils.isEmpty(feed.sourceFeed?.boardId) && feed.boardList != null && feed.sourceFeed.circle!=null && feed.sourceFeed.circle.selectedBoard!=null &&context !is RankListActivity) {
            val boardId = feed.sourceFeed.boardId
            if (feed.sourceFeed.circle.selectedBoard.boardId.length == 0) {
                var boardName = ""
                // boardList was already checked for null, so only an empty list reaches this
                // return. boardName is still empty here, so buildBoardTag returns null.
                if (feed.boardList == null || feed.boardList.isEmpty()) {
                    return buildBoardTag(boardId, boardName)
                }
                val length = feed.boardList.size
                // The loop does not stop at the first match, so with duplicate ids the last entry
                // wins. For example, [(a,X),(b,Y),(b,Z)] with source board b gives the name Z.
                for (i in 0 until length) {
                    if (!TextUtils.isEmpty(feed.sourceFeed?.boardId) && feed.boardList[i].boardId == feed.sourceFeed?.boardId) {
                        boardName = feed.boardList[i].boardName
                    }
                }
                return buildBoardTag(boardId, boardName)
            }
            return null
        }
        // Market feeds that ask for a category tag use the secondhand board id instead. With no
        // board list or no match, the name stays empty and no tag is made.
        if (feed.sourceFeed != null && feed.sourceFeed.isMarketFeed && feed.sourceFeed.secondhand.showCategoryTag) {
            val boardId = feed.sourceFeed.secondhand.boardId
            var boardName = ""
            if (feed.boardList != null) {
                for (board in feed.boardList) {
                    if (board.boardId == boardId) {
                        boardName = board.boardName
                    }
                }
            }
            return buildBoardTag(boardId, boardName)
        }
        return null
    }

    /**
     * Reports the click before opening the circle screen, and a missing logo becomes an empty URL.
     * sourceClick is 1, or 52 for a normal template whose feedFrom is 2.
     */
    fun openCircle(circle: CircleMarkBean, feedBean: NewFeedBean) {
        val circlId = circle.circleId
        val name = circle.circleName
        reportCircleClick(circlId, name)
        val logoUrl = if (circle.getCircleLogo() == null) "" else circle.getCircleLogo().url
        var sourceClick = 1
        if (FeedBeanUtils.isNormalTpl(feedBean) && feedBean.feedFrom == 2) {
            sourceClick = 52
        }
        ActivityModel.toCircleTogetherActivity(
            context,
            circlId,
            name,
            logoUrl,
            AppLaunchReporter.getSourcePage(context),
            sourceClick, feedBean.feedId, ""
        )
    }

    companion object {
        /**
         * Used by the constructor's spanDetector. Unlike dispatchSpanClick, it turns null span ids
         * into empty strings, adds the SC_FEED parameters to web links through appendUrlParams,
         * and catches and prints any exception from the navigation.
         */
        private fun handleSpanClick(view: BaseFeedView, span: ClickableSpan) {
            try {
                if (span is LinkSpan) {
                    // For LinkSpan, type 1 opens a profile and type 3 reports the tag and then
                    // opens its tag line. Any other type does nothing.
                    if (span.type == 1) {
                        view.openProfile(span.id ?: "", span.name)
                    } else if (span.type == 3) {
                        view.reportTagClick(span.id ?: "")
                        view.openTagLine(span.id ?: "", span.name)
                    }
                } else if (span is LinkSpan2) {
                    // The fast-click check here covers only web links. openProfile and openTagLine
                    // run their own checks.
                    if (!ClickGuard.isFastClick()) {
                        WebPageLauncher.openUrl(view.mContext, TextLinkUtil.appendUrlParams(span.label, "SC_FEED", ""))
                    }
                } else if (span is LinkSpan3) {
                    span.onClick(view)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 正文点击事件分发
         */
        private fun dispatchSpanClick(view: BaseFeedView, span: ClickableSpan) {
            // Same routing as handleSpanClick, but the web label is opened unchanged and
            // exceptions reach the touch listener. reportTagClick runs before openTagLine, so a
            // tag tap is reported even when openTagLine then drops it as a fast click.
            if (span is LinkSpan) {
                if (span.type == 1) {
                    view.openProfile(span.id, span.name)
                } else if (span.type == 3) {
                    view.reportTagClick(span.id ?: "")
                    view.openTagLine(span.id, span.name)
                }
            } else if (span is LinkSpan2) {
                if (!ClickGuard.isFastClick()) {
                    WebPageLauncher.openUrl(view.mContext, span.label)
                }
            } else if (span is LinkSpan3) {
                span.onClick(view)
            }
        }

        /**
         * A tap on the body outside any span opens feed detail, unless the feedFrom given to
         * bindExpandTv was 2.
         */
        private fun onExpandClick(type: Int, FeedView: BaseFeedView, v: View?) {
            if (type != 2) {
                openFeedDetail(FeedView)
            }
        }

        /**
         * The popup is placed at the last touch-down point recorded by the same SpanTouchListener
         * that is installed as the touch listener. The popup text is the original text with the
         * topic icon string replaced by "#", or the shown text if originText is null. Returning
         * true consumes the long press.
         */
        private fun onExpandLongClick(
            expandTv: HyExpandableTextView?, FeedView: BaseFeedView,
            spanDetector: SpanTouchListener, v: View?
        ): Boolean {
            Logger2.debug("zf+++", "expandTv longClick")
            var content: String? =
                expandTv?.originText?.toString()
            if (content != null) {
                content = content.replace(
                    StringUtil2.getStringRes(R.string.ic_huati_1), "#"
                )
            }
            expandTv?.let { TextPopupHelper.show(FeedView.mContext, it, it, spanDetector.downX, spanDetector.downY, content ?: it.text) }
            return true
        }

        /**
         * Checks run in order. publishSource 10 opens the errand order without payment. feedFrom 4
         * opens the tag line of rcmdCircleTagContainer with sourceClick 72, or does nothing if
         * that container is null. Source page 32 or 80 opens detail with the circle and reports
         * event 226. Anything else opens detail with no circle and sourceClick 1.
         */
        fun openFeedDetail(p: BaseFeedView) {
            val sourcePage = AppLaunchReporter.getSourcePage(p.mContext)
            if (p.mFeed!!.sourceFeed.publishSource == 10) {
                ErrandOrderDetailActivityLauncher.Builder().setOrderId(p.mFeed!!.sourceFeed.orderId)
                    .setNeedPay(false)
                    .lunch(p.mContext)
            } else if (p.mFeed!!.feedFrom == 4) {
                p.mFeed!!.rcmdCircleTagContainer?.let { topic ->
                    ActivityModel.toTagLineActivity(
                        p.mContext,
                        topic.tagId,
                        topic.tagName,
                        sourcePage,
                        72,
                        p.mFeed!!.feedId,
                        p.mCircleBean?.circleId
                    )
                }
            } else if (sourcePage == 32 || sourcePage == 80) {
                // sourceClick is 70 when feedFrom is 3, and 0 otherwise.
                var sourceClick = 0
                if (p.mFeed!!.feedFrom == 3) {
                    sourceClick = 70
                }
                toFeedDetailActivity(
                    p.mContext,
                    p.mFeed!!,
                    p.mCircleBean,
                    "",
                    SdkConfig.getMode(),
                    SdkConfig.getToken(),
                    false,
                    sourceClick
                )
                // Sent after the detail screen is launched. The message joins the circle name and
                // id with an underscore, so name Foo and id 12 give "Foo_12".
                val statEvent = StatEvent()
                statEvent.sourceId = 226
                statEvent.pageUrl = p.mFeed!!.feedId
                statEvent.message = p.mFeed!!.getCircleName() + "_" + p.mFeed!!.getCircleId()
                statEvent.total = SdkConfig.getMode()
                ReportManager.getInstance().report(statEvent)
            } else {
                toFeedDetailActivity(
                    p.mContext,
                    p.mFeed!!,
                    null,
                    "",
                    SdkConfig.getMode(),
                    SdkConfig.getToken(),
                    false,
                    1
                )
            }
        }
    }

    /**
     * Must run after setFeedData because it reads mFeed!!. The context must be a FragmentActivity
     * because of the cast. The circle comes from the activity-scoped CircleViewModel's current
     * value, which may be null.
     */
    fun bindExpandTv(expandTextView: HyExpandableTextView, feedFrom: Int) {
        mCircleBean = (context as FragmentActivity).let { ViewModelProvider(it) }.get(
            CircleViewModel::class.java
        ).circleData.value
        expandTv = expandTextView
        // Starting width is the screen width minus 28dp. For example, 1080px at density 3 gives
        // 1080 - 84 = 996px.
        val initWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 28f)
        ViewUtils2.setBackgroundResourceSafely(
            expandTextView,
            R.drawable.sel_feed_content_bg
        )
        expandTextView.setInitWidth(initWidth)
        // Errand feeds with publishSource 10 collapse to 3 lines, and all others to 5.
        if (mFeed!!.sourceFeed.publishSource == 10) {
            expandTextView.setMaxLines(3)
        } else {
            expandTextView.setMaxLines(5)
        }
        expandTextView.setHasAnimation(true)
        expandTextView.setCloseInNewLine(false)
        expandTextView.setCloseSuffix("")
        expandTextView.setOpenSuffixColor(ContextCompat.getColor(context, R.color.Blu_1))
        // The text starts expanded only on the detail screen. Elsewhere it starts collapsed.
        if (context is FeedDetailActivity) {
            expandTextView.setDefaultClosed(false)
        } else {
            expandTextView.setDefaultClosed(true)
        }

        expandTextView.setOnContentClickListener(ClickListenerWrapper(OnClickListener { v ->
            onExpandClick(
                feedFrom,
                this@BaseFeedView, v
            )
        }))
        // This listener sends span taps to dispatchSpanClick. The same instance is passed to the
        // long-click handler so it can read the recorded touch-down position.
        val le = SpanTouchListener(Consumer { span: ClickableSpan ->
            dispatchSpanClick(
                this@BaseFeedView, span
            )
        }, false)
        expandTextView.setOnTouchListener(le)
        expandTextView.setOnLongClickListener(OnLongClickListener { v ->
            onExpandLongClick(
                expandTextView,
                this@BaseFeedView, le, v
            )
        })
    }

    /**
     * Ignores fast clicks, and returns without navigating when the profile screen already shows
     * this user. Passes the feed id and the circle "name_id", so mFeed must be set.
     */
    open fun openProfile(userId: String, userName: String?) {
        if (!ClickGuard.isFastClick()) {
            if (mContext is ProfileActivity && userId == (mContext as ProfileActivity).getReportBeUID()) {
                return
            }
            val pageId = AppLaunchReporter.getSourcePage(
                mContext
            )
            ActivityModel.toProfileActivity(
                mContext,
                pageId,
                userId,
                userName,
                "",
                mFeed!!.feedId,
                mFeed!!.getCircleName() + "_" + mFeed!!.getCircleId(),
                SdkConfig.getMode(),
                SdkConfig.getToken()
            )
        }
    }

    /**
     * Returns early on a fast click, an anonymous feed, the user whose profile is already open, or
     * tpl 10. Only after those checks does it report and launch. sourceClick is 10, or 52 for a
     * normal template whose feedFrom is 2.
     */
    open fun onAvatarClick() {
        if (ClickGuard.isFastClick()) {
            return
        }
        if (mFeed!!.sourceFeed.anonymous) {
            return
        }
        if (mContext is ProfileActivity && FeedBeanUtils.getUserId(
                mFeed
            ) == (mContext as ProfileActivity).getReportBeUID()
        ) {
            return
        }
        if (mFeed!!.tpl == 10) {
            return
        }
        reportProfileClick(mFeed)
        var sourceClick = 10
        if(FeedBeanUtils.isNormalTpl(mFeed))
            if (mFeed?.feedFrom == 2) {
                sourceClick = 52
            }
        ProfileActivityLauncher.Builder()
            .setUserId(FeedBeanUtils.getUserId(mFeed))
            .setUserName(FeedBeanUtils.getUserName(mFeed))
            .setUserAvatar(FeedBeanUtils.getAvatar(mFeed))
            .setSourcePage(AppLaunchReporter.getSourcePage(mContext))
            .setSourceClick(sourceClick).setFeedIdList(mFeed!!.feedId).setForceFollow(false)
            .setCircleName(mFeed!!.getCircleName() + "_" + mFeed!!.getCircleId())
            .setFlowName(SdkConfig.getMode())
            .setBoardId(SdkConfig.getToken())
            .setFeed(mFeed)
            .lunch(mContext)
    }
    /**
     * Returns at once for a null bean. The reported tag is the user id taken from mFeed.
     */
    fun reportProfileClick(bean: NewFeedBean?) {
        if (bean == null) return
        val statEvent = StatEvent()
        statEvent.tags = arrayOf(FeedBeanUtils.getUserId(
            mFeed
        ))
        statEvent.sourceId = 289
        statEvent.status = AppLaunchReporter.getSourcePage(context)
        statEvent.level = 1
        ReportManager.getInstance()?.report(statEvent)
    }

    /**
     * Skips null or empty ids. The "name_id" message is set only when name is non-null, while
     * activityInfo always carries the id, so name null with id 7 sends an event with no message.
     */
    fun reportCircleClick(circlId: String?, name: String?) {
        if (TextUtils.isEmpty(circlId)) {
            return
        }
        val statEvent = StatEvent()
        statEvent.status = AppLaunchReporter.getSourcePage(context)
        if (name != null && circlId != null) {
            statEvent.message = "${name}_$circlId"
        }
        statEvent.sourceId = 296
        statEvent.level = 1
        statEvent.activityInfo = circlId
        ReportManager.getInstance()?.report(statEvent)
    }

    /**
     * Sends event 294 with the tag id. Span routing passes an empty string here when the span id
     * is null.
     */
    fun reportTagClick(tagId: String) {
        val statEvent = StatEvent()
        statEvent.activityInfo = tagId
        statEvent.sourceId = 294
        statEvent.status = AppLaunchReporter.getSourcePage(mContext)
        statEvent.level = 1
        ReportManager.getInstance().report(statEvent)
    }

    /**
     * Opens the tag line with sourceClick 1 and the current circle id, which is null if
     * bindExpandTv found no circle.
     */
    open fun openTagLine(tagId: String?, tagName: String?) {
        if (ClickGuard.isFastClick()) {
            return
        }
        val pageType = AppLaunchReporter.getSourcePage(mContext)
        ActivityModel.toTagLineActivity(
            mContext,
            tagId,
            tagName,
            pageType,
            1,
            mCircleBean?.circleId
        )
    }

    /**
     * mContext and spanDetector have no initializers, so this single constructor must assign both.
     * spanDetector's callback passes this view to handleSpanClick.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = getContext()
        spanDetector = SpanTouchListener(Consumer { span: ClickableSpan ->
            handleSpanClick(
                this@BaseFeedView, span
            )
        }, true)
    }
}
