/*
 * Measures like a FrameLayout, but caps its width and height at maxima read from the LimitLayout
 * styleable attributes, with NO_LIMIT meaning no cap. onMeasure turns an unspecified height into
 * AT_MOST the maximum, runs both sizes through the clamp helpers, then rebuilds the measure specs
 * before letting FrameLayout measure the children.
 */
package hy.sohu.com.app.common.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.sohu.sohuhy.R

/**
 * 容器 可设置最大宽高
 * 根据最大宽高动态调整自己的大小
 */
class LimitLayout @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : FrameLayout(mContext, attrs, defStyle) {
    companion object {
        const val NO_LIMIT = -1f
    }

    var maxHeight = NO_LIMIT
    var maxWidth = NO_LIMIT

    init {
        readAttributes(attrs)
    }

    fun readAttributes(attrs: AttributeSet?) {
        val typedArray =
            mContext.obtainStyledAttributes(attrs, R.styleable.LimitLayout)
        // index 1: max height, index 0: max width
        maxHeight = typedArray.getDimension(1, NO_LIMIT)
        maxWidth = typedArray.getDimension(0, NO_LIMIT)
        typedArray.recycle()
    }

    fun clampHeight(heightSize: Int): Int {
        val min = minimumHeight
        // Without a cap, the size is raised to the view's minimum if smaller. With a cap, a size
        // at or above the cap wins even over the minimum, e.g. cap 300 and size 500 give 300.
        if (maxHeight == NO_LIMIT) {
            if (min < heightSize) {
                return heightSize
            }
        } else {
            if (heightSize >= maxHeight) {
                return maxHeight.toInt()
            } else if (min < heightSize) {
                return heightSize
            }
        }
        return min
    }

    fun clampWidth(widthSize: Int): Int {
        val min = minimumWidth

        if (maxWidth == NO_LIMIT) {
            if (min < widthSize) {
                return widthSize
            }
        } else {
            if (widthSize >= maxWidth) {
                return maxWidth.toInt()
            } else if (min < widthSize) {
                return widthSize
            }
        }
        return min
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        var widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)

        // An unspecified parent height would otherwise let the content grow freely, so a set
        // maximum turns it into an AT_MOST bound.
        if (heightMode == MeasureSpec.UNSPECIFIED && maxHeight != NO_LIMIT) {
            heightMode = MeasureSpec.AT_MOST
            heightSize = maxHeight.toInt()
        }

        widthSize = clampWidth(widthSize)
        heightSize = clampHeight(heightSize)

        val tw: Int
        val th: Int
        // The original mode is kept, except an unspecified height with a maximum becomes AT_MOST; the size is clamped.
        tw = MeasureSpec.makeMeasureSpec(widthSize, widthMode)
        th = MeasureSpec.makeMeasureSpec(heightSize, heightMode)
        super.onMeasure(tw, th)
    }
}
