/*
 * Builds animators for a view: a staggered fade-and-slide entrance, and two 300 ms integer
 * animators that count from 0 to the view's width and animate nothing on their own.
 * getRightAnimator starts its animator before returning, while the other two leave starting to the
 * caller.
 */
package hy.sohu.com.share_module

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

object ShareAnimatorUtils {
    fun getAnimatorSet(itemView: View, position: Int): AnimatorSet {
        val alphaAnimator = ObjectAnimator.ofFloat(itemView, "alpha", 0f, 1f)
        val traslationAnimator = ObjectAnimator.ofFloat(itemView, "translationY", 300f, 0f)
        val animatorSet = AnimatorSet().apply {
            duration = 200
            playTogether(alphaAnimator,traslationAnimator)
            // Staggers items by 20 ms each. For example, position 5 waits 100 ms.
            startDelay = (position * 20).toLong()
        }
        // Sets the start state now, so the item stays hidden and offset until the set begins.
        itemView.alpha = 0f
        itemView.translationY =  300f
        return animatorSet
    }

    fun getLeftAnimator(itemView: View): ValueAnimator {
        val animator = ValueAnimator.ofInt(0, itemView.width).apply {
            duration = 300
        }
        return animator
    }

    fun getRightAnimator(itemView: View): ValueAnimator {
        val animator = ValueAnimator.ofInt(0,itemView.width).apply {
            duration = 300
        }
        animator.start()
        return animator
    }

}
