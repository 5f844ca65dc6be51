/*
 * Keeps a quick-comment item flagged as checked while its shrink animation runs, and clears the
 * flag when the animation ends or is cancelled.
 */
package hy.sohu.com.app.common.widget

import android.animation.Animator

class HideAnimatorListener(private val holder: QuickCommentPopupWindow.QuickCommentViewHolder) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        // While the item is checked, the list's move handler starts no new width animation on it.
        holder.setChecked(true)
    }

    override fun onAnimationEnd(animator: Animator) {
        holder.setChecked(false)
        animator.removeAllListeners()
    }

    override fun onAnimationCancel(animator: Animator) {
        holder.setChecked(false)
        animator.removeAllListeners()
    }

    override fun onAnimationRepeat(animator: Animator) {}
}
