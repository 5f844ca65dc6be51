/*
 * Hides the given layout and, if present, the activity's mLyLiveControl once an animation ends.
 * Start, cancel and repeat callbacks do nothing.
 */
package hy.sohu.com.app.timeline.view

import android.animation.Animator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class HideOnAnimationEndListener(
    val layout: ConstraintLayout,
    val activity: TimeLinePreviewActivity
) :
    Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        layout.visibility = View.GONE
        activity.mLyLiveControl?.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
