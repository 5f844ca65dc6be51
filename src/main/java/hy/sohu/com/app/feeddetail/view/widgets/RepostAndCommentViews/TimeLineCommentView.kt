/*
 * A comment list view built on DetailCommentView that shows a feed's comments through a
 * CommentListRecyclerAdapter and sends a report event for each exposed comment carrying a type-7
 * anchor. initView runs super.initView() first, then gets a CircleMemberViewModel scoped to the
 * hosting context and attaches an exposure listener to the adapter. In that listener,
 * hasFeedLinkAnchor acts as the filter and reportFeedLinkAnchors handles the exposed list. The
 * view registers itself on the default RxBus only when it is not already registered.
 */
package hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean
import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.viewmodel.CircleMemberViewModel
import hy.sohu.com.app.common.base.adapter.AdapterItem
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter
import hy.sohu.com.app.feeddetail.view.comment.adapter.CommentListRecyclerAdapter
import hy.sohu.com.app.timeline.bean.Anchor
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.app.ugc.share.util.ShareUtil
import unnamed.RxBus
import hy.sohu.com.report_module.ReportManager
import report.ReportEvent2

class TimeLineCommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DetailCommentView(context, attrs, defStyleAttr) {
    private var memberViewModel: CircleMemberViewModel? = null

    /**
     * Relies on createAdapter having produced a CommentListRecyclerAdapter, since the cast fails
     * for any other adapter. By default the list also jumps to position 0; pass false to keep the
     * current scroll.
     */
    fun showComment(commentId: String, showAll: Boolean, needScroll2Top: Boolean = true) {
        (mAdapter as CommentListRecyclerAdapter).also {
            it.showComment(commentId, showAll)
            if (needScroll2Top)
                mRv.scrollToPosition(0)
        }
    }

    /**
     * Serves as the exposure predicate. It returns true at the first type-7 anchor in any anchor
     * index, and false for null data or null or empty anchorIndices.
     */
    private fun hasFeedLinkAnchor(beanItem: AdapterItem<CommentReplyBean>): Boolean {
        val bean = beanItem.data
        if (bean?.anchorIndices != null && bean.anchorIndices.size > 0) {
            for (anchorIndex in bean.anchorIndices) {
                for (anchor in anchorIndex.anchors) {
                    // 只关心类型为7的锚点
                    if (anchor.type == 7) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Sends event 56 with extra "1". The content is the anchor's linkName, an underscore, then the
     * value ShareUtil.getVal reads for "circleId" from linkUrl.
     */
    private fun reportLinkExposure(anchor: Anchor, feedId: String) {
        val reportBean = ReportEvent2()
        reportBean.setEventId(56)
        reportBean.setExtra("1")
        reportBean.setContent(anchor.linkName + "_" + ShareUtil.getVal(anchor.linkUrl, "circleId"))
        ReportManager.getInstance()!!.report(reportBean)
    }

    /**
     * Both data and mFeed must be non-null here, or the !! throws. The break leaves only the inner
     * loop, so each anchor index reports at most one type-7 anchor, and an item with two such
     * indices reports twice.
     */
    private fun reportFeedLinkAnchors(list: ArrayList<AdapterItem<CommentReplyBean>>) {
        for (beanItem in list) {
            val bean = beanItem.data!!
            for (anchorIndex in bean.anchorIndices) {
                for (anchor in anchorIndex.anchors) {
                    if (anchor.type == 7) {
                        val feedId = mFeed!!.feedId
                        reportLinkExposure(anchor, feedId)
                        break
                    }
                }
            }
        }
    }

    fun showEmptyPlaceholder() {
        mPlaceHolder.setBlankHeight(500)
        mPlaceHolder.setText(resources.getString(R.string.no_comment))
    }


    override fun createAdapter(): HyBaseExposureAdapter<CommentReplyBean, AbsViewHolder<CommentReplyBean>> =
        CommentListRecyclerAdapter(mContext)


    override fun initView() {
        super.initView()
        memberViewModel =
            ViewModelProvider(mContext as ViewModelStoreOwner).get(CircleMemberViewModel::class.java)
        // The predicate runs per item, so only comments with a type-7 anchor reach
        // reportFeedLinkAnchors.
        mAdapter?.setOnExposureListener({ list: ArrayList<AdapterItem<CommentReplyBean>> ->
            reportFeedLinkAnchors(list)
        }, predicate = { beanItem: AdapterItem<CommentReplyBean> ->
            hasFeedLinkAnchor(beanItem)
        })


    }


    override fun initListeners() {
        super.initListeners()

    }


    /**
     * The isRegistered check stops repeated calls from registering the view twice. The 1 is passed
     * through unchanged.
     */
    override fun registerRxBus() {
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this, 1)
        }
    }

    fun setHeaderArrowMarginLeft(arrowLeftMargin: Float) {
        // Does nothing when mHeader is null.
        mHeader?.setArrowLeftMargin(arrowLeftMargin)
    }
}
