/*
 * Wraps an optional animator listener for the full-screen video exit animation, forwarding each
 * callback to it before acting. On end or cancel the view is set INVISIBLE, keeping its layout
 * space, is told the exit finished and has its round container reset.
 */
package hy.sohu.com.app.common.videoview

import android.animation.Animator
import android.view.View

class HideAnimatorListener(
    val listener: Animator.AnimatorListener?,
    val view: FullScreenVideoView
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
        listener?.onAnimationRepeat(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        listener?.onAnimationEnd(animation)
        view.onExitFinished()
        view.visibility = View.INVISIBLE
        view.resetRoundContainer()
    }

    /**
     * Here visibility changes before onExitFinished runs, the reverse of onAnimationEnd.
     */
    override fun onAnimationCancel(animation: Animator) {
        listener?.onAnimationCancel(animation)
        view.visibility = View.INVISIBLE
        view.onExitFinished()
        view.resetRoundContainer()
    }

    override fun onAnimationStart(animation: Animator) {
        listener?.onAnimationStart(animation)
    }
}
