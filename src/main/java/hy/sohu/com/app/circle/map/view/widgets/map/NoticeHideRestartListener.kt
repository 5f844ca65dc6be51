/*
 * Finishes a hide animation for the first notice view while the MapNoticeView stays shown: on end,
 * noticeView is set to GONE and the marquee on the second text view restarts.
 */
package hy.sohu.com.app.circle.map.view.widgets.map

import android.animation.Animator
import android.view.View

class NoticeHideRestartListener(private val view: MapNoticeView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {

    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        view.noticeView.visibility = View.GONE
        view.sTNoticeText2.restartMarquee()
    }

    override fun onAnimationCancel(animation: Animator?) {

    }


}
