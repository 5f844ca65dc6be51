/*
 * Builds and refreshes the footer of a feed item: the location and circle tag row, repost link,
 * operate bar, publish-failure view, together entrance, divider and quick-comment strip. Both
 * constructors call initView, which looks up the child views and wires the quick-comment click.
 * setData then stores the feed and page id and runs the update methods in a fixed order, and each
 * of those methods reads the shared mData and pageEnumId fields. When isOnlyShowContent is set,
 * checkIfHideView collapses most children after their own update has run. Methods such as
 * updateOperate or updateRepostLink can also be called on their own later to refresh one part.
 */
package hy.sohu.com.app.timeline.view.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.util.CircleUtil
import hy.sohu.com.app.circle.view.CircleManagerLogActivity
import hy.sohu.com.app.circle.view.circletogether.CircleTogetherActivity
import hy.sohu.com.app.common.widget.HyFeedRepostAnim
import hy.sohu.com.app.common.widget.QuickCommentTimelineRecyclerView
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity
import hy.sohu.com.app.resource.FeedCommentClickHelper
import hy.sohu.com.app.PageTypeUtil
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.util.FeedDataUtil
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedLocationView
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedOperateView
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedRepostLinkView
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedTogetherEntranceView
import hy.sohu.com.app.timeline.view.widgets.component.HyPublishFailView
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.DoubleOnClickListener
import hy.sohu.com.comm_lib.utils.NumberUtils
import unnamed.StringUtil2
import hy.sohu.com.comm_lib.utils.TimeUtil
import hy.sohu.com.report_module.ReportManager
import v2.ReportEventBuilder

class HyfeedFootView : RelativeLayout {
    /**
     * Page id passed to setData. updateLocCircleTag compares it with 72 and 1 to decide how the
     * circle tag is shown.
     */
    var pageEnumId: Int = 0
    /**
     * Feed being shown. Several update methods dereference it with !!, so setData must run before
     * they are called on their own.
     */
    var mData: NewFeedBean? = null
    /**
     * When true, checkIfHideView hides whatever it is given, updateQuickCommentData hides the
     * quick-comment strip, and updateRepostLink turns the repost view off with setCanShow(false).
     */
    var isOnlyShowContent = false
    //尾部 view中每个组件存在
    var footerView: View? = null
    var distance: TextView? = null
    var time: TextView? = null
    var feedFootFirst: View? = null
    var mLocationView: HyFeedLocationView? = null
    var circleTv: TextView? = null
    var circleContainer: View? = null
    var mRepostLinkView: HyFeedRepostLinkView? = null
    var mOperateView: HyFeedOperateView? = null
    var mFailView: HyPublishFailView? = null
    var mDivider: View? = null
    var mTogetherEntranceView: HyFeedTogetherEntranceView? = null
    var mTvQuickComment: TextView? = null
    var mRvQuickComment: QuickCommentTimelineRecyclerView? = null
    var mLLQuickComment: RelativeLayout? = null
    var mRlOperateInfo: RelativeLayout? = null
    var mTvOperateTime: TextView? = null
    var mTvOperateName: TextView? = null


    /**
     * Both constructors run initView, so the children exist whether the view is built in code or
     * inflated from XML.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initListener(){
        mRvQuickComment?.initRecyclerView()
        // Passes the click to FeedCommentClickHelper with index 0, then reports event 323 with
        // action AGG_CLICK. Page type 32 also adds the circle, tab and board names, and page type
        // 80 adds only the circle name.
        mRvQuickComment?.setMOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mData  != null && mRvQuickComment != null) {
                    mData?.let { it1 ->
                        mRvQuickComment?.let { it2 ->
                            FeedCommentClickHelper.onQuickCommentClick(context, it1,0,
                                it2
                            )
                        }
                    }
                    val builder = ReportEventBuilder()
                    val pageType = PageTypeUtil.getPageEnumId(context)
                    builder.setEventId(323)
                    builder.setFeedId(FeedDataUtil.getReportFeedId(mData))
                    builder.setSourcePage(pageType)
                    builder.setAction("AGG_CLICK")
                    when (pageType) {
                        32 -> {
                            // The circle is sent as "name_id". For example, name "Cats" and id
                            // "12" give "Cats_12". A null part prints as "null".
                            builder.setCircleName("${mData?.circleName}_${mData?.circleId}")
                            builder.setTabName(CircleUtil.getTabName())
                            builder.setBoardName(CircleUtil.getBoardName())
                        }
                        80 -> {
                            builder.setCircleName("${mData?.circleName}_${mData?.circleId}")
                        }
                    }
                    ReportManager.getInstance()?.report(builder)
                }
            }
        })
    }
    /**
     * Reports event 296 with click type 1 and the circle id. The circle tag's click listener calls
     * it before opening the circle page.
     */
    private fun reportClick(id: String?) {
        val builder = ReportEventBuilder()
        builder.setSourcePage(PageTypeUtil.getPageEnumId(context))
        builder.setEventId(296)
        builder.setClickType(1)
        builder.setCircleId(id)
        ReportManager.getInstance()?.report(builder)
    }

