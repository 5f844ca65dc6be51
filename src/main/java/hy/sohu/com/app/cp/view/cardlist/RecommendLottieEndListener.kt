package hy.sohu.com.app.cp.view.cardlist

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import android.view.View

class RecommendLottieEndListener(private val next: View) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    /**
     * Only the end event acts: the next guide animation starts. The cast throws if the view is
     * not a LottieAnimationView.
     */
    override fun onAnimationEnd(animation: Animator) {
        (next as LottieAnimationView).playAnimation()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
