package hy.sohu.com.app.circle.rate

import android.graphics.Color
import android.view.View
import com.sohu.sohuhy.R
import unnamed.ColorUtils2
import unnamed.Palette

class ColorUpdateCallback(private val activity: RateTopicDetailsActivity) : Palette.GeneratedListener {

	override fun onGenerated(palette: Palette?) {
		// A null palette leaves every colour unchanged.
		palette?.let {
			activity.setNavBackgroundColor(it.getDominantColor(activity.activityContext.resources.getColor(R.color.tag_color_10)))
			// At a ratio of 0.7 or more the content layout takes the full nav colour; below that,
			// it is blended from transparent by the ratio itself.
			if (activity.getAppBarOffsetRatio() >= 0.7f) {
				activity.getContentLayout()?.setBackgroundColor(activity.getNavBackgroundColor())
			} else {
				activity.getContentLayout()?.setBackgroundColor(
					ColorUtils2.interpolateColor(
						Color.TRANSPARENT,
						activity.getNavBackgroundColor(),
						activity.getAppBarOffsetRatio()
					)
				)
			}
			activity.getTopMarginView()?.setBackgroundColor(activity.getNavBackgroundColor())
		}
	}

}
