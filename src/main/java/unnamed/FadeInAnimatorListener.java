/*
 * Makes the holder's item view visible when an animation starts, so a row hidden during a start
 * delay appears only once its fade-in actually runs; end, cancel and repeat do nothing.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import org.jetbrains.annotations.NotNull;

public final class FadeInAnimatorListener implements android.animation.Animator.AnimatorListener {
    @NotNull
    public final BaseRecycleViewHolder holder;

    @Override
    public void onAnimationStart(@NotNull Animator animator) {
        this.holder.itemView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(@NotNull Animator animator) {
    }

    @Override
    public void onAnimationCancel(@NotNull Animator animator) {
    }

    @Override
    public void onAnimationRepeat(@NotNull Animator animator) {
    }

    public FadeInAnimatorListener(BaseRecycleViewHolder holder) {
        this.holder = holder;
    }
}
