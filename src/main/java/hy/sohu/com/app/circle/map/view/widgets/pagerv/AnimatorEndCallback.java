/*
 * Wraps one action as an Animator listener so that the action runs when the animator ends or is
 * cancelled. Start and repeat events are ignored, so callers can attach cleanup to an animation
 * however it stops.
 */
package hy.sohu.com.app.circle.map.view.widgets.pagerv;

import android.animation.Animator;

import org.jetbrains.annotations.NotNull;

import unnamed.Action;
import kotlin.Unit;

public final class AnimatorEndCallback implements Animator.AnimatorListener {
    public final Action<Unit> action;


    public AnimatorEndCallback(Action<Unit> action) {
        this.action = action;
    }

    @Override
    public void onAnimationStart(@NotNull Animator animation) {
    }

    @Override
    public void onAnimationEnd(@NotNull Animator animation) {
        this.action.invoke();
    }

    @Override
    public void onAnimationCancel(@NotNull Animator animation) {
        this.action.invoke();
    }

    @Override
    public void onAnimationRepeat(@NotNull Animator animation) {
    }
}
