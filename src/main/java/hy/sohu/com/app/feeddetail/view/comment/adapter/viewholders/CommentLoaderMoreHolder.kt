/*
 * Shows a "load more replies" row under a root comment. It asks the activity-wide CommentViewModel
 * to fetch the next page when tapped. bindData sets the text, background, alignment and bottom
 * padding from dataDirection, records rootCommentId and re-enables tapping. A tap sends the page
 * score, layoutPosition and direction to the view model, then blocks further taps. While the view
 * is attached, the holder listens on RxBus, and a ReplyRefreshEvent whose rootCommentId equals the
 * recorded one unblocks taps. rootCommentId is only set by bindData, so events cannot match before
 * the first bind.
 */
package hy.sohu.com.app.feeddetail.view.comment.adapter.viewholders

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import hy.sohu.com.app.R
import unnamed.CommentViewModel
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import unnamed.SpannableUtils
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.NumberUtils
import hy.sohu.com.comm_lib.utils.StringUtils2
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.widgets.IconTextView

import unnamed.ReplyRefreshEvent

open class CommentLoaderMoreHolder(inflater: LayoutInflater, parent: ViewGroup) :
        AbsViewHolder<CommentReplyBean>(inflater, parent, R.layout.item_feed_comment_load_more) {
    /**
     * Copied from data on each bind and matched against incoming ReplyRefreshEvent ids; empty
     * until the first bind.
     */
    var rootCommentId = ""
    private var replyViewModel: CommentViewModel
    var loadEnabled = true  //控制加载更多的频率,收到对应事件后才能进行下一次加载
    var tvMore: IconTextView? = null
    var flItem: FrameLayout? = null

    init {
        // context must be a FragmentActivity or this cast throws. Every holder in the same
        // activity receives the same view model instance.
        replyViewModel = ViewModelProviders.of(context as FragmentActivity).get(CommentViewModel::class.java)
        tvMore = itemView.findViewById(R.id.tvMore) as IconTextView?
        flItem = itemView.findViewById(R.id.flItem) as FrameLayout?
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // The holder is registered with RxBus only while attached. A ReplyRefreshEvent arriving
            // while detached is missed, and bind resets loadEnabled on rebinding.
            override fun onViewDetachedFromWindow(v: View) {
                if (RxBus.getDefault().isRegistered(this@CommentLoaderMoreHolder)) {
                    RxBus.getDefault().unregister(this@CommentLoaderMoreHolder)
                }
            }

            override fun onViewAttachedToWindow(v: View) {
                if (!RxBus.getDefault().isRegistered(this@CommentLoaderMoreHolder)) {
                    RxBus.getDefault().register(this@CommentLoaderMoreHolder)
                }
            }

        })
    }

    override fun bindData() {
        // Reset on every bind so that a recycled holder still locked from its previous item
        // accepts taps again.
        loadEnabled = true

        rootCommentId = data.rootCommentId
        tvMore?.visibility = View.VISIBLE

        val builder = SpannableStringBuilder()
        // dataDirection 1 gives centred text, a top-rounded background and 8dp bottom padding. Any
        // other value gives left-aligned text, a bottom-rounded background, 14dp bottom padding
        // and a trailing icon string.
        if (data.dataDirection == 1) {
            tvMore?.gravity = Gravity.CENTER_HORIZONTAL
            tvMore?.setBackgroundResource(R.drawable.shape_bg_blk11_radius_14_only_top)
            tvMore?.let {
                it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, DensityUtils.dp2px(context, 8.0f))
            }
            tvMore?.text = builder.append(SpannableUtils.plain("点击查看更多 "))
        } else {
            tvMore?.setBackgroundResource(R.drawable.shape_bg_blk11_radius_14_only_bottom)
            tvMore?.gravity = Gravity.LEFT
            tvMore?.let {
                it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, DensityUtils.dp2px(context, 14.0f))
            }
            // When showReplyCount is true, the text includes downCount formatted by
            // NumberUtils.getBigNumText; otherwise it uses a fixed phrase.
            val textStr = if (data.showReplyCount) {//true显示回复条数
                SpannableUtils.plain("展开" + NumberUtils.getBigNumText(data.downCount.toLong()) + "条回复 ")
            } else {
                SpannableUtils.plain("展开更多回复 ")
            }
            tvMore?.text = builder.append(textStr).append(StringUtils2.getString(R.string.ic_zhankai_1))
        }
        tvMore?.setOnClickListener {
            // Taps are ignored until a ReplyRefreshEvent for the same root comment arrives, so repeated
            // taps cannot start duplicate loads.
            if (loadEnabled) {
                // Passes an empty string as the third argument. The current layoutPosition and
                // dataDirection go to the view model with the score chosen by pageScore.
                replyViewModel.loadJumpReplyList(data.feedId, data.rootCommentId, "",
                        pageScore, layoutPosition,
                        data.dataDirection)
                loadEnabled = false
            }
        }
    }

    /**
     * Read at tap time from the current data. dataDirection 0 uses pageInfo.score, and any other
     * value uses scoreUp. So a direction of 2 uses scoreUp even though bindData styles it like
     * direction 0.
     */
    val pageScore: Double
        get() {
            val pageInfo = data.pageInfo
            return if (data.dataDirection == 0) {
                pageInfo.score
            } else {
                pageInfo.scoreUp
            }
        }

    /**
     * Delivered on the main thread while the view is attached. Events for other root comments
     * leave loadEnabled unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEvent(event: ReplyRefreshEvent) {
        if (event.rootCommentId == rootCommentId) {
            loadEnabled = true
        }
    }


    /**
     * 设置底部间距大
     */
    fun setPaddingLarge() {
        // The adapter calls this only when this row is the last in its data, giving 7dp of bottom
        // space.
        flItem?.setPadding(0, 0, 0, DensityUtils.dp2px(context, 7f))
    }

    /**
     * 设置底部间距小
     */
    fun setPaddingSmall() {
        // Clears all four paddings of flItem, not just the bottom one.
        flItem?.setPadding(0, 0, 0, 0)
    }
}
