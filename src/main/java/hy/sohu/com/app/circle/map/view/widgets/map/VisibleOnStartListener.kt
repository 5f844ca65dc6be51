/*
 * Animator listener whose only action is to make the given view visible when the animation starts,
 * keeping it hidden until its entrance animation runs.
 */
package hy.sohu.com.app.circle.map.view.widgets.map

import android.animation.Animator
import android.view.View

class VisibleOnStartListener(private val view: View) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
        view.visibility = View.VISIBLE
    }
}
