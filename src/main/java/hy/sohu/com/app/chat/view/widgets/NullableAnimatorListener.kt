/*
 * Gives the same end-only forwarding as AnimatorEndListener but accepts a null listener, in which
 * case the end event is dropped, so callers can pass an optional callback.
 */
package hy.sohu.com.app.chat.view.widgets

import android.animation.Animator

/**
 * 动画结束时通知可为空的监听器
 */
class NullableAnimatorListener(private val listener: ChatVoiceOperationView.AnimationEndListener?) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        listener?.onAnimationEnd()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
