/*
 * Fills the shared footer parts of a feed card from a bound NewFeedBean: the location and circle
 * tag row, the repost link, the hot comment, the linked circle tag and the divider. bindFeedItem
 * stores the bean and page id, then runs the update methods in a fixed order, because
 * updateRepostLink reads whether the location view is shown, and updateLocCircleTag binds that
 * view first. Subclasses must call findViews before binding, since the update methods read the
 * view fields it fills. The mIsOnlyShowContent flag is applied through hideIfOnlyShowContent to
 * hide most footer views. Click handlers send a stat event and open a circle or detail screen.
 */
package unnamed



import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.comm_lib.utils.DensityUtils
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity
import hy.sohu.com.app.timeline.bean.CircleMarkBean
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewFeedLineBean
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedLocationView
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedRepostLinkView
import hy.sohu.com.app.timeline.view.widgets.component.HyHotCommentView
import hy.sohu.com.ui_lib.widgets.IconTextView

abstract class FeedItemBaseView @JvmOverloads constructor(
    val mContext: Context
) : RelativeLayout(mContext), FeedCardView {

    /**
     * Null until bindFeedItem runs; several methods dereference it with !!, so they must only run
     * after a bind.
     */
    var mData: NewFeedBean? = null
    /**
     * Set on each bind and compared with fixed page values in updateLocCircleTag; updateLinkCircle
     * reads mData.inWhichPage instead.
     */
    var pageEnumId: Int = 0
    /**
     * Read only while the update methods run, so it must be set before bindFeedItem to affect that
     * bind.
     */
    var mIsOnlyShowContent = false
    var circleContainer: View? = null
    var feedFootFirst: LinearLayout? = null
    var mLocationView: HyFeedLocationView? = null
    var tvExposure: TextView? = null
    var circleTv: IconTextView? = null
    var linkCircleTv: IconTextView? = null
    var mRepostLinkView: HyFeedRepostLinkView? = null
    var hotCommentView: HyHotCommentView? = null
    var mDivider: View? = null
    /**
     * Created in findViews; its circle data is passed along when the hot comment opens the detail
     * screen.
     */
    private var viewModel: CircleViewModel? = null

    open fun findViews() {
        circleContainer = findViewById(R.id.feed_item_circle_layout)
        feedFootFirst = findViewById(R.id.feed_item_first)
        mLocationView = findViewById(R.id.feed_item_location)
        circleTv = findViewById(R.id.feed_item_circle)
        linkCircleTv = findViewById(R.id.feed_item_link_circle)
        mRepostLinkView = findViewById(R.id.feed_item_repost_link)
        mDivider = findViewById(R.id.feed_item_divider)
        tvExposure = findViewById(R.id.tv_exposure)
        hotCommentView = findViewById(R.id.hot_comment_view)
        // The cast requires the hosting Context to be a ViewModelStoreOwner, or it throws; cards
        // in the same host share the one CircleViewModel held by that owner.
        viewModel = ViewModelProvider(mContext as ViewModelStoreOwner).get(CircleViewModel::class.java)
    }

    override fun bindFeedItem(feedItem: NewFeedBean, inWhichPage: Int) {
        mData = feedItem
        pageEnumId = inWhichPage

        // Runs first so the location view is bound before updateRepostLink reads isLocationShown;
        // hideIfOnlyShowContent(mDivider) comes after updateDivider because updateDivider may set
        // the divider visible.
        updateLocCircleTag(false)
        updateRepostLink(false)
        updateHotComment()
        updateDivider()
        hideIfOnlyShowContent(mDivider)
        updateLinkCircle()
    }

    /**
     * Only ever hides, never shows, so callers set visibility themselves before relying on it.
     */
    fun hideIfOnlyShowContent(view: View?) {
        if (view != null && mIsOnlyShowContent) {
            view.visibility = View.GONE
        }
    }

    /**
     * Subclasses override this to inset the divider equally on both sides.
     */
    open fun getDividerMargin(): Int {
        return 0
    }

    /**
     * A subclass returning zero or less hides the divider in updateDivider.
     */
    open fun getDividerHeight(): Int {
        return DensityUtils.dpToPx(context, 1f)
    }

    fun updateDivider() {
        if (mDivider == null || mData == null) {
            return
        }
        // LayoutParams resolves to RelativeLayout.LayoutParams here, so the divider's parent must
        // supply that type or the cast throws.
        val lp = mDivider?.layoutParams as LayoutParams
        if (getDividerHeight() > 0) {
            mDivider?.visibility = View.VISIBLE
            lp.height = getDividerHeight()
            lp.leftMargin = getDividerMargin()
            lp.rightMargin = getDividerMargin()
        } else {
            mDivider?.visibility = View.GONE
        }
    }

    //更新相关（同仔）转发链接内容
    override fun updateRepostLink(showTopExposure: Boolean) {
        // In the detail activity the binding below is skipped, but the only-show-content and
        // padding steps that follow still run.
        if (mRepostLinkView != null && context !is FeedDetailActivity) {
            if (FeedBeanUtils.isOwnerHiddenForViewer(mData)) {
                mRepostLinkView?.setVisibility(View.GONE)
            } else {
                // With showTopExposure the view is reset instead of being bound to repost users.
                if (showTopExposure) {
                    mRepostLinkView?.resetState()
                    mRepostLinkView?.let {
                        hideIfOnlyShowContent(it)
                    }
                } else {
                    mRepostLinkView?.setHasLocation(mLocationView?.isLocationShown() ?: false)
                    mRepostLinkView?.bindRepostUsers(mData)
                }
            }
        }
        // Runs whatever branch ran above, so only-show-content mode always turns the link off.
        if (mRepostLinkView != null && mIsOnlyShowContent) {
            mRepostLinkView!!.setCanShow(false)
            hideIfOnlyShowContent(mRepostLinkView)
        }
        if (mRepostLinkView != null && mRepostLinkView!!.getVisibility() == View.VISIBLE) {
            // Top padding is 10dp with showTopExposure and a visible footer row, otherwise 12dp;
            // sides stay 14dp and bottom 2dp.
            if (feedFootFirst != null && feedFootFirst!!.getVisibility() == View.VISIBLE) {
                //有位置信息时，调整转发link top的padding
                val dptop = if (showTopExposure) DensityUtils.dpToPx(mContext, 10F) else DensityUtils.dpToPx(
                    mContext, 12F
                )
                mRepostLinkView?.setPadding(
                    DensityUtils.dpToPx(mContext, 14F),
                    dptop,
                    DensityUtils.dpToPx(mContext, 14F),
                    DensityUtils.dpToPx(mContext, 2F)
                )
            } else {
                mRepostLinkView?.setPadding(
                    DensityUtils.dpToPx(mContext, 14F),
                    DensityUtils.dpToPx(mContext, 12F),
                    DensityUtils.dpToPx(mContext, 14F),
                    DensityUtils.dpToPx(mContext, 2F)
                )
            }
        }
    }

    /**
     * Hides only these two views; the next bind can show the divider again through updateDivider.
     */
    override fun refresh() {
        mRepostLinkView?.visibility = View.GONE
        mDivider?.visibility = View.GONE
    }

    //更新圈子、地点标签
    override fun updateLocCircleTag(showTopExposure: Boolean) {
        // Every collapse path sets GONE, height 0 and requests layout so the row takes no space;
        // the show path restores WRAP_CONTENT height.
        if (mData!!.sourceFeed == null) {
            feedFootFirst!!.visibility = View.GONE
            feedFootFirst?.layoutParams?.height = 0
            feedFootFirst?.requestLayout()
            return
        }

        if (FeedBeanUtils.isOwnerHiddenForViewer(mData)) {
            feedFootFirst!!.visibility = View.GONE
            feedFootFirst?.layoutParams?.height = 0
            feedFootFirst?.requestLayout()
            return
        }

        val hyFeedPoiInfo = FeedBeanUtils.getPoiInfo(mData)
        val circleInfo = mData!!.sourceFeed.circle
        // On page 72 a missing POI collapses the row even when a circle exists, and a circle tag
        // is never shown there.
        if (hyFeedPoiInfo == null && pageEnumId == 72) {
            feedFootFirst!!.visibility = View.GONE
            feedFootFirst?.layoutParams?.height = 0
            feedFootFirst?.requestLayout()
            return
        }
        // The row is shown when there is a POI, a circle or both.
        if (hyFeedPoiInfo != null || circleInfo != null) {
            feedFootFirst!!.visibility = View.VISIBLE
            feedFootFirst?.layoutParams?.height = LayoutParams.WRAP_CONTENT
            feedFootFirst?.requestLayout()
            if (showTopExposure) {
                feedFootFirst!!.setPadding(
                    DensityUtils.dpToPx(context, 14F), DensityUtils.dpToPx(context, 12F),
                    DensityUtils.dpToPx(context, 14F), DensityUtils.dpToPx(context, 10F)
                )
                feedFootFirst!!.setBackgroundResource(R.color.Blk_11)
            } else {
                feedFootFirst!!.setPadding(
                    DensityUtils.dpToPx(context, 14F), DensityUtils.dpToPx(context, 12F),
                    DensityUtils.dpToPx(context, 14F), DensityUtils.dpToPx(context, 2F)
                )
                feedFootFirst!!.setBackgroundResource(com.sohu.scad.R.color.white)
            }
            //region 位置信息
            mLocationView?.let {
                it.bindLocation(mData)
                hideIfOnlyShowContent(it)
            }
            //endregion 位置信息

            //region 展示详情页评论外链
            if (context is FeedDetailActivity) {
                // The exposure text is set only here: in the detail activity, for fromSourcePage
                // 78, when linkContent is null or empty, since isEmpty() != false is true for
                // null.
                mData?.let {
                    if (it.fromSourcePage == 78) {
                        if (it.linkContent?.isEmpty() != false) {
                            updateExposureText()
                            hideIfOnlyShowContent(tvExposure)
                        }
                    }
                }
            }
            //endregion 展示详情页评论外链

            hideIfOnlyShowContent(circleContainer)
            //region 圈子信息
            // Every path below starts from the full 18 ems; only the long-text case narrows it.
            mLocationView!!.setMaxEms(18)
            // Returns after the location is bound, so page 72 shows location only.
            if (pageEnumId == 72) {
                circleTv!!.visibility = View.GONE
                return
            }
            // A missing circle, a blank name or an invalid source hides the circle tag.
            if (circleInfo == null || StringUtil2.isBlankText(circleInfo.circleName) || FeedBeanUtils.isSourceInvalidOrMissing(
                    mData
                )
            ) {
                circleTv!!.visibility = View.GONE

                //当圈子为空，且位置和曝光都为空时，内容区域整体隐藏
                if (mLocationView?.visibility == View.GONE && tvExposure?.visibility == View.GONE) {
                    feedFootFirst!!.visibility = View.GONE
                    feedFootFirst?.layoutParams?.height = 0
                    feedFootFirst?.requestLayout()
                }
                return
            }

            // Uses the feed's own inWhichPage rather than pageEnumId; page 78 hides the tag only
            // when linkContent is null or empty.
            if (mData?.inWhichPage == 163 || mData?.inWhichPage == 328
                || (mData?.inWhichPage == 78 && mData?.linkContent?.isEmpty() != false)
            ) {
                circleTv!!.visibility = View.GONE

                //当圈子为空，且位置和曝光都为空时，内容区域整体隐藏
                if (mLocationView?.visibility == View.GONE && tvExposure?.visibility == View.GONE) {
                    feedFootFirst!!.visibility = View.GONE
                    feedFootFirst?.layoutParams?.height = 0
                    feedFootFirst?.requestLayout()
                }
                return
            }

            circleTv!!.setOnClickListener(ClickListenerWrapper { onCircleLinkClick(circleInfo, it) })
            //下面是圈子名称如果过长，进行调整
            var tempCircleName = circleInfo.circleName
            // Shortening applies only with a POI: a 12-char position and a 14-char name give 26 >
            // 20, so the location is capped at 10 ems and the name becomes its first 9 chars plus
            // "..."; 6 plus 14 is 20, which is not over 20, so neither is changed.
            if (hyFeedPoiInfo != null) {
                val tempPositionText = FeedBeanUtils.joinWithDot(hyFeedPoiInfo.city, hyFeedPoiInfo.caption)
                if (tempPositionText.length + tempCircleName.length > 20) {
                    //限制位置占10个长度
                    if (tempPositionText.length > 10) {
                        mLocationView!!.setMaxEms(10)
                    }
                    if (tempCircleName.length > 10) {
                        tempCircleName = tempCircleName.substring(0, 9) + "..."
                    }
                }
            }
            // The string resource is appended as a suffix after the possibly shortened name.
            circleTv!!.text = tempCircleName + StringUtil2.getStringRes(R.string.ic_quanzi_1)
            circleTv!!.visibility = View.VISIBLE

            // These checks run after the text and listener are set, so the tag is configured but
            // hidden.
            if (pageEnumId == 1 && mData?.feedFrom == 2) {
                circleTv!!.visibility = View.GONE
            }
            if (mData?.fromSourcePage == 289) {
                circleTv!!.visibility = View.GONE
            }

            //endregion 圈子信息
        } else {
            // With neither POI nor circle, showTopExposure leaves a 12dp blank strip with the
            // Blk_11 background; otherwise the row collapses.
            if (showTopExposure) {
                feedFootFirst!!.visibility = View.VISIBLE
                feedFootFirst?.layoutParams?.height =
                    DensityUtils.dpToPx(context, 12F)
                feedFootFirst!!.setBackgroundResource(R.color.Blk_11)
            } else {
                feedFootFirst!!.visibility = View.GONE
                feedFootFirst?.layoutParams?.height = 0
            }
            feedFootFirst?.requestLayout()
        }
    }

    /**
     * Handles taps on the linked-circle tag from updateLinkCircle; a null logo passes an empty
     * URL.
     */
    private fun onCircleMarkClick(feedItem: CircleMarkBean, view: View?) {
        reportCircleEnter(feedItem.circleId)
        val url: String? = if (feedItem.circleLogo == null) "" else feedItem.circleLogo!!.url
        ActivityModel.toCircleTogetherActivity(
            context,
            feedItem.circleId,
            feedItem.circleName,
            url,
            AppLaunchReporter.getSourcePage(context),
            1,
            mData!!.feedId,
            ""
        )
    }

    /**
     * Same steps as onCircleMarkClick, used for the source feed's circle tag.
     */
    private fun onCircleLinkClick(feedItem: CircleMarkBean, view: View?) {
        reportCircleEnter(feedItem.circleId)
        val url: String? = if (feedItem.circleLogo == null) "" else feedItem.circleLogo!!.url
        ActivityModel.toCircleTogetherActivity(
            context, feedItem.circleId, feedItem.circleName, url,
            AppLaunchReporter.getSourcePage(context), 1, mData!!.feedId, ""
        )
    }

    private fun onHotCommentClick(view: View?) {
        // Opens the detail screen aimed at the hot comment with isScrollToReplay set; a missing
        // comment id becomes an empty string. The stat is sent after the navigation call.
        toFeedDetailActivity(
            mContext, mData!!, viewModel?.getCircleData()?.value,
            flow = SdkConfig.getMode(), sourceClick = 68,
            type = 2, commentId = mData!!.hotComment?.commentId ?: "", isScrollToReplay = true
        )
        reportHotCommentExposure()
    }

    /**
     * Status is the context's source page, with fixed source id 296 and action type 1.
     */
    fun reportCircleEnter(circleId: String?) {
        val statEvent: StatEvent = StatEvent()
        statEvent.setStatus(AppLaunchReporter.getSourcePage(context))
        statEvent.setSourceId(296)
        statEvent.setActionType(1)
        statEvent.setCircleId(circleId)
        ReportManager.getInstance()?.report(statEvent)
    }

    fun reportHotCommentExposure() {
        val statEvent: StatEvent = StatEvent()
        statEvent.setSourceId(425)
        // Kotlin string concatenation turns a null name or id into the text "null"; the comment id
        // is sent in the image URL field.
        statEvent.setMessage(mData?.circleName + "_" + mData?.circleId)
        statEvent.setStatus(AppLaunchReporter.getSourcePage(mContext))
        statEvent.setImageUrl(mData?.hotComment?.commentId ?: "")
        ReportManager.getInstance()?.report(statEvent)
    }

    fun updateHotComment() {
        // A hidden owner hides the view and drops its listener; with a null mData the run block is
        // skipped and the view keeps its previous state.
        if (mData != null && FeedBeanUtils.isOwnerHiddenForViewer(
                mData
            )
        ) {
            hotCommentView?.visibility = View.GONE
            hotCommentView?.setOnClickListener(null)
            return
        }
        mData?.run {
            if (hotComment != null) {
                hotCommentView?.visibility = View.VISIBLE
                hotCommentView?.bindText(hotComment.parseRichText(), inWhichPage)
                hotCommentView?.setOnClickListener { onHotCommentClick(it) }
            } else {
                hotCommentView?.visibility = View.GONE
                hotCommentView?.setOnClickListener(null)
            }
        }
    }

    fun updateLinkCircle() {
        if (FeedBeanUtils.isOwnerHiddenForViewer(mData)) {
            linkCircleTv?.visibility = View.GONE
            linkCircleTv?.setOnClickListener(null)
            return
        }

        // Shadows the field of the same name with the feed's own page value.
        val pageEnumId = mData!!.inWhichPage
        if (pageEnumId == 1 ||
            pageEnumId == 4 ||
            pageEnumId == 2
        ) {
            // getOrNull returns null for an empty list, and ?. covers a null list, so both hide
            // the tag.
            val newFeedLineBean: NewFeedLineBean? = mData!!.linkContent?.getOrNull(0)
            val circle = newFeedLineBean?.circle

            // isNullOrEmpty is also true for a null circle, so the !! below only runs with a
            // non-null circle.
            if (circle?.circleName.isNullOrEmpty()) {
                linkCircleTv?.visibility = View.GONE
            } else {
                linkCircleTv?.visibility = View.VISIBLE
                linkCircleTv!!.text =
                    circle!!.circleName + StringUtil2.getStringRes(R.string.ic_quanzi_1)
                //跳转圈子详情
                linkCircleTv?.setOnClickListener(ClickListenerWrapper { onCircleMarkClick(circle, it) })
            }
        } else {
            linkCircleTv?.visibility = View.GONE
        }
    }

    /**
     * Only stores the flag; views change at the next bind.
     */
    override fun setOnlyShowContent(onlyShowContent: Boolean) {
        this.mIsOnlyShowContent = onlyShowContent
    }

    override fun setOperateViewEnable(enable: Boolean) {
        super.setOperateViewEnable(enable)
    }

    /**
     * An empty formatted count shows as "0浏览"; the "・" prefix is added only while the location
     * view is visible, so the text reads as a continuation of it.
     */
    fun updateExposureText() {
        tvExposure?.visibility = View.VISIBLE
        val exposureCount = NumberFormats.formatWanInt(
            FeedBeanUtils.getExposureCount(
                mData
            )
        )
        val tempPrefix = if (mLocationView?.visibility == View.VISIBLE) {
            "・"
        } else {
            ""
        }
        tvExposure?.text = if (TextUtils.isEmpty(exposureCount)) {
            val tempPrefixCount =
                tempPrefix + "0浏览"
            tempPrefixCount
        } else {
            val tempPrefixCount =
                tempPrefix + exposureCount + "浏览"
            tempPrefixCount
        }
    }
}
