/*
 * Hides a view by setting it to GONE when the animator ends, which also frees its layout space;
 * the start, cancel and repeat callbacks do nothing.
 */
package hy.sohu.com.app.timeline.view;

import android.animation.Animator;
import android.view.View;

/**
 * 动画结束时隐藏视图的监听
 */
public final class HideAnimationListener implements Animator.AnimatorListener {

    public final View view;

    public HideAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

}
