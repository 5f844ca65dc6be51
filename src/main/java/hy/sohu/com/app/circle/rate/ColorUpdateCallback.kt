/*
 * Applies a generated Palette's dominant colour to the activity's navigation background, falling
 * back to the tag_color_10 resource when the palette has no dominant swatch. The same colour fills
 * the top margin view and the content layout.
 */
package hy.sohu.com.app.circle.rate

import android.graphics.Color
import android.view.View
import com.sohu.sohuhy.R
import unnamed.ColorUtils2
import androidx.palette.graphics.Palette

class ColorUpdateCallback(private val activity: RateTopicDetailsActivity) : Palette.PaletteAsyncListener {

	override fun onGenerated(palette: Palette?) {
		palette?.let {
			activity.navBackgroundColor = it.getDominantColor(activity.resources.getColor(R.color.tag_color_10))
			// At a ratio of 0.7 or more the content layout shows the full colour. Below that it
			// blends in from transparent; for example, a ratio of 0.35 gives 35% of the colour.
			if (activity.appBarOffsetRatio >= 0.7f) {
				activity.contentLayout?.setBackgroundColor(activity.navBackgroundColor)
			} else {
				activity.contentLayout?.setBackgroundColor(
					ColorUtils2.interpolateColor(
						Color.TRANSPARENT,
						activity.navBackgroundColor,
						activity.appBarOffsetRatio
					)
				)
			}
			activity.topMarginView?.setBackgroundColor(activity.navBackgroundColor)
		}
	}

}
