package hy.sohu.com.ui_lib.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.R

/**
 * Labels laid out left to right, wrapping onto the next line when a row is full. A tap on a label
 * goes to the tap listener with the label's tag, or its text when it has no tag.
 */
open class LabelFloatViewGroup : ViewGroup {

    /** Receives a tapped label: its view, its item and whether the tap deletes it. */
    fun interface OnTapListener<T> {
        fun onTap(view: View?, t: T?, isDelete: Boolean)
    }

    /** The text of each label, in child order. */
    var tagNames: ArrayList<String?>? = arrayListOf()

    /** Label style; 0 is the plain text label, the one drawn here. */
    var labelMode = 0

    /** Index of the selected label. */
    var selectedIndex = 0

    /** Index of the label last added, changed or removed. */
    var currentIndex = 0

    private var horizontalSpacing = 0
    private var verticalSpacing = 0
    private var tapListener: OnTapListener<Any?>? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setHorizontalSpacing(spacing: Int) {
        horizontalSpacing = spacing
        requestLayout()
    }

    fun setVerticalSpacing(spacing: Int) {
        verticalSpacing = spacing
        requestLayout()
    }

    @Suppress("UNCHECKED_CAST")
    fun setTapListener(listener: OnTapListener<*>?) {
        tapListener = listener as OnTapListener<Any?>?
    }

    /** Shows one plain text label per string, replacing the labels shown before. */
    fun setLabelList(labels: List<String>?) {
        clearLabels()
        labels?.forEach { label ->
            tagNames?.add(label)
            addView(createLabelView(label))
        }
        updateChildPositions()
    }

    fun clearLabels() {
        removeAllViews()
        tagNames?.clear()
    }

    fun clearAll() {
        clearLabels()
        selectedIndex = 0
        currentIndex = 0
    }

    /** Lays the labels out again after children were added or removed. */
    fun updateChildPositions() {
        requestLayout()
        invalidate()
    }

    private fun createLabelView(label: String): TextView {
        return TextView(context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTextColor(resources.getColor(R.color.Blk_2))
            setBackgroundColor(resources.getColor(R.color.Blk_10))
            val padding = DensityUtils.dp2px(context, 10f)
            setPadding(padding, 0, padding, 0)
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 32f))
            text = label
        }
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnClickListener { view ->
            val index = indexOfChild(view)
            val names = tagNames
            val item: Any? = view.tag ?: if (names != null && index in names.indices) names[index] else null
            tapListener?.onTap(view, item, false)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val maxLineWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else widthSize - paddingLeft - paddingRight
        var lineWidth = 0
        var lineHeight = 0
        var usedWidth = 0
        var usedHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            if (lineWidth > 0 && lineWidth + horizontalSpacing + childWidth > maxLineWidth) {
                usedWidth = maxOf(usedWidth, lineWidth)
                usedHeight += lineHeight + verticalSpacing
                lineWidth = childWidth
                lineHeight = childHeight
            } else {
                lineWidth += if (lineWidth > 0) horizontalSpacing + childWidth else childWidth
                lineHeight = maxOf(lineHeight, childHeight)
            }
        }
        usedWidth = maxOf(usedWidth, lineWidth)
        usedHeight += lineHeight
        val width = if (widthMode == MeasureSpec.EXACTLY) widthSize else usedWidth + paddingLeft + paddingRight
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(usedHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            if (x > paddingLeft && x + childWidth > maxRight) {
                x = paddingLeft
                y += lineHeight + verticalSpacing
                lineHeight = 0
            }
            child.layout(x, y, x + childWidth, y + childHeight)
            x += childWidth + horizontalSpacing
            lineHeight = maxOf(lineHeight, childHeight)
        }
    }
}
