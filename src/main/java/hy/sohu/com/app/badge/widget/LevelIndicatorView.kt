/*
 * Draws a row of level dots joined by grey lines, labelled LV.1, LV.2 and so on, with the selected
 * dot and its label in the highlight colour. setLevels and setSelectedLevel only store a value and
 * invalidate, and onDraw recomputes the whole layout on each pass. A touch that ends on the view
 * is mapped by findLevelIndex, which repeats onDraw's spacing math, to a zero-based level for the
 * listener, so both calculations must stay in step.
 */
package hy.sohu.com.app.badge.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

import com.sohu.sohuhy.R

class LevelIndicatorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * All sizes are converted to pixels once, at construction, using the display density.
     */
    private val circleRadius = dpToPx(6F)       // 圆点半径
    private val lineStrokeWidth =dpToPx(2F)   // 连线粗细
    private val textSize = dpToPx(12F)

    private val labelGap = dpToPx(7F)           // 圆点和文字间隙
    private val maxSpacing = dpToPx(62F)        // 圆点之间最大间距
    private val lineInset = dpToPx(2F)          // 连线与圆点之间的留白
    private val rect = Rect()
    private var levelCount: Int = 0             // 等级总数
    /**
     * Zero-based, the same index the click listener receives; the default 0 highlights the first
     * dot.
     */
    private var selectedLevel: Int = 0 // 当前选中等级

    // 选中的圆点和文字颜色
    private var selectedColor: Int =0
    private var unselectedColor: Int = 0


    interface OnLevelClickListener {
        fun onLevelClick(position: Int)
    }

    private var levelClickListener: OnLevelClickListener? = null

    // 文字画笔，支持动态切换颜色
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.textSize = this@LevelIndicatorView.textSize
        textAlign = Paint.Align.CENTER
    }

    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics
        )
    }

    private fun dpToPxInt(dp: Int): Float = dpToPx(dp.toFloat())

    private fun textHeight(paint: Paint): Float {
        val fm = paint.fontMetrics
        return fm.descent - fm.ascent
    }

    // 计算给定x坐标落在哪个等级上，若不在任何等级则返回-1
    private fun findLevelIndex(x: Float): Int {
        if (levelCount <= 0) return -1

        val contentWidth = width - paddingLeft - paddingRight
        val diameter = circleRadius * 2F
        // At density 2 (radius 12px, cap 124px): 4 levels in 300px give (300-96)/3 = 68px gaps, so
        // the row fills the width and starts at paddingLeft; 3 levels in 600px give 264px, capped
        // to 124px, a 320px row starting 140px in.
        val baseSpacing = (contentWidth - diameter * levelCount) / (levelCount - 1)
        val spacing = minOf(baseSpacing, maxSpacing)
        val totalWidth = diameter * levelCount + spacing * (levelCount - 1)
        val startX = paddingLeft + (contentWidth - totalWidth) / 2F

        // 遍历每个等级圆点，检测触摸点是否在圆点的水平范围内
        for (index in 0 until levelCount) {
            val cx = startX + circleRadius + index * (diameter + spacing)
            // 使用圆点半径的3倍作为点击区域，方便用户点击
            val hitRadius = circleRadius * 3
            if (x >= cx - hitRadius && x <= cx + hitRadius) {
                return index
            }
        }
        return -1
    }

    private fun initColors(context: Context?) {
        // The resource colour is used whenever a context is present; the hex value is only the
        // fallback for a null context.
        val ylw2 = context?.getColor(R.color.Ylw_2) ?: Color.parseColor("#FFBC2F")
        selectedColor = ylw2
        unselectedColor = Color.parseColor("#D8D8D8")
    }

    /**
     * Runs after the property initializers above, so textPaint and all dimensions already exist.
     */
    init {
        isClickable = true
        textPaint.textSize = textSize
        textPaint.textAlign = Paint.Align.CENTER
        // Only ACTION_UP is consumed; other actions return false and reach the view's own
        // handling, but since the up event stops here a regular OnClickListener would not fire.
        setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_UP->{
                    val index = findLevelIndex(event.x)
                    // A release outside every hit window returns -1 and is ignored.
                    if (index != -1) {
                        levelClickListener?.onLevelClick(index)
                    }
                    true
                }
                else -> false
            }
        }
        initColors(context)
    }

    /**
     * 设置选中等级，触发重绘
     */
    fun setSelectedLevel(position: Int) {
        this.selectedLevel = position
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (levelCount <= 0) return

        val contentWidth = width - paddingLeft - paddingRight
        val circleY = paddingTop + circleRadius
        // The label baseline sits below the dot by the gap plus the font's ascent-to-descent
        // height, so the text clears the dot.
        val labelY = paddingTop + circleRadius * 2 + labelGap + textHeight(textPaint)

        val availableWidth = contentWidth.toFloat()
        val totalRadius = circleRadius * 2F * levelCount
        val spacing = minOf((availableWidth - totalRadius) / (levelCount - 1), maxSpacing)

        // 总宽度 = 所有圆点直径 + 圆点之间的间距
        val totalWidth = totalRadius + spacing * (levelCount - 1)
        // 起始x坐标（水平居中）
        val startX = paddingLeft + (availableWidth - totalWidth) / 2F

        // 绘制连线（画在圆点下方）
        for (index in 0 until levelCount - 1) {
            // Each segment runs from the right edge of dot index plus the inset to the left edge
            // of the next dot minus the inset; lines are drawn first so circles paint over them.
            val lineStartX = startX + index * (circleRadius * 2 + spacing) + circleRadius + circleRadius + lineInset
            val lineEndX = startX + (index + 1) * (circleRadius * 2 + spacing) + circleRadius - circleRadius - lineInset
            paint.color = unselectedColor
            paint.strokeWidth = lineStrokeWidth
            canvas.drawLine(lineStartX, circleY, lineEndX, circleY, paint)
        }

        // 绘制实心圆点和文字
        for (index in 0 until levelCount) {
            val cx = startX + circleRadius + index * (circleRadius * 2 + spacing)
            // A selectedLevel outside 0 until levelCount highlights no dot.
            val isSelected = selectedLevel == index

            paint.color = if (isSelected) selectedColor else unselectedColor
            canvas.drawCircle(cx, circleY, circleRadius, paint)

            textPaint.color = paint.color
            // Labels are one-based while indices are zero-based.
            canvas.drawText("LV.${index + 1}", cx, labelY, textPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height comes from font, dot, gap and padding and ignores the height spec; width simply
        // takes the spec's size.
        val measuredHeight = textPaint.fontMetrics.let { it.bottom - it.top } +
                circleRadius * 2 + labelGap + paddingTop + paddingBottom
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeight.toInt())
    }

    /**
     * 设置等级总数，触发重绘
     */
    fun setLevels(count: Int) {
        // Only redraws; the measured height does not depend on the level count, so no relayout is
        // requested.
        this.levelCount = count
        invalidate()
    }

    /**
     * 设置等级点击回调
     */
    fun setOnLevelClickListener(listener: OnLevelClickListener) {
        // Replaces any earlier listener; with none set, a hit level is found but not reported.
        levelClickListener = listener
    }

}
