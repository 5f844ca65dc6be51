/*
 * Plays a Lottie animation in a popup positioned above a given view, keeping one shared instance
 * that belongs to one context. getInstance replaces the instance whenever a different context is
 * passed. Construction wires the animation's end and cancel events to dismiss the popup and loads
 * a remote resource into the view. If the context yields a lifecycle owner, construction also
 * registers a destroy observer that cancels the animation, dismisses, clears the shared instance
 * and unregisters itself. showWithDelay posts showPopup after 100 ms, and showPopup starts
 * playback and places the popup.
 */
package hy.sohu.com.app.common.widget

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.lottie.LottieAnimationView
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.util.lifecycle.addLifecycleObserver
import hy.sohu.com.app.resource.RemoteResourceManager
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.ActivityUtils
import unnamed.LifecycleObserverCallback
import androidx.lifecycle.LifecycleOwner
class HyFeedRepostAnim private constructor(private val context: Context) {
    companion object {
        /**
         * The field is volatile so that the unlocked check in getInstance sees an instance written
         * by another thread under the lock.
         */
        @Volatile
        private var instance: HyFeedRepostAnim? = null
        private val popupWidth = DensityUtils.dpToPx(HyApp.getContext(), 163f)
        private val popupHeight = DensityUtils.dpToPx(HyApp.getContext(), 65f)

        fun getInstance(context: Context): HyFeedRepostAnim {
            // The context is checked again inside the lock, so two threads racing with the same
            // new context build only one instance.
            if (instance?.context != context) {
                synchronized(this) {
                    if (instance?.context != context)
                        instance = HyFeedRepostAnim(context)
                }
            }
            return instance!!
        }
    }

    private val animationView: LottieAnimationView =
        View.inflate(
            context,
            R.layout.hy_feed_repost_anim,
            null
        ) as LottieAnimationView

    private val popupWindow: PopupWindow

    init {
        // Without a lifecycle owner no observer is added, and the shared instance is cleared only
        // when another context replaces it.
        ActivityUtils.getLifecycleOwner(context)?.let { lifecycleOwner ->
            lifecycleOwner.addLifecycleObserver(object : LifecycleObserverCallback {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    animationView.cancelAnimation()
                    dismiss()
                    // The shared reference is cleared only if it still points here, so a newer
                    // instance created for another context survives.
                    if (instance === this@HyFeedRepostAnim) instance = null
                    owner.lifecycle.removeObserver(this)
                }
            })
        }

        animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                dismiss()
            }

            override fun onAnimationCancel(animation: Animator) {
                dismiss()
            }

            override fun onAnimationStart(animation: Animator) {}
        })
        RemoteResourceManager.setRemoteResource(animationView, 7)

        popupWindow = PopupWindow(animationView, popupWidth, popupHeight, false).apply {
            isOutsideTouchable = false
            isFocusable = false
            contentView = animationView
        }
    }

    fun dismiss() {
        // The popup is dismissed only while it is showing and the context is an Activity that is
        // not destroyed; otherwise the call does nothing.
        if (popupWindow.isShowing && context is Activity && !ActivityUtils.isActivityDestroyed(context)) {
            popupWindow.dismiss()
        }
    }

    fun showWithDelay(parent: View) {
        // Whether the popup is showing is checked when the block is posted, not when it runs 100
        // ms later.
        if (!popupWindow.isShowing) {
            parent.postDelayed(
                {
                    showPopup(this, parent)
                }, 100
            )
        }
    }

    private fun showPopup(anim: HyFeedRepostAnim, parent: View) {
        val context = anim.context
        // The method returns without playing or showing when the context is not a live Activity.
        if (!(context is Activity && !ActivityUtils.isActivityDestroyed(context))) return
        anim.animationView.playAnimation()
        val location = IntArray(2)
        parent.getLocationOnScreen(location)
        // This centres the popup horizontally. For example, a parent at x 100 with width 500 and a
        // popup 300 px wide gives 100 + 100 = 200.
        val x = location[0] + (parent.width - popupWidth) / 2
        // The top edge sits 45dp above the parent's top, so the 65dp-tall popup overlaps the
        // parent by 20dp.
        val y = location[1] - DensityUtils.dpToPx(HyApp.getContext(), 45f)
        anim.popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y)
    }
}
