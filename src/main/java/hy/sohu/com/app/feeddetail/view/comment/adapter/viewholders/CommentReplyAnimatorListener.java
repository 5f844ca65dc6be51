/*
 * No-op Animator.AnimatorListener for reply-item animations. All four callbacks (start, end,
 * cancel and repeat) are empty, so it can be attached wherever a listener is required without
 * affecting the animation.
 */
package hy.sohu.com.app.feeddetail.view.comment.adapter.viewholders;

import android.animation.Animator;

import org.jetbrains.annotations.NotNull;

/**
 * Description: 回复项动画的空监听
 */
public final class CommentReplyAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(@NotNull Animator animator) {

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
}
