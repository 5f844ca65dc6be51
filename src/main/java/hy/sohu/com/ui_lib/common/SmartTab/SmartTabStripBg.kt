/*
 * Tab strip whose selection indicator is filled with a horizontal linear gradient between two
 * color resources. The init block switches to the linear interpolator. drawDecoration finds the
 * selected tab's edges and, while a scroll is in progress, moves the edges, thickness and color
 * part of the way toward the next tab before calling drawIndicator. realDraw builds the gradient
 * across indicatorRectF's horizontal span and paints a rounded or plain rectangle.
 * setIndictorColor swaps the two resource ids used by later draws.
 */
package hy.sohu.com.ui_lib.common.SmartTab


import hy.sohu.com.ui_lib.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import unnamed.Logger2

class SmartTabStripBg @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SmartTabStrip(context, attrs) {

    init {
        indicationInterpolator = SmartTabIndicationInterpolator.LINEAR
    }

    private val TAG = "HySmartTabStrip"

    /**
     * These hold color resource ids, not color ints; they are resolved through ContextCompat on
     * each realDraw.
     */
    private var startColor = R.color.indicator_gradient_start
    private var endColor = R.color.indicator_gradient_end

    override fun drawDecoration(canvas: Canvas) {
        val height = height
        val totalWidth = width
        val tabCount = childCount
        val colorizer = tabColorizer
        // With no tabs nothing is drawn.
        if (tabCount > 0) {
            val selectedTab = getChildAt(selectedPosition)
            var indicatorStart = Utils.getStart(selectedTab, indicatorWithoutPadding)
            var indicatorEnd = Utils.getEnd(selectedTab, indicatorWithoutPadding)
            var indicatorColor = colorizer.getIndicatorColor(selectedPosition)
            var indicatorThickness = indicatorThickness
            Logger2.c(TAG, "selectionOffset = $selectionOffset, selectedPosition = $selectedPosition")
            // Interpolation only happens while offset is positive and a next tab exists, so the
            // last tab never blends past the end.
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                val nextColor = colorizer.getIndicatorColor(selectedPosition + 1)
                if (indicatorColor != nextColor) {
                    // Blending is skipped when both tabs share a color.
                    indicatorColor = blendColors(nextColor, indicatorColor, selectionOffset)
                }
                // Draw the selection partway between the tabs
                val leftEdge = indicationInterpolator.getLeftEdge(selectionOffset)
                val rightEdge = indicationInterpolator.getRightEdge(selectionOffset)
                val thickness = indicationInterpolator.getThickness(selectionOffset)
                val nextTab = getChildAt(selectedPosition + 1)
                val leftReal = Utils.getStart(nextTab, indicatorWithoutPadding)
                val rightReal = Utils.getEnd(nextTab, indicatorWithoutPadding)

                // Weighted mix of current and next edges: if leftEdge is 0.25, current start 100
                // and next start 300, the start becomes 300*0.25 + 100*0.75 = 150.
                indicatorStart = (leftReal * leftEdge + indicatorStart * (1.0f - leftEdge)).toInt()
                indicatorEnd = (rightReal * rightEdge + indicatorEnd * (1.0f - rightEdge)).toInt()
                // Thickness is scaled by the interpolator's factor for this offset.
                indicatorThickness *= thickness
            }

            drawIndicator(canvas, indicatorStart, indicatorEnd, height, indicatorThickness, indicatorColor)
        }
    }

    override fun realDraw(canvas: Canvas) {
        // The gradient runs from the indicator's left to its right, so the full start-to-end range
        // always fits the current indicator width; CLAMP extends the end colors beyond it.
        // indicatorRectF must be set before this runs, or the !! throws.
        val linearGradient = LinearGradient(indicatorRectF!!.left, 0f, indicatorRectF?.right ?: 0f,
                0f, (ContextCompat.getColor(context, startColor)), (ContextCompat.getColor(context, endColor)), Shader.TileMode.CLAMP)
        indicatorPaint.shader = linearGradient

        // A positive corner radius gives a rounded indicator; zero or less gives a plain
        // rectangle.
        if (indicatorCornerRadius > 0f) {
            canvas.drawRoundRect(indicatorRectF,
                    indicatorCornerRadius, indicatorCornerRadius, indicatorPaint)
        } else {
            canvas.drawRect(indicatorRectF, indicatorPaint)
        }
    }


    /**
     * Expects resource ids; there is no invalidate here, so the new colors appear on the next
     * draw.
     */
    fun setIndictorColor(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
    }

}