    /**
     * Only ever hides a view and never sets VISIBLE. A view it hid stays hidden until some update
     * method makes it visible again.
     */
    fun checkIfHideView(view: View?) {
        view ?: return
        if(isOnlyShowContent) view?.visibility = View.GONE
    }

    fun initView() {
        // Passing this as the root attaches the layout to this view and returns this view, so the
        // lookups below search the inflated children.
        footerView = View.inflate(context, R.layout.layout_item_footer, this)
        feedFootFirst = footerView!!.findViewById(R.id.feed_item_first)
        mLocationView = footerView!!.findViewById(R.id.feed_item_location)
        circleTv = footerView!!.findViewById(R.id.feed_item_circle)
        mRepostLinkView = footerView!!.findViewById(R.id.feed_item_repost_link)
        mOperateView = footerView!!.findViewById(R.id.feed_item_operate)
        mFailView = footerView!!.findViewById(R.id.feed_item_fail)
        mTogetherEntranceView = footerView!!.findViewById(R.id.feed_item_together)
        mDivider = footerView!!.findViewById(R.id.feed_item_divider)

        mTvQuickComment = footerView!!.findViewById(R.id.tv_quickcomment)
        mRvQuickComment = footerView!!.findViewById(R.id.quickcomment_recycler_view)
        mLLQuickComment = footerView!!.findViewById(R.id.ll_quickcomment)
        mRlOperateInfo = footerView!!.findViewById(R.id.rl_operate_info)
        mTvOperateTime = footerView!!.findViewById(R.id.tv_operate_time)
        mTvOperateName = footerView!!.findViewById(R.id.tv_operate_name)
        // Must come after the lookups, because the listener setup uses mRvQuickComment.
        initListener()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * The order matters. updateLocCircleTag refreshes the location before updateRepostLink reads
     * mLocationView.hasLocation(). Operate type 0 loads the full quick-comment list.
     * updateRankFeedRemoveInfo runs last so it can override the visibility that updateOperate set.
     */
    fun setData(feed: NewFeedBean, pageEnumId : Int) {
        mData = feed
        this.pageEnumId = pageEnumId
        updateNearFeed()
        updateLocCircleTag()
        updateRepostLink()
        updateOperate(0, pageEnumId)
        updateFailure()
        updateTogetherEntrance()
        updateDivider()
        // Runs after updateDivider, which may have just set the divider VISIBLE.
        checkIfHideView(mDivider)
        updateRankFeedRemoveInfo()
    }

    //进详情页再不可见
    fun setFootInVisibleForDetail() {
        mOperateView?.setVisibility(GONE)
        mRepostLinkView?.setVisibility(GONE)
        mTogetherEntranceView?.setVisibility(GONE)
        mDivider?.setVisibility(GONE)
    }

    fun setOperateViewEnable(enable: Boolean) {
        mOperateView?.isEnabled = enable
    }

    fun setOperateViewVisible(visible: Int) {
        mOperateView?.visibility = visible
    }

    fun updateDivider() {
        val divider = mDivider
        divider ?: return
        val feed = mData
        feed ?: return

        // The cast requires this view to be a RelativeLayout parent of the divider, otherwise it
        // throws ClassCastException.
        val lp = divider.layoutParams as RelativeLayout.LayoutParams
        when {
            // A hot or recommend value of 2 hides the divider. Any other value of 0 or more, or
            // the circle manager log page, gives a 1dp line inset 14dp from each edge. When both
            // values are negative the result is a 7dp full-width band. For example, isHotFeed -1
            // with isRecommendCircle 0 gives the thin line.
            feed.isHotFeed >= 0 || feed.isRecommendCircle >= 0 || context is CircleManagerLogActivity ->{
                when {
                    feed.isHotFeed == 2 ||
                    feed.isRecommendCircle == 2 -> {
                        divider.visibility = View.GONE
                    }
                    else -> {
                    // 距离边缘边距为14
                    lp.leftMargin = DensityUtils.dp2Px(context, 14f)
                    lp.rightMargin = DensityUtils.dp2Px(context, 14f)
                    lp.height = DensityUtils.dp2Px(context, 1f)
                    divider.visibility = View.VISIBLE
                    }
                }
            }
            else -> {
                // 普通情况， 距离边缘边距为0
                lp.height = DensityUtils.dp2Px(context, 7f)
                lp.leftMargin = DensityUtils.dp2Px(context, 0f)
                lp.rightMargin = DensityUtils.dp2Px(context, 0f)
                divider.visibility = View.VISIBLE
            }
        }

    }

    /**
     * The failure view decides its own content from the feed. It is then collapsed if only content
     * is shown.
     */
    fun updateFailure() {
        mFailView?.updateUI(mData)
        checkIfHideView(mFailView)
    }

    /**
     * 更新位置和圈子标签，updateCircleName 为 true 时使用灰色背景
     */
    @SuppressLint("SetTextI18n")
    fun updateLocCircleTag(updateCircleName: Boolean = false) {
        // The whole first row is hidden in three cases: the feed has no source feed, page 72 has
        // no city, or there is neither a city nor a circle.
        val tmpSourceFeed = mData!!.sourceFeed
        val feed = mData
        if (tmpSourceFeed == null) {
            feedFootFirst!!.visibility = View.GONE
            return
        }
        val cityName = FeedDataUtil.getMapData(mData)
        val circle = feed!!.sourceFeed.circle
        if (cityName == null && pageEnumId == 72){
            feedFootFirst!!.visibility = View.GONE
            return
        }
        if (cityName == null && circle == null){
            feedFootFirst!!.visibility = View.GONE
            return
        }

        feedFootFirst!!.visibility = View.VISIBLE
        // There are three looks. With updateCircleName, the row gets 14dp right and 10dp bottom
        // padding on grey. On the circle together page, for a circle feed with no board, it gets
        // top and right dp padding plus a bottom padding of 10 px on grey. Otherwise it gets top
        // and right padding only, on white.
        if(updateCircleName) {
            feedFootFirst!!.setPadding(
                0,
                0,
                DensityUtils.dp2Px(context, 14f),
                DensityUtils.dp2Px(context, 10f)
            )
            feedFootFirst!!.setBackgroundResource(R.color.Blk_11)
        }else {
            if((context is CircleTogetherActivity) and FeedDataUtil.isCircleFeed(mData) and mData?.boardId.isNullOrEmpty()) {
                feedFootFirst!!.setPadding(
                    0,
                    DensityUtils.dp2Px(context, 10f),
                    DensityUtils.dp2Px(context, 14f),
                    10
                )
                feedFootFirst!!.setBackgroundResource(R.color.Blk_11)
            } else {
                feedFootFirst!!.setPadding(
                    0,
                    DensityUtils.dp2Px(context, 10f),
                    DensityUtils.dp2Px(context, 14f),
                    0
                )
                feedFootFirst!!.setBackgroundResource(R.color.white)
            }
        }
        mLocationView?.updateUI(mData)
        checkIfHideView(mLocationView)

        checkIfHideView(circleContainer)

        // Page 72 shows only the location, which can use up to 18 ems.
        if (pageEnumId == 72) {
            mLocationView!!.maxEms = 18
            circleTv!!.visibility = View.GONE
            return
        }
        //没有圈子时
        if (circle == null || StringUtil2.isEmpty(circle.circleName) || mData!!.isFromCircleTogether) {
                mLocationView!!.maxEms = 18
                circleTv!!.visibility = View.GONE
            return
        }
        //有圈子时
        if (circle.circleName.length >= 9) {
            mLocationView!!.maxEms = 10
        } else {
            mLocationView!!.maxEms = 18 - circle.circleName.length
        }
        // Reports the click, then opens the circle page with the circle id, name, logo URL (empty
        // when there is no logo), the current page id, 1 and the feed id.
        circleTv!!.setOnClickListener(DoubleOnClickListener {
            val iconUrl = if (circle.circleLogo == null) "" else circle.circleLogo.url
            reportClick(circle.circleId)
            ActivityModel.toCircleTogetherActivity(
                context,
                circle.circleId,
                circle.circleName,
                iconUrl,
                PageTypeUtil.getPageEnumId(context), 1, mData!!.feedId, ""
            )
        })
        circleTv!!.text = circle.circleName
        circleTv!!.visibility = View.VISIBLE
        // On page 1 the tag is hidden again whenever isRecommendCircle is 0 or more. A null feed
        // counts as 0 here.
        if (pageEnumId == 1) {
            if (mData?.isRecommendCircle ?: 0 >= 0)
                circleTv!!.visibility = View.GONE
        }
    }


    //更新nearby图钉位置和时间
    @SuppressLint("SetTextI18n")
    fun updateNearFeed() {
        // The time and distance texts are only written when those fields hold a view.
        if (time != null) time!!.text = TimeUtil.getNewShowTime(FeedDataUtil.getFeedTime(mData!!))
        // Without a source feed, the distance text is cleared and nothing more is done.
        val sourceFeed = mData!!.sourceFeed ?: if (distance != null) {
            distance!!.setText("")
            return
        } else return
        val dist = sourceFeed.nearDistance
        if (dist == 0.0) {
            if (distance != null) distance!!.text = ""
            return
        }
        var show = ""
        // For example, 1234.0 gives " · 1.2km", and 850.7 gives " · 850m" because toInt truncates.
        // String.format uses the default locale, so the decimal separator can be a comma.
        if (dist >= 1000) {
            show = String.format("%.1f", dist / 1000)
            show = " · ${show}km"
        } else {
            show = " · ${dist.toInt()}m"
        }
        if (distance != null) distance!!.text = show
    }


    /**
     * 更新操作栏，并刷新快捷评论
     */
    fun updateOperate(operateType: Int, pageType: Int) {
        // The operate bar is always refreshed and shown. Operate types -11, -10, -7, -5 and -4
        // also refresh the repost link, and -5 plays the repost animation except on the detail
        // page.
        if (mOperateView != null) {
            mOperateView!!.updateUI(mData)
            mOperateView!!.visibility = View.VISIBLE
            if (operateType == -11
                || operateType == -10
                || operateType == -7
                || operateType == -5
                || operateType == -4
            ) {
                if (operateType == -5 && context !is FeedDetailActivity) {
                    val feedRepostAnim = HyFeedRepostAnim.getInstance(context)
                    feedRepostAnim.startAnim(mOperateView!!)
                }
                updateRepostLink()
            }
        }

        // Runs after the forced VISIBLE above, so content-only mode still hides the bar.
        checkIfHideView(mOperateView)
        //快捷评论
        updateQuickCommentData(operateType, pageType)
    }

    /**
     * Nothing is done on the detail page or for page type 1. Types -14, -13 and -12 reorder the
     * existing list around operateId, type 0 replaces the list, and any other type leaves the list
     * as is. The count text is rewritten whenever the method gets past its early returns.
     */
    fun updateQuickCommentData(operateType: Int, pageType: Int) {
        if (context is FeedDetailActivity) {
            return
        }
        if (pageType == 1) {
            return
        }

        if (isOnlyShowContent) {
            mLLQuickComment?.visibility = GONE
            return
        }

        val feed = mData ?: return
        // A null fastComment returns without touching visibility, so the strip keeps whatever
        // state it had before.
        if (feed.fastComment == null) {
            return
        }

        if (feed.fastComment.picList == null) {
            mLLQuickComment?.visibility = GONE
            return
        }
        // An empty list hides the strip, but the list and count below are still updated.
        if (feed.fastComment.picList.isNullOrEmpty()) {
            mLLQuickComment?.visibility = GONE
        } else {
            mLLQuickComment?.visibility = VISIBLE
        }
        val fastComment = feed.fastComment

        when (operateType) {
            -14 -> mRvQuickComment?.moveNewToHot(
                fastComment.picList,
                fastComment.operateId
            )
            -13 -> mRvQuickComment?.moveRankDown(
                fastComment.picList,
                fastComment.operateId
            )
            -12 -> mRvQuickComment?.moveRankUp(
                fastComment.picList,
                fastComment.operateId
            )
            0 -> mRvQuickComment?.setPicList(fastComment.picList)
            else -> {
            }
        }
        val count = NumberUtils.getRepostNum(feed.fastComment.totalCount)
        mTvQuickComment?.text = "$count"

    }

    /**
     * On the circle manager log page the operate bar is swapped for the operate info row. On other
     * pages both keep the visibility they already had.
     */
    fun updateRankFeedRemoveInfo() {
        if (context is CircleManagerLogActivity) {
            mOperateView?.visibility = GONE
            mRlOperateInfo?.visibility = VISIBLE
        }
    }

    /**
     * 更新 Repost view
     */
    fun updateRepostLink(isForwardRepost: Boolean = false) {
        // Skipped on the detail page. A forward repost takes its own update path. Otherwise the
        // view is told whether a location is shown before it is refreshed from the feed.
        if (mRepostLinkView != null && context !is FeedDetailActivity) {
            if (isForwardRepost) {
                //如果是转发先
                mRepostLinkView!!.updateForwardRepost()
                checkIfHideView(mRepostLinkView)
            } else {
                mRepostLinkView!!.setHasLocation(
                    if (mLocationView != null) {
                        mLocationView!!.hasLocation()
                    } else false
                )
                mRepostLinkView!!.updateUI(mData)
            }
        }
        // Applies even on the detail page, so content-only mode always turns the repost view off.
        if (mRepostLinkView != null && isOnlyShowContent) {
            mRepostLinkView!!.setCanShow(false)
            checkIfHideView(mRepostLinkView)
        }
    }

    /**
     * The entrance view decides its own content from the feed. It is then collapsed in
     * content-only mode.
     */
    fun updateTogetherEntrance() {
        mTogetherEntranceView?.updateUI(mData)
        checkIfHideView(mTogetherEntranceView)

    }
}
