/*
 * Binds one topic PK vote card: the title, a participant count with either the time left or an
 * ended notice, the two-sided vote bar, and a footer that shows either a voting tip or the user's
 * own pick. The count line sits beside the title when it fits and drops below it otherwise,
 * decided from a measured text layout. init must run before bindView, because the views are looked
 * up there and bindView dereferences several with !!. Tapping "发表观点" in the footer calls
 * reportOpinion, which opens publishing with the topic and sends a report event.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.FeedActions
import hy.sohu.com.app.feedoperation.util.TextLayoutUtil
import hy.sohu.com.app.tagline.view.widgets.VoteCompareView
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.ugc.BadgeClickSpan
import hy.sohu.com.comm_lib.utils.TimeUtils2
import hy.sohu.com.comm_lib.utils.NumberUtils
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.comm_lib.utils.DensityUtils
import model.TagData

import unnamed.StatEvent

/**
 *
 * 话题pk模块：VH
 *
 */

class TagVoteViewHolder(inflater: LayoutInflater?, parent: ViewGroup?) : AbsViewHolder<NewFeedBean>(inflater, parent, R.layout.item_tag_vote) {

    /**
     * Each stays null until init runs; the !! uses in bindView throw if it has not.
     */
    private var voteName: TextView? = null
    private var voteCount: TextView? = null
    private var voteView: VoteCompareView? = null
    private var voteTips: TextView? = null
    private var voteResult: TextView? = null

    override fun init() {
        super.init()
        voteName = itemView.findViewById(R.id.tv_vote_name)
        voteCount = itemView.findViewById(R.id.tv_vote_count)
        voteView = itemView.findViewById(R.id.vote_view)
        voteTips = itemView.findViewById(R.id.tv_vote_tips)
        voteResult = itemView.findViewById(R.id.tv_vote_result)
    }

    override fun bindView() {
        //基本布局
        voteName?.text = data.tagPkVoteContainer.title
        // endTime is compared with System.currentTimeMillis(), so it is read as epoch
        // milliseconds; the vote counts as ended only when endTime is strictly earlier than now.
        voteCount?.text = if (data.tagPkVoteContainer.endTime < System.currentTimeMillis()) {
            //已结束
            "${NumberUtils.formatNumber(data.tagPkVoteContainer.totalOptionCount)}人参与  投票已结束"
        } else {
            "${NumberUtils.formatNumber(data.tagPkVoteContainer.totalOptionCount)}人参与  ${TimeUtils2.getRemainTime(data.tagPkVoteContainer.endTime)}后截止"
        }
        // Measuring with UNSPECIFIED gives the count text its natural width in measuredWidth,
        // which the fit check below needs before any layout pass has run.
        voteCount!!.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        //需要对标题部分进行处理
        val name = SpannableStringBuilder()
        name.append(data.tagPkVoteContainer.title)
        // Width available to the title: the full screen width less 36dp.
        val maxTitleWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 36f)
        // If no layout comes back, the count keeps whatever constraints it already had, including
        // ones set when this holder last bound another item.
        val layout = TextLayoutUtil.createLayout(name, voteName!!, maxTitleWidth)
        if (layout != null) {
            val params = voteCount!!.layoutParams as ConstraintLayout.LayoutParams
            // A title that wraps leaves no room on its last line, so the count moves under the
            // title, aligned to the parent's left edge.
            if (layout.lineCount > 1) {
                //超过一行将移动到下一行
                params.topToBottom = voteName!!.id
                params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                params.rightToRight = ConstraintLayout.LayoutParams.UNSET
            } else {
                // Space left after the single title line. Example: max 1000px and a 700px line
                // leave 300px; a 280px count plus 12dp (36px at density 3) needs 316px, so the
                // count drops below.
                val yu = maxTitleWidth - layout.getLineWidth(0)
                if (yu < voteCount!!.measuredWidth + DensityUtils.dp2px(context, 12f)) {
                    //标题与time太接近
                    params.topToBottom = voteName!!.id
                    params.rightToRight = ConstraintLayout.LayoutParams.UNSET
                    params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                } else {
                    // Otherwise the count stays on the title row, pinned to the parent's right
                    // edge.
                    params.topToBottom = ConstraintLayout.LayoutParams.UNSET
                    params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    params.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                }
            }
        }

        //vote区域
        voteView?.setVoteData(data.tagPkVoteContainer, data.tagPkVoteContainer.tagId, data.tagPkVoteContainer.tagName)

        //投票结果
        if (data.tagPkVoteContainer.picked) {
            // Once the user has picked, the tip is replaced by the result line.
            voteTips?.visibility = View.GONE
            voteResult?.visibility = View.VISIBLE
            val params = voteResult!!.layoutParams as ConstraintLayout.LayoutParams
            val color: Int
            val voteOption: String
            // A red pick anchors the result on the left in red; any other pick anchors it on the
            // right in blue, matching the sides of the vote bar.
            if (data.tagPkVoteContainer.chooseRedOption()) {
                color = context.resources.getColor(R.color.Red_2)
                params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                params.rightToRight = ConstraintLayout.LayoutParams.UNSET
                voteOption = data.tagPkVoteContainer.redOption
            } else {
                params.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                color = context.resources.getColor(R.color.Blu_2)
                voteOption = data.tagPkVoteContainer.blueOption
            }
            voteResult!!.layoutParams = params
            val otherCttBuilder = SpannableStringBuilder("我投给了:" + voteOption + "  ")
            val spannableOpinion = SpannableString("发表观点")
            // The span's click handler passes this holder and the chosen option to reportOpinion,
            // so the publisher opens with that option.
            spannableOpinion.setSpan(BadgeClickSpan("", "", 0, 0, "0", R.color.Blu_2) {
                reportOpinion(this, voteOption)
            }, 0, spannableOpinion.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableOpinion.setSpan(ForegroundColorSpan(color), 0, spannableOpinion.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            //设置加粗
            spannableOpinion.setSpan(StyleSpan(Typeface.BOLD), 0, spannableOpinion.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            otherCttBuilder.append(spannableOpinion)
            voteResult?.text = otherCttBuilder
            // Without LinkMovementMethod the TextView does not route taps to the click span.
            voteResult?.movementMethod = LinkMovementMethod.getInstance()
        } else {
            //未投票
            if (data.tagPkVoteContainer.endTime < System.currentTimeMillis()) {
                //已结束
                voteTips?.visibility = View.GONE
            } else {
                // The tip shows only while the vote is unpicked and still open.
                voteTips?.visibility = View.VISIBLE
            }
            voteResult?.visibility = View.GONE
        }

    }

    // 点击“发表观点”：带话题进入发布并上报
    private fun reportOpinion(holder: TagVoteViewHolder, voteOption: String) {
        // Builds the topic from the bound container, opens publishing with it and the chosen
        // option, then reports event 426 with content "tagName||| tagId" and the title as extra.
        val tag = TagData.Tag()
        tag.tagId = holder.data.tagPkVoteContainer.tagId
        tag.tagName = holder.data.tagPkVoteContainer.tagName
        FeedActions.toPublishWithTag(holder.context, tag, voteOption)
        val reportEvent = StatEvent()
        reportEvent.setEventId(426)
        reportEvent.setContent("${holder.data.tagPkVoteContainer.tagName}||| ${holder.data.tagPkVoteContainer.tagId}")
        reportEvent.setExtra(holder.data.tagPkVoteContainer.title)
        // getInstance() is asserted non-null, so a null instance throws here after publishing has
        // already opened.
        ReportManager.getInstance()!!.report(reportEvent)
    }
}
