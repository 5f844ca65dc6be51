/*
 * Finishes a hide animation: when it ends, both the first notice view and the whole MapNoticeView
 * are set to GONE, taking them out of layout; start, repeat and cancel do nothing.
 */
package hy.sohu.com.app.circle.map.view.widgets.map

import android.animation.Animator
import android.view.View

class NoticeHideListener(private val view: MapNoticeView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {

    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        view.noticeView.visibility = View.GONE
        view.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator?) {

    }


}
