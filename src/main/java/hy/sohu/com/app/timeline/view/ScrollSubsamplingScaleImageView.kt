/*
 * Exposes the image's vertical pan to the framework scrollbar, so an always-visible bar tracks the
 * image while zooming is turned off.
 */
package hy.sohu.com.app.timeline.view

import android.content.Context
import android.util.AttributeSet
import hy.sohu.com.app.timeline.view.widgets.photopreview.subsamplingimageview.SubsamplingScaleImageView

class ScrollSubsamplingScaleImageView(context: Context, attrs: AttributeSet?) : SubsamplingScaleImageView(context, attrs)  {

    init {
        isVerticalScrollBarEnabled = true
        isScrollbarFadingEnabled = false

        isZoomEnabled = false
        setPanLimit(1)
    }

    override fun computeVerticalScrollExtent(): Int {
        return height
    }

    override fun computeVerticalScrollOffset(): Int {
        // Panning down the image makes vTranslate.y negative, so negating it gives the scrolled
        // distance; a null translation counts as the top.
        return (-(vTranslate?.y ?: 0f)).toInt()
    }

    override fun computeVerticalScrollRange(): Int {
        val sHeight = this.sHeight
        val scale = this.scale
        // For example, a 2000-pixel source at scale 0.5 gives a range of 1000; before the image is
        // loaded, the range equals the height, so the bar fills the track.
        return if (sHeight > 0 && scale > 0) (sHeight * scale).toInt() else height
    }
}
