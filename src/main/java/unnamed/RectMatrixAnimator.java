/*
 * Starts linear 200 ms ObjectAnimators on this object, either between two RectPair values or
 * between two ImageState values. Each uses its matching evaluator and attaches whichever listeners
 * are non-null.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class RectMatrixAnimator {

    public void animateDoubleRect(RectPair info1, RectPair info2, Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener updateListener) {
        // ObjectAnimator finds a setDoubleRect setter on this object by reflection, so the runtime
        // class must provide one that accepts the evaluated type.
        ObjectAnimator animator = ObjectAnimator.ofObject(this, "doubleRect", new DoubleRectEvaluator(), info1, info2);
        if (listener != null) {
            animator.addListener(listener);
        }
        if (updateListener != null) {
            animator.addUpdateListener(updateListener);
        }
        animator.setInterpolator(new LinearInterpolator());
        // setDuration returns the same animator, so start runs on the instance configured above.
        animator.setDuration(200).start();
    }

    public void animateMatrixInfo(ImageState info1, ImageState info2, Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener updateListener) {
        // The property "MatrixInfo" resolves the same way, to a setMatrixInfo setter.
        ObjectAnimator animator = ObjectAnimator.ofObject(this, "MatrixInfo", new MatrixInfoEvaluator(), info1, info2);
        if (listener != null) {
            animator.addListener(listener);
        }
        if (updateListener != null) {
            animator.addUpdateListener(updateListener);
        }
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200).start();
    }
}
