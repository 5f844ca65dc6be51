/*
 * Forwards each animation frame to a Transform as one minus the animated value, so a value rising
 * from 0 to 1 becomes a fraction falling from 1 to 0.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public FadeUpdateListener(Transform listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        Object value = animator.getAnimatedValue();
        // The animated value must be a Float; 0.25 gives 0.75.
        float animatedFraction = (float) 1 - ((Float) value).floatValue();
        Transform transform = this.listener;
        // A null Transform makes every frame a no-op.
        if (transform != null) {
            transform.invoke(animatedFraction);
        }
    }
    public final Transform listener;
}
