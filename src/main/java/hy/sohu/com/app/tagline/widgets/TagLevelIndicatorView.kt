/*
 * Draws a horizontal level bar: a row of grey line segments with a dot in each gap, a "LV.n title"
 * label above each dot, and a gradient pill behind the selected label. onMeasure fixes the height
 * and computes the text baseline, the dot row and the segment widths from the view width and
 * levelCount. onDraw then lays out from paddingLeft with those values and records each dot's
 * position in drawInfos. The touch listener reads drawInfos on ACTION_UP to map a tap to a level
 * index and report it. setLevels and setSelectedPosition only change state and invalidate, so
 * segment widths come from the last measure pass.
 */
package hy.sohu.com.app.tagline.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

import com.sohu.sohuhy.R

import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * @des 等级条指示器
 */
class TagLevelIndicatorView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * Number of levels. It stays zero until setLevels gets a non-empty list, and while it is zero
     * nothing is drawn or hit-tested.
     */
    private var levelCount: Int = 0
    /**
     * Index of the highlighted level. A value outside 0 until levelCount highlights nothing,
     * because onDraw only tests for equality.
     */
    private var selectedIndex: Int = 0
    /**
     * Width of each inner line segment, set in onMeasure. It equals firstItemOffset when there are
     * fewer than five levels.
     */
    private var levelGap: Float = 0f
    /**
     * Vertical centre of the dots and lines, which sit below the labels.
     */
    private var dotY: Float = 0f
    /**
     * Baseline of the labels.
     */
    private var textY: Float = 0f
    private var accentColor: Int = 0
    private var normalColor: Int = 0
    /**
     * Running x position while onDraw walks the segments from left to right.
     */
    private var cursorX: Float = 0f
    private var itemRight: Float = 0f
    private var centerX: Double = 0.0
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val normalDotRadius = dpToPxInt(2)
    private val selectedDotRadius = dpToPxInt(3)
    private val lineStrokeWidth = dpToPx(1.5f)

    private var highlightRect: RectF =
        RectF()  // 用于标记当前文字的矩形范围

    private val textSize = dpToPxInt(10)
    private val verticalSpacing = dpToPxInt(5) // 线和文字的间距，单位：px
    private val itemSpacing = dpToPxInt(10)  //item间距
    private val verticalPadding = dpToPxInt(3) // 文字背景上下边距
    private val horizontalPadding = dpToPxInt(4) // 文字背景左右边距
    /**
     * Starts at 19dp, but onMeasure replaces it with the equal share when there are fewer than
     * five levels.
     */
    private var firstItemOffset =
        dpToPxInt(19) // 首尾item的偏移量
    /**
     * Rebuilt on every onDraw with one entry per level in index order, so hit-testing matches the
     * last frame drawn.
     */
    private val drawInfos = mutableListOf<LevelDrawInfo>() // 缓存绘制信息

    private var titles = arrayListOf<String>()

    private var levelClickListener: OnLevelClickListener? = null

    interface OnLevelClickListener {
        fun onLevelClick(index: Int)
    }

    fun setOnLevelClickListener(listener: OnLevelClickListener) {
        levelClickListener = listener
    }

    init {
        isClickable = true
        // 初始化画笔
        textPaint.apply {
            textSize = this@TagLevelIndicatorView.textSize
            textAlign = Paint.Align.CENTER
            isFakeBoldText = true
        }
        // Consumes only ACTION_UP, and returns true whether or not a level was hit. Other actions
        // return false and fall through to the view's own touch handling.
        setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val index = findLevelAt(event.x, event.y)
                if (index != -1) levelClickListener?.onLevelClick(index)
                true
            } else false
        }
        initColors(context)
    }

    // 查找触摸的等级索引
    private fun findLevelAt(x: Float, y: Float): Int {
        if (levelCount <= 0 || drawInfos.isEmpty()) return -1
        for (i in drawInfos.indices) {
            // 优先判断文字区域（扩大点击区域）
            val textRect = drawInfos[i].textRect
            // Only the selected level stores a text rect, so a label tap counts only for that
            // level. The other levels are hit through their dots.
            if (textRect != null && x >= textRect.left && x <= textRect.right && y >= textRect.top && y <= textRect.bottom) {
                return i
            }
            // The hit radius is the larger of the selected dot's diameter and 15dp, so small dots
            // still get a finger-sized target. Levels are checked in order and the first match
            // wins.
            val hitRadius = max((selectedDotRadius * 2).toFloat(), dpToPxInt(15))

            // 计算点击点与圆点的距离
            val distance = sqrt(
                (x - drawInfos[i].centerX).pow(2f) + (y - drawInfos[i].dotY).pow(2f)
            )
            if (distance <= hitRadius) {
                return i
            }
        }
        return -1
    }

    private fun initColors(context: Context?) {
        // 从资源或颜色常量获取颜色值
        accentColor = context?.getColor(R.color.Ylw_2) ?: Color.parseColor("#FF7E19")
        normalColor = Color.parseColor("#DBDBE2")
    }

    // 对外提供方法来设置选中项
    fun setSelectedPosition(position: Int) {
        selectedIndex = position
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (levelCount <= 0) return
        drawInfos.clear()
        cursorX = paddingLeft.toFloat()

        // 先画灰色线
        for (i in 0..levelCount) {
            itemRight =
                if (i == 0 || i == levelCount) cursorX + firstItemOffset else cursorX + levelGap
            linePaint.color = normalColor
            linePaint.strokeWidth = lineStrokeWidth
            canvas.drawLine(cursorX, dotY, itemRight, dotY, linePaint)
            cursorX = itemRight + itemSpacing
        }

        // 再画灰色点和高亮点
        cursorX = paddingLeft.toFloat()
        // 1. 绘制圆点和文字
        for (i in 0 until levelCount) {
            itemRight = if (i == 0) cursorX + firstItemOffset else cursorX + levelGap
            centerX = (itemRight + itemSpacing / 2.toDouble())
            // 绘制圆点
            val isSelected = selectedIndex == i
            //用于画线和圆点
            linePaint.color = if (isSelected) accentColor else normalColor
            canvas.drawCircle(
                centerX.toFloat(), dotY, if (isSelected) selectedDotRadius.toFloat()
                else normalDotRadius.toFloat(), linePaint
            )
            // 绘制文字
            textPaint.color =
                if (isSelected) resources.getColor(R.color.Blk_11) else resources.getColor(R.color.Blk_6)
            // titles has one entry per level because setLevels sets it together with levelCount.
            val title = titles[i]
            if (isSelected) {
                // Measures the same string that is drawn below, so the pill fits the label.
                val textWidth = textPaint.measureText("LV.${i + 1} $title")
                // 定义文字位置
                // 计算文字背景矩形(只有选中才画)
                highlightRect.left = (centerX - (textWidth / 2) - horizontalPadding).toFloat()
                // The pill runs from paddingTop down by the text height plus padding above and
                // below. It is textWidth + 2 * horizontalPadding wide and centred on the dot.
                highlightRect.top = paddingTop.toFloat()
                highlightRect.right = (centerX + (textWidth / 2) + horizontalPadding).toFloat()
                highlightRect.bottom =
                    paddingTop + getTextHeight(textPaint) + verticalPadding * 2f  // 考虑上下边距

                // 设置渐变效果
                val startColor = Color.parseColor("#FFD101")
                val endColor = Color.parseColor("#FF7F19")
                // A new gradient is built on each draw, because its end points follow the selected
                // label's rectangle.
                gradientPaint.shader = LinearGradient(
                    highlightRect.left,
                    highlightRect.top, highlightRect.right, highlightRect.bottom,
                    startColor, endColor, Shader.TileMode.CLAMP
                )
                val cornerRadius = (highlightRect.bottom - highlightRect.top) / 2f // 圆角半径为高度的一半
                canvas.drawRoundRect(
                    highlightRect, cornerRadius, cornerRadius,
                    gradientPaint
                )
            }
            // 绘制文字
            canvas.drawText("LV.${i + 1} $title", centerX.toFloat(), textY, textPaint)
            // 存储文字区域(只有选中才画)
            drawInfos.add(
                LevelDrawInfo(
                    centerX.toFloat(),
                    textY,
                    dotY,
                    if (isSelected) highlightRect else null
                )
            )
            cursorX = itemRight + itemSpacing
        }
    }

    private fun getTextHeight(paint: Paint): Float {
        val fontMetrics = paint.fontMetrics
        // Ascent is negative, so descent - ascent gives the positive glyph height used for the
        // pill.
        return fontMetrics.descent - fontMetrics.ascent
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val fontMetrics = textPaint.fontMetrics
        // top..bottom is the font's full extent, which is at least as tall as the ascent..descent
        // span used for the pill.
        val textHeight = fontMetrics.bottom - fontMetrics.top
        // The height covers the labels, the spacing, the pill padding and a full selected dot. The
        // height spec is ignored and the parent width is taken as given.
        val desiredHeight =
            (selectedDotRadius * 2f) + verticalSpacing + (verticalPadding * 2f) + textHeight + paddingTop + paddingBottom
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(parentWidth, desiredHeight.toInt())
        // 获取宽度：从父布局传递过来的宽度值
        val measuredWidth = parentWidth - paddingLeft - paddingRight
        textY = (paddingTop + textHeight)  // 文字Y轴位置
        // The dot centre sits verticalSpacing + 2 * verticalPadding + one radius below the
        // baseline, so the bottom of a selected dot meets the bottom padding exactly.
        dotY = textY + verticalSpacing + selectedDotRadius + verticalPadding * 2f
        //不少于5个等级时首尾使用固定偏移，其余平分；否则全部平分宽度
        if (levelCount >= 5) {
            firstItemOffset = dpToPxInt(19)
            // For example, 5 levels, 400px of content, a 19px offset and 10px spacing give (400 -
            // 38 - 50) / 4 = 78px per inner segment, and 2 * 19 + 4 * 78 + 5 * 10 = 400.
            levelGap =
                (measuredWidth - 2 * firstItemOffset - levelCount * itemSpacing) / (levelCount - 1)
        } else {
            // Splits the width left after the gaps into levelCount + 1 equal segments. For
            // example, 3 levels over 340px with 10px spacing give 77.5px each.
            val itemCount = (levelCount + 1).toFloat()
            firstItemOffset =
                (measuredWidth - levelCount * itemSpacing) / itemCount
            levelGap = firstItemOffset
        }
    }

    /**
     * Null or empty input is ignored and the previous levels stay. The list is copied into a new
     * ArrayList. Only invalidate is called, so segment widths are recomputed from levelCount on
     * the next measure pass.
     */
    fun setLevels(list: List<String>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        levelCount = list.size
        titles = ArrayList(list)
        drawInfos.clear()
        invalidate()
    }

    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp, resources.displayMetrics
        )
    }

    /**
     * Takes whole dp and returns a float pixel value.
     */
    private fun dpToPxInt(dp: Int): Float {
        return dpToPx(dp.toFloat())
    }

    // 数据类用于存储每个等级的绘制信息
    private data class LevelDrawInfo(
        val centerX: Float,
        val textY: Float,
        val dotY: Float,
        val textRect: RectF?,
    )
}
