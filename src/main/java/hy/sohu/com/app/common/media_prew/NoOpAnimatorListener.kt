/*
 * Implements every Animator.AnimatorListener callback as an empty body, so it can be attached
 * wherever a listener is required but no reaction is wanted.
 */
package hy.sohu.com.app.common.media_prew

import android.animation.Animator

class NoOpAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
