/*
 * Forwards only the end event of an Animator to a ChatVoiceOperationView.AnimationEndListener;
 * repeat, cancel and start are ignored.
 */
package hy.sohu.com.app.chat.view.widgets

import android.animation.Animator

class AnimatorEndListener(
    private val listener: ChatVoiceOperationView.AnimationEndListener
) :
        Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {
    }

    /**
     * This also runs after a cancel, because Animator reports end after cancel.
     */
    override fun onAnimationEnd(animation: Animator) {
        listener.onAnimationEnd()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
