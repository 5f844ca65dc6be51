/*
 * Animator listener that makes a sign row visible when its entry animation starts. Its other three
 * callbacks do nothing, so the row stays visible after the set ends or is cancelled.
 */
package hy.sohu.com.app.circle.map.view.widgets.adapter;

import android.animation.Animator;
import android.view.View;

import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import unnamed.SignInfo;

public final class SignActionAdapter$AnimatorVisibilityListener implements Animator.AnimatorListener {
    public final AbsViewHolder<SignInfo> holder;

    public SignActionAdapter$AnimatorVisibilityListener(AbsViewHolder<SignInfo> holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // SignActionAdapter sets the row INVISIBLE before starting a delayed set, so this call is
        // what makes the row appear.
        holder.itemView.setVisibility(View.VISIBLE);
    }
}
