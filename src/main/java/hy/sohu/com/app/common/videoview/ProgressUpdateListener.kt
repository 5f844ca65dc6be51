package hy.sohu.com.app.common.videoview

import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref
import unnamed.Transform

/**
 * Drives each transition frame from the animator's progress, passing it with the frame and shared
 * IntRef to FullScreenVideoView, then to the optional transform.
 */
class ProgressUpdateListener(
    val transform: Transform?,
    val view: FullScreenVideoView,
    val frame: Int,
    val intRef: Ref.IntRef
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast requires an animator producing Float values.
        val progress = animation.animatedValue as Float
        FullScreenVideoView.onTransitionFrame(view, frame, intRef, progress)
        transform?.invoke(progress)
    }
}
