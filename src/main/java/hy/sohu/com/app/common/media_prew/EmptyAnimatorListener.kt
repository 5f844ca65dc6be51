/*
 * Supplies an Animator.AnimatorListener whose four callbacks all do nothing, so it can be passed
 * where a listener is required but no animation events need handling.
 */
package hy.sohu.com.app.common.media_prew

import android.animation.Animator

class EmptyAnimatorListener : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {
        //do nothing
    }

    override fun onAnimationEnd(animation: Animator) {
        //do nothing
    }

    override fun onAnimationCancel(animation: Animator) {
        //do nothing
    }

    override fun onAnimationStart(animation: Animator) {
        //do nothing
    }

}
