/*
 * Plays a delete animation on one list item view. It fades the view out, then shrinks its layout
 * height to a target, then restores full opacity and wrap-content height and passes the bound data
 * to the end listener. Every setter and show() cancel a running animation first, so one instance
 * serves one item at a time and can be reused.
 */
package com.sohu.kan.controllers.newchat.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * listItem 删除动画
 */
public class AnimatorForListItemDelete {
    /**
     * Alpha runs from 1 to 0 over 195 ms, then the height animator runs over 225 ms, so a full run
     * lasts about 420 ms.
     */
    private ObjectAnimator animAlpha, animHeight;
    private OnAnimatorEndListener listener;
    private AnimatorSet animatorSet;
    private View itemView;
    private Object data;

    public AnimatorForListItemDelete() {
        animAlpha = new ObjectAnimator();
        animAlpha.setPropertyName("alpha");
        animAlpha.setDuration(195);
        animAlpha.setFloatValues(1f, 0f);
        animAlpha.setInterpolator(new AccelerateDecelerateInterpolator());

        animHeight = new ObjectAnimator();
        animHeight.setPropertyName("height");
        animHeight.setDuration(225);
        // Each frame writes the animated int into the view's layout params and sets them again,
        // which is what makes the row shrink.
        animHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (itemView != null) {
                    int val = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    layoutParams.height = val;
                    itemView.setLayoutParams(layoutParams);
                }
            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.play(animHeight).after(animAlpha);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting alpha and height lets a reused row view display normally. The listener
                // fires only while itemView is set.
                if (itemView != null) {
                    itemView.setAlpha(1f);
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    itemView.setLayoutParams(layoutParams);
                    if (listener != null) {
                        listener.onAnimatorEnd(data);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 设置被删除的item
     */
    public AnimatorForListItemDelete setItemView(View itemView) {
        // Cancelling an Android AnimatorSet still delivers onAnimationEnd. So the previous view is
        // reset, and the previous listener gets the previous data, before the field is replaced.
        if (animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        this.itemView = itemView;
        return this;
    }

    /**
     * 设置动画结束监听
     */
    public AnimatorForListItemDelete setListener(OnAnimatorEndListener listener) {
        if (animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        this.listener = listener;
        return this;
    }

    /**
     * 设置绑定的数据
     */
    public AnimatorForListItemDelete setData(Object data) {
        if (animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        this.data = data;
        return this;
    }

    public void show() {
        show(0);
    }

    /**
     * 显示动画
     *
     * @param endHeight 高度动画的目标值；动画结束后高度恢复成 LayoutParams.WRAP_CONTENT。
     */
    public void show(int endHeight) {
        if (animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        // With no item view nothing starts and the listener is never called.
        if (itemView != null) {
            animAlpha.setTarget(itemView);
            animHeight.setTarget(itemView);
            // Starts from the view's current height, so a 120 px row with show() goes from 120 to
            // 0.
            animHeight.setIntValues(itemView.getHeight(), endHeight);
            animatorSet.start();
        }
    }

    public interface OnAnimatorEndListener {
        void onAnimatorEnd(Object data);
    }
}
