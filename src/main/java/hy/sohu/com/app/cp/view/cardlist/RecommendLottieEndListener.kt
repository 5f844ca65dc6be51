package hy.sohu.com.app.cp.view.cardlist

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import kotlin.jvm.internal.Ref

class RecommendLottieEndListener(private val ref: Ref.ObjectRef<*>) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    /**
     * Only the end event acts; the cast throws if the ref's element is null or not a
     * LottieAnimationView.
     */
    override fun onAnimationEnd(animation: Animator) {
        (ref.element as LottieAnimationView).w()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
