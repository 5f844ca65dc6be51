/*
 * Implements every Animator.AnimatorListener callback with an empty body, so a listener built from
 * it reacts to no animation event; ReplyItemViewHolder attaches one to its like animation.
 */
package unnamed;

import android.animation.Animator;

import org.jetbrains.annotations.NotNull;

public final class EmptyAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(@NotNull Animator animation) {

    }

    @Override
    public void onAnimationEnd(@NotNull Animator animation) {

    }

    @Override
    public void onAnimationCancel(@NotNull Animator animation) {

    }

    @Override
    public void onAnimationRepeat(@NotNull Animator animation) {

    }

}
