/*
 * When the tf6.d callback gets a non-null layout, the value that tagLayout.f returns for
 * tag_color_10 is stored as the detail activity's navigation color, and the top margin view is
 * then painted with that stored color; a null layout changes nothing.
 */
package hy.sohu.com.app.circle.rate

import com.sohu.sohuhy.R
import unnamed.tf6

class TagColorListener(private val activity: RateObjectDetailActivity) : tf6.d {
    override fun a(tagLayout: tf6?) {
        if (tagLayout != null) {
            RateObjectDetailActivity.setNaviBgColor(
                activity,
                tagLayout.f(
                    RateObjectDetailActivity.getActivityContext(activity).resources.getColor(R.color.tag_color_10)
                )
            )
            RateObjectDetailActivity.getTopMarginView(activity).setBackgroundColor(RateObjectDetailActivity.getNaviBgColor(activity))
        }
    }
}
