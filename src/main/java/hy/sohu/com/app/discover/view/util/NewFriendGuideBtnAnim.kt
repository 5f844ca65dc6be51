/*
 * Shakes a view in a loop on the main thread: onAttachFromWindow posts a delayed message, the
 * handler plays four rotations in sequence and, if the view is still attached when they end, posts
 * the next round; onDetachFromWindow clears all pending messages.
 */
package hy.sohu.com.app.discover.view.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View

/**
 * 新用户发圈提示的按钮抖动动画
 */
class NewFriendGuideBtnAnim {
    private object Holder {
        val IN = NewFriendGuideBtnAnim()
    }

    companion object {
        fun get(): NewFriendGuideBtnAnim? {
            return Holder.IN
        }
    }

    private fun NewFriendGuideBtnAnim() {}

    /**
     * The first shake starts 2000 ms after this call.
     */
    fun onAttachFromWindow(view: View) {
        val msg = Message()
        msg.what = 1
        msg.obj = view
        mAnimHandler.sendMessageDelayed(msg, 2000)
    }

    fun onDetachFromWindow() {
        // A null token removes every pending message on the shared handler, which stops the loops
        // for all views.
        mAnimHandler.removeCallbacksAndMessages(null)
    }


    val mAnimHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                val view = msg.obj as View
                // Keyframes 0, 8, 0, 0 swing out and back, then hold still for the last third.
                val animatorLeft1 = ObjectAnimator.ofFloat(view, "rotation", 0f, 8f,0f,0f)
                val animatorRight = ObjectAnimator.ofFloat(view, "rotation", 0f, -8f,0f,0f)
                val animatorLeft2 = ObjectAnimator.ofFloat(view, "rotation", 0f, 8f,0f,0f)
                val animatorRightBack = ObjectAnimator.ofFloat(view, "rotation", 0f, -8f,0f,0f)
                val animSet = AnimatorSet()
                animSet.playSequentially(animatorLeft1, animatorRight, animatorLeft2, animatorRightBack)
                // The set's duration applies to each child, so each swing takes 400 ms and a full
                // round takes 1600 ms.
                animSet.duration = 400
                animSet.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {}
                    override fun onAnimationEnd(animator: Animator) {
                        view.clearAnimation()
                        // Once the view is detached, the loop ends here.
                        if (!view.isAttachedToWindow) return
                        val msg = Message()
                        msg.what = 1
                        msg.obj = view
                        sendMessageDelayed(msg, 2000)
                    }

                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationRepeat(animator: Animator) {}
                })
                animSet.start()
            }
        }
    }
}
