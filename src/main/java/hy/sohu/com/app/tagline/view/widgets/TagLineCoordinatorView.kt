/*
 * Shows a tag's summary: colors its labels from the bean's background type, loads the background
 * image with Glide, and builds the tag title as spannable text made of a leading icon, the name,
 * an optional clickable status label and an optional prize icon. bindData drives all of it. After
 * setting a title that has a status, it posts a layout check; when a two-line title is elided on
 * its last line, ellipsizeText and applyEllipsis take turns cutting characters before the status
 * label, limited by ellipsisAttempts. A second posted check sets the count row's top margin from
 * the title's line count.
 */
package hy.sohu.com.app.tagline.view.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.tagline.bean.TagLineRecommendBean
import hy.sohu.com.comm_lib.utils.DensityUtils

import com.sohu.sohuhy.R

import unnamed.EmojiImageSpan
import unnamed.WebPageLauncher
import unnamed.ColorClickableSpan
import unnamed.Logger2
import unnamed.StatusSpan

class TagLineCoordinatorView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    lateinit var ivBg: ImageView
    lateinit var ivMask: ImageView
    lateinit var tvTag: TextView
    lateinit var tvDiscussCount: TextView
    lateinit var tvLookCount: TextView
    lateinit var tvLeft: TextView
    lateinit var tvMiddle: TextView
    lateinit var tvRight1: TextView
    lateinit var tvRight2: TextView
    lateinit var llCj: LinearLayout
    lateinit var llCount: LinearLayout
    lateinit var tvActivityCount: TextView

    // 省略号重排的次数，超过上限后不再处理
    private var ellipsisAttempts = 0

    init {
        inflateLayout(context)
    }

    /**
     * Inflating with this view as parent attaches the layout and returns this view, so bindViews
     * finds the children through it; init calls this once, so the lateinit fields are set before
     * any bindData.
     */
    fun inflateLayout(context: Context) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_tagline_coordinator_header, this)
        bindViews(view)
        onViewInflated()
    }

    fun onViewInflated() {

    }

    fun bindViews(view: View) {
        ivBg = view.findViewById(R.id.iv_bg)
        ivMask = view.findViewById(R.id.iv_mask)
        tvTag = view.findViewById(R.id.tv_tag)
        tvDiscussCount = view.findViewById(R.id.tv_disscuss_count)
        tvLookCount = view.findViewById(R.id.tv_look_count)
        tvLeft = view.findViewById(R.id.tv_left)
        tvMiddle = view.findViewById(R.id.tv_middle)
        tvRight1 = view.findViewById(R.id.tv_right1)
        tvRight2 = view.findViewById(R.id.tv_right2)
        llCj = view.findViewById(R.id.ll_cj)
        llCount = view.findViewById(R.id.ll_count)
        tvActivityCount = view.findViewById(R.id.tv_activity_count)
    }

    // 适应 tagBgUrl 不同类型输出不同的样式
    /**
     * bg_url_type = 0，图片浅色主题；
     * bg_url_type = 1，图片深色主题，增加遮罩；
     */
    fun bindData(
        tagName: String?,
        tagLineBean: TagLineRecommendBean?,
        status: String?,
        url: String?,
        tagBgUrl: String
    ) {
        // A null bean only sets the placeholder color on the background and leaves text, colors,
        // spans and counts from any earlier bind as they were.
        if (tagLineBean == null) {
            ivBg.setImageResource(R.color.Blk_7)
            return
        }
        // Type 1 shows the mask and gives every label Blk_12; any other value hides the mask and
        // uses Blk_1, and the icon below follows the same split, white for type 1 and black
        // otherwise.
        val res = if (tagLineBean.bgUrlType == 1) {// 黑色背景
            ivMask.visibility = View.VISIBLE
            resources.getColor(R.color.Blk_12)
        } else {// 白色背景
            ivMask.visibility = View.GONE
            tvTag.setTextColor(resources.getColor(R.color.Blk_1))
            resources.getColor(R.color.Blk_1)
        }
        val icon = if (tagLineBean.bgUrlType == 1) {
            R.drawable.ic_topic_white
        } else {
            R.drawable.ic_topic_black
        }

        tvTag.setTextColor(res)
        tvDiscussCount.setTextColor(res)
        tvLeft.setTextColor(res)
        tvLookCount.setTextColor(res)
        tvMiddle.setTextColor(res)
        tvRight1.setTextColor(res)
        tvActivityCount.setTextColor(res)
        tvRight2.setTextColor(res)

        // The request is tied to this view through Glide.with(this), and onLoadStarted shows the
        // Blk_7 color until the image is ready.
        Glide.with(this)
            .load(tagBgUrl)
            .into(object : SimpleTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    ivBg.setImageDrawable(resource)
                }

                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    ivBg.setImageResource(R.color.Blk_7)
                }
            })
        // With a null tagName the title, the touch listener, the ellipsis trimming and the margin
        // adjustment are all skipped.
        if (tagName != null) {
            val stringSpanBuilder = SpannableStringBuilder()
            // The two placeholder characters are covered by the icon span over range 0 to 2, so
            // they are drawn as the icon instead of as text.
            val emojiSpan = SpannableString("占位")
            emojiSpan.setSpan(EmojiImageSpan(context, icon), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            stringSpanBuilder.append(emojiSpan)
                .append(tagName)
            status?.let {
                // Only the exact string DOING gives the active label; any other non-null status
                // gives the ended label. The StatusSpan and the link both cover just that label,
                // with the range computed from the builder's length before the prize icon is
                // appended.
                val statusString = if (it == "DOING") "活动中" else "活动已结束"
                stringSpanBuilder.append(statusString)
                stringSpanBuilder.setSpan(
                    StatusSpan(it),
                    stringSpanBuilder.length - statusString.length,
                    stringSpanBuilder.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // link
                stringSpanBuilder.setSpan(
                    ColorClickableSpan({ openUrl(url) }, context.resources.getColor(R.color.Blu_1)),
                    stringSpanBuilder.length - statusString.length,
                    stringSpanBuilder.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // 主题末尾抽奖icon
                appendActivityIcon(stringSpanBuilder, tagLineBean)

                tvTag.text = stringSpanBuilder
                // Posted so lineCount and layout reflect the new text; only a title that wraps to
                // exactly two lines with characters elided on the second line is trimmed.
                tvTag.post {
                    val lineCount = tvTag.lineCount
                    Logger2.log("bigcatduan000", "lineCount = $lineCount")
                    if (lineCount == 2) {
                        val ellipsisCount = tvTag.layout.getEllipsisCount(lineCount - 1)
                        Logger2.log("bigcatduan000", "ellipsisCount = $ellipsisCount")
                        if (ellipsisCount > 0) {
                            ellipsisAttempts = 0
                            ellipsizeText(stringSpanBuilder, statusString, ellipsisCount)
                        }
                    }
                }
                // Converts the touch point to layout coordinates (minus padding, plus scroll) to
                // find the character offset. Returning true consumes every event, so a tap only
                // acts when it lands on the status link.
                tvTag.setOnTouchListener { view, motionEvent ->
                    if (motionEvent.action == MotionEvent.ACTION_UP) {
                        val x = motionEvent.x
                        val y = motionEvent.y
                        var touchX = x.toInt()
                        var touchY = y.toInt()
                        touchX -= tvTag.totalPaddingLeft
                        touchY -= tvTag.totalPaddingTop
                        touchX += tvTag.scrollX
                        touchY += tvTag.scrollY
                        val layout = tvTag.layout
                        // Example: a touch at (50, 30) with left padding 8, top padding 10 and no
                        // scroll is looked up at layout point (42, 20).
                        val line = layout.getLineForVertical(touchY)
                        val off = layout.getOffsetForHorizontal(line, touchX.toFloat())
                        // Only ColorClickableSpan instances are requested, so icon and status
                        // spans at the same offset are ignored, and the first match receives the
                        // click.
                        val link = stringSpanBuilder.getSpans(
                            off,
                            off,
                            ColorClickableSpan::class.java
                        )
                        if (link.isNotEmpty()) {
                            Logger2.log("bigcatduan000", "link.size != 0")
                            link[0].onClick(tvTag)
                        }
                    }
                    true
                }
            } ?: let {
                // 主题末尾抽奖icon
                appendActivityIcon(stringSpanBuilder, tagLineBean)
                // Without a status, no link, touch listener or ellipsis trimming is set up; only
                // the optional prize icon is appended.
                tvTag.text = stringSpanBuilder
            }
            // Runs after layout in both branches: two or more lines give the count row a 4dp top
            // margin and one line gives 16dp, and the params are assigned back so the new margin
            // is applied.
            tvTag.post {
                val lineCount = tvTag.lineCount
                val marginLp = llCount.layoutParams as ViewGroup.MarginLayoutParams
                if (lineCount >= 2) {// TAG显示多行后，数据给小一点的间隔展示，防止越界
                    marginLp.topMargin = DensityUtils.dp2px(context, 4f)
                } else {
                    marginLp.topMargin = DensityUtils.dp2px(context, 16f)

                }
                llCount.layoutParams = marginLp
            }
        }
        // A lotto block with a positive totalCount shows the prize row with that count; a missing
        // block or a count of zero or less hides it.
        tagLineBean.lottoInfo?.apply {
            if (tagLineBean.lottoInfo.totalCount > 0) {// 有抽奖活动
                llCj.visibility = View.VISIBLE
                tvActivityCount.text = tagLineBean.lottoInfo.totalCount.toString()
            } else {// 没有抽奖活动
                llCj.visibility = View.GONE
            }
        } ?: let {
            // 没有抽奖活动
            llCj.visibility = View.GONE
        }

        // Both counts are written with toString, so they appear as plain integers without any unit
        // or grouping.
        tvDiscussCount.text = tagLineBean.userCount.toString()
        tvLookCount.text = tagLineBean.exposureCount.toString()
    }

    // 主题末尾抽奖icon
    fun appendActivityIcon(
        stringSpanBuilder: SpannableStringBuilder,
        tagLineBean: TagLineRecommendBean
    ) {
        // Nothing is appended unless thmUgcActivity exists with a non-null activityId; then a
        // space and a 20dp square prize icon follow the current text, and if the drawable cannot
        // be loaded only the space is added.
        tagLineBean.thmUgcActivity?.let {
            if (it.activityId != null) {
                //空一格
                stringSpanBuilder.append(" ")
                //抽奖icon
                val ivSize = DensityUtils.dp2px(context, 20f)
                val actSpan = SpannableString("占位")
                val actDrawable = getContext().getDrawable(R.drawable.ic_prize_normal)
                // set the bounds of the drawable
                if (actDrawable != null) {
                    actDrawable.setBounds(
                        0,
                        0,
                        ivSize,
                        ivSize
                    )
                    // The negative 3dp offset lifts the icon above the position OffsetImageSpan
                    // derives from the baseline plus descent.
                    val dy = -DensityUtils.dp2px(context, 3f)
                    actSpan.setSpan(
                        OffsetImageSpan(actDrawable, dy),
                        0,
                        2,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    stringSpanBuilder.append(actSpan)
                }

            }
        }
    }

    /**
     * Replaces the ellipsisCount characters just before the last occurrence of the status label
     * with three dots, sets the text again and posts applyEllipsis to measure the new layout.
     * Example: with ellipsisCount 4 and the label starting at index 20, indices 16 to 19 become
     * the dots and the text shrinks by one. The label must be present and preceded by at least
     * ellipsisCount characters, and dots from an earlier pass can be cut again.
     */
    fun ellipsizeText(
        stringSpanBuilder: SpannableStringBuilder,
        statusString: String,
        ellipsisCount: Int
    ) {
        // Calls with the counter at 0, 1 and 2 proceed, so at most three trims run per bind.
        if (ellipsisAttempts > 2) {
            return
        }
        ellipsisAttempts++
        val statusStart = stringSpanBuilder.lastIndexOf(statusString)
        stringSpanBuilder.replace(
            statusStart - ellipsisCount,
            statusStart,
            "..."
        )
        tvTag.text = stringSpanBuilder
        tvTag.post {
            applyEllipsis(stringSpanBuilder, statusString)
        }
    }

    /**
     * Posted follow-up that repeats the two-line check on the new layout and trims again while the
     * last line still elides; a line count other than 2 or no elided characters ends the loop.
     */
    private fun applyEllipsis(
        stringSpanBuilder: SpannableStringBuilder,
        statusString: String
    ) {
        val lineCount = tvTag.lineCount
        // 确保只处理两行的情况
        if (lineCount == 2) {
            val ellipsisCount = tvTag.layout.getEllipsisCount(lineCount - 1)
            if (ellipsisCount > 0) {
                ellipsizeText(stringSpanBuilder, statusString, ellipsisCount)
            }
        }
    }

    companion object {
        /**
         * Uses the application context from HyApp instead of this view's context; a null url does
         * nothing.
         */
        private fun openUrl(url: String?) {
            url?.let { WebPageLauncher.openWithBundle(HyApp.getContext(), it, null) }
        }
    }
}
