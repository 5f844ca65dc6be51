/*
 * Wraps an optional animator listener for the full-screen video enter animation, forwarding every
 * callback to it first. On end or cancel the view is then told the enter animation finished and
 * its round container is reset, so a cancelled animation cleans up the same way.
 */
package hy.sohu.com.app.common.videoview

import android.animation.Animator

class FinishAnimatorListener(
    val listener: Animator.AnimatorListener?,
    val view: FullScreenVideoView
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
        listener?.onAnimationRepeat(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        listener?.onAnimationEnd(animation)
        view.onEnterAnimEnd()
        view.resetRoundContainer()
    }

    override fun onAnimationCancel(animation: Animator) {
        listener?.onAnimationCancel(animation)
        view.onEnterAnimEnd()
        view.resetRoundContainer()
    }

    override fun onAnimationStart(animation: Animator) {
        listener?.onAnimationStart(animation)
    }
}
