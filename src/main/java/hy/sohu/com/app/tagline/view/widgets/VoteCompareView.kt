/*
 * Shows a two-option vote that starts as two tappable option boxes and switches to a split result
 * bar once the vote is picked or closed. bind() stores the vote, tag id and name, and picks which
 * layout to show. A tap records the vote id in votingId and submits through the shared
 * TagLineViewModel. The pkVoteLiveData observer copies the returned counts into the bean only
 * while the bean's id still equals votingId, then posts a TagVoteEvent and opens the half-screen
 * launcher. showResultView clamps the left share, sets container weights at once, and posts the
 * text layout so it runs after widths are measured.
 */
package hy.sohu.com.app.tagline.view.widgets


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.sohu.generate.TagLineUgcHalfScreenActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.tagline.bean.TagVoteBean
import hy.sohu.com.app.tagline.bean.TagVoteEvent
import hy.sohu.com.app.tagline.bean.TagVoteRequest
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Objects
import kotlin.math.max
import hy.sohu.com.report_module.ReportManager
import unnamed.AnalyticsEvent
import unnamed.ClickGuard
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import unnamed.NumberFormats
import hy.sohu.com.app.tagline.viewmodel.TagLineViewModel

/**
 * The context passed in must be both a ViewModelStoreOwner and a LifecycleOwner, because init and
 * bindListeners cast it to each; any other context throws ClassCastException during construction.
 */
class VoteCompareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,

) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * For each side, determineDisplayMode picks a value by comparing measured text widths with
     * that side's share of the view width. forceFullMode skips that choice and always uses
     * FULL_INFO.
     */
    enum class DisplayMode {
        FULL_INFO,      // 完整模式：107.2万票(88.9%)
        PERCENT_CHECK,  // 仅百分比：88.9% ✓
        MINIMAL         // 最小模式：百分比，选中时对勾在下方
    }

    /**
     * Both layouts are inflated without attaching and then added in init; showBeforeView and
     * showResultView each keep exactly one of them visible.
     */
    private val beforeView =
        LayoutInflater.from(context)
            .inflate(R.layout.view_vote_compare_before, this, false)
    private val afterView =
        LayoutInflater.from(context)
            .inflate(R.layout.view_vote_compare_after, this, false)
    private val vsImage = beforeView.findViewById<ImageView>(R.id.tv_vs)
    private val leftOptionContainer =
        beforeView.findViewById<ConstraintLayout>(R.id.container_left_option)
    private val rightOptionContainer =
        beforeView.findViewById<ConstraintLayout>(R.id.container_right_option)
    private val leftOptionText = beforeView.findViewById<TextView>(R.id.tv_left_option)
    private val rightOptionText = beforeView.findViewById<TextView>(R.id.tv_right_option)
    private val leftResultContainer =
        afterView.findViewById<ConstraintLayout>(R.id.container_left_result)
    private val rightResultContainer =
        afterView.findViewById<ConstraintLayout>(R.id.container_right_result)
    private val leftResultText = afterView.findViewById<TextView>(R.id.tv_left_result)
    private val rightResultText = afterView.findViewById<TextView>(R.id.tv_right_result)
    private val leftSubText = afterView.findViewById<TextView>(R.id.tv_left_sub)
    private val rightSubText = afterView.findViewById<TextView>(R.id.tv_right_sub)
    private val leftCheck = afterView.findViewById<ImageView>(R.id.iv_left_check)
    private val rightCheck = afterView.findViewById<ImageView>(R.id.iv_right_check)
    private val resultVsIcon = afterView.findViewById<ImageView>(R.id.iv_result_vs)
    /**
     * Floor share for any nonzero side in computeWeights; applyWeights also gives it to both
     * containers before the real weights replace it.
     */
    private val minWeight = 0.135f

    /**
     * The observer mutates this same object in place, so anything that holds the bean sees the new
     * counts; bind() replaces it.
     */
    var voteBean: TagVoteBean? = null
    /** Id of the vote this view has sent and awaits the result of. */
    private var votingId: String? = null
    /**
     * Taken from the context's ViewModelStore, so every VoteCompareView under the same owner
     * shares one instance and one pkVoteLiveData.
     */
    lateinit var mTagLineViewModel: TagLineViewModel
    var tagId = ""
    var tagName = ""
    /**
     * Pixel sizes that feed both the width estimate in determineDisplayMode and the check and text
     * margins in the layout methods.
     */
    val checkIconWidth = DensityUtils.dp2px(context,10f).toFloat()
    val checkLeftMargin = DensityUtils.dp2px(context,1f)
    val checkTopMargin = DensityUtils.dp2px(context,2f)
    val minPadding = DensityUtils.dp2px(context,10f).toFloat()
    init {
        addView(beforeView)
        addView(afterView)
        mTagLineViewModel = ViewModelProvider(context as ViewModelStoreOwner)[TagLineViewModel::class.java]
        // A fresh view starts on the options layout with both check marks hidden until bind()
        // decides otherwise.
        showBeforeView()
        bindListeners()
    }


    /**
     * The two click handlers differ only in the first TagVoteRequest argument, 1 for the left
     * container and 2 for the right. Both need voteBean set by bind(), since they dereference it
     * with !!.
     */
    private fun bindListeners() {
        leftOptionContainer.setOnClickListener {
            // Repeated fast taps return here, before any analytics report or submit happens.
            if (ClickGuard.isFastClick(leftOptionContainer)) return@setOnClickListener
            reportClickEvent()
            // Stored before submitting, so the shared result can later be matched to this view's
            // vote.
            votingId = voteBean!!.pkVoteId
            mTagLineViewModel.submitPkVote(
                TagVoteRequest(
                    1,
                    voteBean!!.pkVoteId,
                    tagId
                )
            )
        }
        rightOptionContainer.setOnClickListener {
            if (ClickGuard.isFastClick(rightOptionContainer)) return@setOnClickListener
            reportClickEvent()
            votingId = voteBean!!.pkVoteId
            mTagLineViewModel.submitPkVote(
                TagVoteRequest(
                    2,
                    voteBean!!.pkVoteId,
                    tagId
                )
            )
        }
        // Registered once per view for the owner's lifecycle. During construction voteBean is
        // still null, so any value the LiveData already holds is dropped at the takeIf below.
        mTagLineViewModel.pkVoteLiveData.observe(context as LifecycleOwner) {
            if (it.isStatusOk()) {
                // The result is shared by every view of this owner; only the view that sent the
                // vote, still bound to it, takes it. Others take their state from bind().
                val bean = voteBean?.takeIf { it.pkVoteId == votingId } ?: return@observe
                // Cleared so that a later emission for the same vote id is not applied to the bean
                // a second time.
                votingId = null
                // The response's requestCode becomes optionPicked. A null requestCode throws here,
                // and the bean is left partly updated.
                bean.optionPicked = it.requestCode!!.toInt()
                bean.redOptionCount = it.data.redOptionCount
                bean.blueOptionCount = it.data.blueOptionCount
                bean.totalOptionCount = it.data.totalOptionCount
                // Setting picked makes a later bind() of this bean take the result branch. Only
                // bind() calls showResultView, so this handler does not switch the layout itself.
                bean.picked = true
                bean.publishWithOption = it.data.publishWithOption
                // The event carries the same bean object that was just updated, not a copy.
                LiveDataBus.post(TagVoteEvent(Objects.requireNonNull<TagVoteBean>(voteBean)))
                launchTagLineActivity()
            }
        }
    }

    /**
     * Passes the updated voteBean together with a TagBean built from the current tagId and
     * tagName.
     */
    private fun launchTagLineActivity() {
        val tagBean = TagSuggestBean.TagBean()
        tagBean.tagId = tagId
        tagBean.tagName = tagName
        TagLineUgcHalfScreenActivityLauncher.Builder().setTagBean(tagBean).setTagVoteBean(voteBean)
            .lunch(context)
    }

    /**
     * Fixed source id 427. The activity info joins tagName and tagId with "|||", and the source is
     * the vote title, which may be null.
     */
    private fun reportClickEvent() {
        val event = AnalyticsEvent().apply {
            setSourceId(427)
            setActivityInfo(tagName + "|||" + tagId)
            setSource(voteBean?.title)
        }
        ReportManager.getInstance()?.reportAnalytics(event)
    }

    private fun showBeforeView() {
        beforeView.visibility = View.VISIBLE
        afterView.visibility = View.GONE
        leftCheck.visibility = GONE
        rightCheck.visibility = GONE
    }

    /**
     * Takes the result branch when the vote is picked or closed, and the options branch otherwise.
     * In the result branch the option labels go to the sub texts under each percentage.
     */
    fun bind(voteBean: TagVoteBean, tagId: String, tagName: String) {
        this.voteBean = voteBean
        this.tagId = tagId
        this.tagName = tagName
        if (voteBean.picked || voteBean.closed) {
            showResultView(
                voteBean.redOptionCount, voteBean.blueOptionCount,
                voteBean.chooseRedOption(), voteBean.noChooseOption()
            )
            leftSubText.text = voteBean.redOption
            rightSubText.text = voteBean.blueOption
        } else {
            beforeView.visibility = View.VISIBLE
            afterView.visibility = View.GONE
            leftOptionText.text = voteBean.redOption
            rightOptionText.text = voteBean.blueOption
            // Posted because the option TextViews have no measured width until after the next
            // layout pass.
            postFitText(leftOptionText, voteBean.redOption)
            postFitText(rightOptionText, voteBean.blueOption)
        }
    }

    /**
     * Turns raw counts into a left share and right share that always sum to exactly 1. Example: 3
     * and 1 give total 4, a left share of 0.75 and a right share of 0.25.
     */
    private fun showResultView(
        leftCount: Int,
        rightCount: Int,
        chooseLeft: Boolean,
        noChooseOption: Boolean
    ) {
        beforeView.visibility = View.GONE
        afterView.visibility = View.VISIBLE

        // With no votes on either side the total becomes 1 instead of 0, so the division cannot
        // fail. The left share is then 0 and gets clamped up below.
        val total = max(1, rightCount + leftCount)
        // Ten decimal places with HALF_UP. For example, 1 of 3 becomes 0.3333333333.
        val leftPercentReal = BigDecimal(leftCount)
            .divide(BigDecimal(total), 10, RoundingMode.HALF_UP)

        var leftPercentPadded = BigDecimal("0.001")   // 0.1% 对应权重
        val upperBound = BigDecimal("0.999")   // 99.9% 对应权重

        // Shares below 0.1% are raised to 0.001 and shares above 99.9% are lowered to 0.999. For
        // example, 1 vote out of 2000 is 0.0005, which becomes 0.001 and displays as "0.1%", while
        // the right side shows "99.9%".
        if (leftPercentReal.compareTo(BigDecimal("0.001")) >= 0) {
            if (leftPercentReal.compareTo(upperBound) > 0) {
                leftPercentPadded = upperBound
            } else {
                leftPercentPadded = leftPercentReal
            }
        }

        // The right share is derived from the left, so 0.3333333333 gives 0.6666666667, which
        // formats to "33.3%" and "66.7%".
        val rightPercentPadded = BigDecimal.ONE.subtract(leftPercentPadded)

        val postedLeftPercent = leftPercentPadded
        // showResult is queued to run after layout, so determineDisplayMode can read real widths.
        // applyWeights below still runs first, synchronously, so the new weights are in place by
        // then.
        post {
            showResult(
                postedLeftPercent,
                rightPercentPadded,
                chooseLeft,
                noChooseOption
            )
        }
        applyWeights(
            leftPercentPadded.toFloat(),
            rightPercentPadded.toFloat()
        )
    }

    /**
     * The branch is chosen from the bean's raw counts, not from the padded shares. If both counts
     * are 0, the first branch runs and shows only the right side at "100%", which matches
     * applyZeroLayout hiding the left container.
     */
    private fun showResult(
        leftPercent: BigDecimal,
        rightPercent: BigDecimal,
        chooseLeft: Boolean?,
        noChooseOption: Boolean
    ) {
        // 格式化百分比显示文本
        val leftPercentText = formatPercent(leftPercent)
        val rightPercentText = formatPercent(rightPercent)

        // Needs voteBean to be non-null; the !! throws otherwise.
        if (voteBean!!.redOptionCount == 0) {
            // 特殊场景：左侧无票，全给右侧
            val rightColumnWeight = BigDecimal("1.0")
            updateOption(
                isLeft = false,
                percent = rightColumnWeight,
                isSelected = chooseLeft == false && !noChooseOption,
                formattedVotes = formatVotes(voteBean!!.blueOptionCount),
                percentText = "100%",
                forceFullMode = true // 特殊场景强制完整模式
            )
        } else if (voteBean!!.blueOptionCount == 0) {
            // 特殊场景：右侧无票，全给左侧
            val leftColumnWeight = BigDecimal("1.0")
            updateOption(
                isLeft = true,
                percent = leftColumnWeight,
                isSelected = chooseLeft == true && !noChooseOption,
                formattedVotes = formatVotes(voteBean!!.redOptionCount),
                percentText = "100%",
                forceFullMode = true // 特殊场景强制完整模式
            )
        } else {
            // 正常场景：根据实际百分比更新选项
            updateOption(
                isLeft = true,
                percent = leftPercent,
                isSelected = chooseLeft == true && !noChooseOption,
                formattedVotes = formatVotes(voteBean!!.redOptionCount),
                percentText = leftPercentText
            )
            updateOption(
                isLeft = false,
                percent = rightPercent,
                isSelected = chooseLeft == false && !noChooseOption,
                formattedVotes = formatVotes(voteBean!!.blueOptionCount),
                percentText = rightPercentText
            )
        }
    }

    /**
     * 渲染投票内容
     * 根据可用宽度在完整、仅百分比、最小三种模式间选择，避免文本过长时显示错乱
     */
    private fun updateOption(
        isLeft: Boolean,
        percent: BigDecimal,
        isSelected: Boolean,
        formattedVotes: String,
        percentText: String,
        forceFullMode: Boolean = false // 是否强制完整模式（特殊场景）
    ) {
        val resultTextView = if (isLeft) leftResultText else rightResultText
        val subTextView = if (isLeft) leftSubText else rightSubText
        val checkIcon = if (isLeft) leftCheck else rightCheck
        val resultContainer = if (isLeft) leftResultContainer else rightResultContainer

        // Only the selected side shows its check. For an unselected side this GONE state is final,
        // because updateResultItem lays out the icon only when selected.
        checkIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
        // BigDecimal.compareTo ignores scale, so only a share equal to one hides the VS icon. Only
        // the zero-count branches pass 1.0, because normal shares are clamped to at most 0.999.
        resultVsIcon.visibility = if (percent.compareTo(BigDecimal("1.0")) != 0)
            View.VISIBLE else View.GONE

        // 根据容器宽度确定显示模式
        val mode = if (forceFullMode) {
            DisplayMode.FULL_INFO
        } else {
            // Runs inside the posted showResult, so it sees the laid-out width of this view.
            determineDisplayMode(
                percent, isSelected, formattedVotes, percentText, resultTextView
            )
        }

        // 更新结果项显示内容
        updateResultItem(
            forceFullMode, isLeft, mode, isSelected, resultTextView,
            subTextView, checkIcon, resultContainer,
            formattedVotes, percentText
        )
    }

    /**
     * Estimates a side's width as the view's inner width times its padded share, not the
     * computeWeights result. Example: 300px times 0.25 is 75px. If the view has no width yet, it
     * falls back to the screen width minus 36dp.
     */
    private fun determineDisplayMode(
        percent: BigDecimal,
        isSelected: Boolean,
        formattedVotes: String,
        percentText: String,
        resultTextView: TextView
    ): DisplayMode {
        Logger2.debug("tagdev", "determineDisplayMode:$width:$paddingLeft")
        val availableWidth = width - paddingLeft - paddingRight
        val containerWidth = if (availableWidth > 0) {
            availableWidth * percent.toFloat()
        } else {
            (DensityUtils.getScreenWidth(context).toFloat() - DensityUtils.dp2px(context, 18f * 2f)) * percent.toFloat()
        }

        val textPadding = DensityUtils.dp2px(context,8f).toFloat()
        // Uses the result TextView's own paint, so the measurements match its current text size
        // and typeface.
        val paint = resultTextView.paint

        // 计算需要的文本空间
        val fullInfoWidth = paint.measureText("$formattedVotes($percentText)") + textPadding
        val percentWidth = paint.measureText(percentText) + textPadding

        // Example at density 3: the check needs 30+3+30=63px. A percent text of 60px plus 24px of
        // padding needs 147px when selected, or 84+30=114px when unselected. A 75px side falls to
        // MINIMAL in both cases.
        return if (isSelected) {
            // 选中状态下考虑图标位置
            val checkWidth = checkIconWidth + checkLeftMargin + minPadding // 图标 + 左边距 + 文本边距
            val totalTextWidth = checkWidth + percentWidth
            val fullTextWidth = checkWidth + fullInfoWidth

            when {
                containerWidth >= fullTextWidth -> DisplayMode.FULL_INFO
                containerWidth >= totalTextWidth -> DisplayMode.PERCENT_CHECK
                else -> {
                    DisplayMode.MINIMAL
                }
            }
        } else {
            // 未选中状态
            when {
                containerWidth >= (fullInfoWidth + minPadding) -> DisplayMode.FULL_INFO
                containerWidth >= (percentWidth + minPadding) -> DisplayMode.PERCENT_CHECK
                else -> DisplayMode.MINIMAL
            }
        }
    }

    /**
     * PERCENT_CHECK and MINIMAL set the same text. They differ in where the check goes, and in
     * MINIMAL a selected side also hides its sub text to make room for the check below the
     * percentage.
     */
    private fun updateResultItem(
        forceFullMode: Boolean,
        isLeft: Boolean,
        mode: DisplayMode,
        isSelected: Boolean,
        resultTextView: TextView,
        subTextView: TextView,
        checkIcon: ImageView,
        resultContainer: ConstraintLayout,
        formattedVotes: String,
        percentText: String
    ) {
        // 设置文本内容
        resultTextView.text = when (mode) {
            DisplayMode.FULL_INFO -> "$formattedVotes($percentText)"
            DisplayMode.PERCENT_CHECK -> percentText
            DisplayMode.MINIMAL -> percentText
        }

        // 设置子文本可见性
        subTextView.visibility =
            if (mode == DisplayMode.MINIMAL && isSelected) View.GONE else View.VISIBLE

        // 设置对勾图标位置
        if (isSelected) {
            layoutCheckIcon(forceFullMode, isLeft, mode, checkIcon, resultTextView)
        }

        // 设置结果文本位置
        layoutResultText(
            forceFullMode,
            isLeft,
            mode,
            resultTextView,
            resultContainer,
            isSelected
        )
    }

    /**
     * Constraint params keep values from earlier calls, so each branch sets every constraint the
     * other branch uses to UNSET. Otherwise the icon could stay anchored both beside and below the
     * text.
     */
    private fun layoutCheckIcon(
        forceFullMode: Boolean,
        isLeft: Boolean,
        mode: DisplayMode,
        checkIcon: ImageView,
        resultTextView: TextView
    ) {
        val iconParams = checkIcon.layoutParams as ConstraintLayout.LayoutParams

        when (mode) {
            DisplayMode.FULL_INFO, DisplayMode.PERCENT_CHECK -> {
                // 完整或百分比模式：对勾在结果文本右侧
                iconParams.startToEnd = resultTextView.id
                iconParams.endToStart = ConstraintLayout.LayoutParams.UNSET
                iconParams.topToTop = resultTextView.id
                iconParams.bottomToBottom = resultTextView.id
                iconParams.startToStart = ConstraintLayout.LayoutParams.UNSET
                iconParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
                iconParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
                iconParams.topMargin = 0
                iconParams.leftMargin = checkLeftMargin
                iconParams.rightMargin =
                    if (forceFullMode || isLeft) 0 else DensityUtils.dp2px(context, 8f)
            }

            DisplayMode.MINIMAL -> {
                // 最小模式：对勾在结果文本下方水平居中
                iconParams.startToStart = resultTextView.id
                iconParams.endToEnd = resultTextView.id
                iconParams.topToBottom = resultTextView.id
                iconParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                iconParams.topToTop = ConstraintLayout.LayoutParams.UNSET
                iconParams.startToEnd = ConstraintLayout.LayoutParams.UNSET
                iconParams.endToStart = ConstraintLayout.LayoutParams.UNSET
                iconParams.topMargin = checkTopMargin // 与结果文本的间距
                iconParams.leftMargin = 0
                iconParams.rightMargin = 0
            }
        }

        // Assigning the params back is what makes the view apply the changed constraints.
        checkIcon.layoutParams = iconParams
    }

    /**
     * Three cases: selected with the check beside the text, selected with the check below, and
     * unselected.
     */
    private fun layoutResultText(
        forceFullMode: Boolean,
        isLeft: Boolean,
        mode: DisplayMode,
        resultTextView: TextView,
        resultContainer: ConstraintLayout,
        isSelected: Boolean
    ) {
        val textParams = resultTextView.layoutParams as ConstraintLayout.LayoutParams

        if (isSelected) {
            when (mode) {
                DisplayMode.FULL_INFO, DisplayMode.PERCENT_CHECK -> {
                    // 完整或百分比模式：居中显示
                    // 计算偏移量
                    val iconOffsetX = ((checkIconWidth + checkLeftMargin) / 2f).toInt()
                    textParams.startToStart = resultContainer.id
                    textParams.endToEnd = resultContainer.id
                    textParams.topMargin = 0
                    textParams.bottomMargin = 0

                    if (forceFullMode) {
                        // 强制完整模式：按对勾宽度的一半偏移
                        textParams.marginStart = -iconOffsetX
                        textParams.marginEnd = iconOffsetX
                    } else {
                        // 正常模式：左侧起始多留8dp，右侧末端多留8dp
                        textParams.marginStart =
                            if (isLeft) DensityUtils.dp2px(context, 8f) - iconOffsetX else -iconOffsetX
                        textParams.marginEnd =
                            if (isLeft) iconOffsetX else DensityUtils.dp2px(context, 8f) + iconOffsetX
                    }
                }

                DisplayMode.MINIMAL -> {
                    // 最小模式：文本上移，为下方对勾让出空间
                    val iconOffsetY = ((checkIconWidth + checkTopMargin) / 2f).toInt()

                    textParams.topToTop = resultContainer.id
                    textParams.bottomToBottom = resultContainer.id
                    textParams.topMargin = -iconOffsetY
                    textParams.bottomMargin = iconOffsetY
                    textParams.leftMargin =
                        if (isLeft) DensityUtils.dp2px(context, 8f) else 0
                    textParams.rightMargin = if (isLeft) 0 else DensityUtils.dp2px(context, 8f)
                }
            }
        } else {
            // 未选中状态：正常居中约束
            textParams.startToStart = resultContainer.id
            textParams.endToEnd = resultContainer.id
            textParams.topMargin = 0
            textParams.bottomMargin = 0
            // Unselected text sits 10dp in from the left edge on the left side and 5dp in from the
            // right edge on the right side.
            textParams.leftMargin =
                if (isLeft) DensityUtils.dp2px(context, 10f) else 0
            textParams.rightMargin = if (isLeft) 0 else DensityUtils.dp2px(context, 5f)
        }
        resultTextView.layoutParams = textParams
    }

    /**
     * Whole percentages print without decimals, for example 0.25 gives "25%". Any other value
     * rounds HALF_UP to one decimal, for example 0.3333333333 gives "33.3%".
     */
    private fun formatPercent(percent: BigDecimal): String {
        val percentValue = percent.multiply(BigDecimal("100"))
        return if (percentValue.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0) {
            "${percentValue.toInt()}%"
        } else {
            percentValue.setScale(1, RoundingMode.HALF_UP).toPlainString() + "%"
        }
    }

    /**
     * Appends the 票 suffix to whatever NumberFormats returns for the count.
     */
    private fun formatVotes(votes: Int): String {
        return "${NumberFormats.formatWanRoundDown(votes)}票"
    }

    /**
     * Resets both weights, and in the normal branch restores visibility and backgrounds. This is
     * needed because an earlier applyZeroLayout on this view may have hidden one container and
     * swapped in a full-rounded background.
     */
    private fun applyWeights(leftPercent: Float, rightPercent: Float) {
        val leftParams = leftResultContainer.layoutParams as LinearLayout.LayoutParams
        val rightParams = rightResultContainer.layoutParams as LinearLayout.LayoutParams
        rightParams.weight = minWeight
        leftParams.weight = minWeight
        leftResultContainer.layoutParams = leftParams
        rightResultContainer.layoutParams = rightParams
        // Uses raw counts, as showResult does, so a zero-vote side collapses completely instead of
        // getting the 0.1% floor share.
        if (voteBean!!.redOptionCount == 0 || voteBean!!.blueOptionCount == 0) {
            applyZeroLayout(voteBean!!.redOptionCount == 0)
        } else {
            leftResultContainer.visibility = View.VISIBLE
            rightResultContainer.visibility = View.VISIBLE
            leftResultContainer.setBackgroundResource(R.drawable.bg_vote_left_result)
            rightResultContainer.setBackgroundResource(R.drawable.bg_vote_right_result)

            val (newLeft, newRight) = computeWeights(
                leftPercent,
                rightPercent
            )
            setResultWeights(newLeft, newRight)
        }
    }

    private fun setResultWeights(targetLeftWeight: Float, targetRightWeight: Float) {
        val leftParams = leftResultContainer.layoutParams as LinearLayout.LayoutParams
        val rightParams = rightResultContainer.layoutParams as LinearLayout.LayoutParams
        leftParams.weight = targetLeftWeight
        leftResultContainer.layoutParams = leftParams
        rightParams.weight = targetRightWeight
        rightResultContainer.layoutParams = rightParams
    }

    /**
     * Example: shares of 0.1 and 0.9 become 0.135 and 0.9, which sum to 1.035 and normalise to
     * about 0.130 and 0.870. A clamped 0.001 side ends near 0.119 against 0.881. A side at exactly
     * 0 would keep 0.
     */
    private fun computeWeights(leftPercent: Float, rightPercent: Float): Pair<Float, Float> {
        // 非零的一侧至少占 minWeight，再按总和归一化
        val leftWeight = if (leftPercent > 0 && leftPercent <= minWeight) minWeight else leftPercent
        val rightWeight = if (rightPercent > 0 && rightPercent <= minWeight) minWeight else rightPercent
        val total = leftWeight + rightWeight
        val newLeft = leftWeight / total
        val newRight = rightWeight / total
        return Pair(newLeft, newRight)
    }

    /**
     * The empty side gets weight 0 and GONE, and the other side fills the row with a background
     * rounded on both ends.
     */
    private fun applyZeroLayout(isLeftZero: Boolean) {
        val leftParams = leftResultContainer.layoutParams as LinearLayout.LayoutParams
        val rightParams = rightResultContainer.layoutParams as LinearLayout.LayoutParams

        if (isLeftZero) {
            leftParams.weight = 0f
            rightParams.weight = 1f
            leftResultContainer.visibility = View.GONE
            rightResultContainer.visibility = View.VISIBLE
            rightResultContainer.setBackgroundResource(R.drawable.bg_vote_right_full_rounded)
        } else {
            leftParams.weight = 1f
            rightParams.weight = 0f
            leftResultContainer.visibility = View.VISIBLE
            rightResultContainer.visibility = View.GONE
            leftResultContainer.setBackgroundResource(R.drawable.bg_vote_left_full_rounded)
        }

        leftResultContainer.layoutParams = leftParams
        rightResultContainer.layoutParams = rightParams
    }

    /**
     * Delays fitting until after layout, since width is zero before the view is measured.
     */
    private fun postFitText(textView: TextView, text: String) {
        post { fitTextSize(textView, text) }
    }

    /**
     * The text is measured with the paint's current size. If it is wider than the padded inner
     * width the view switches to 11sp, otherwise to 13sp.
     */
    private fun fitTextSize(textView: TextView, text: String) {
        val paint = textView.paint
        val width = textView.width - textView.paddingLeft - textView.paddingRight
        val textWidth = paint.measureText(text)

        if (textWidth > width) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
    }
}
