/*
 * Animator listener that runs the closed callback when the animation ends or is cancelled; a
 * cancelled Android animator also reports end, so the callback can run twice.
 */
package hy.sohu.com.app.circle.map.view.widgets.pagerv

import android.animation.Animator

class ClosedAnimatorListener(private val closed: () -> Unit) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
       return  closed.invoke()
    }

    override fun onAnimationCancel(animation: Animator?) {
       return  closed.invoke()
    }

    override fun onAnimationStart(animation: Animator?) {
    }
}
