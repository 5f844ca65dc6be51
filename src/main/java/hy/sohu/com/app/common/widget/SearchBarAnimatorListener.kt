/*
 * Keeps DiscoverSearchBar's icon and currentMargin in step with a margin animation. A start from
 * marginRight hides the icon at once, while a start from 0 shows it on finish.
 */
package hy.sohu.com.app.common.widget

import android.animation.Animator
import android.view.View

class SearchBarAnimatorListener(
    private val start: Int,
    private val bar: DiscoverSearchBar,
    private val end: Int
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        if (start == 0) {
            bar.actIcon.visibility = View.VISIBLE
        }
        bar.currentMargin = end
    }

    /**
     * Cancel is handled like end, so a reversed animation still records its own end value.
     */
    override fun onAnimationCancel(animation: Animator) {
        if (start == 0) {
            bar.actIcon.visibility = View.VISIBLE
        }
        bar.currentMargin = end
    }

    override fun onAnimationStart(animation: Animator) {
        if (start == bar.marginRight) {
            bar.actIcon.visibility = View.GONE
        }
    }

}
