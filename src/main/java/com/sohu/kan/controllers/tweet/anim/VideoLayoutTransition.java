/*
 * Animates a view between a view's on-screen rectangle and the full screen, in both directions.
 * setStartRect records the source view's global bounds and the status bar height, and setEndRect
 * turns those bounds into start scale factors against the display size. Both must run, in that
 * order, before startAddAnim or startRemoveAnim. Each of those runs translation and scale
 * animators together on the same shared fields.
 */
package com.sohu.kan.controllers.tweet.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.sohu.kan.common.utils.view.ScreenUtils;

public class VideoLayoutTransition {

    /**
     * Created once from the first context passed in; later getInstance calls return it and ignore
     * their context argument.
     */
    private static VideoLayoutTransition instance;

    private Context context;

    private Rect startRect;

    private float fromScaleX;
    private float fromScaleY;
    private float toScaleX;
    private float toScaleY;

    /**
     * Subtracted from startRect.top because getGlobalVisibleRect measures from the screen top,
     * while the animated y is offset by this status bar height.
     */
    private int statusBar;

    public static VideoLayoutTransition getInstance(Context context) {
        if (instance == null) {
            instance = new VideoLayoutTransition(context);
        }

        return instance;
    }

    private VideoLayoutTransition(Context context) {
        this.context = context;
    }

    /**
     * 获取View相对Screen的位置，最为起点
     */
    public void setStartRect(View v) {
        this.startRect = new Rect();
        v.getGlobalVisibleRect(this.startRect);

        statusBar = ScreenUtils.getStatusBarHeight(context);

    }

    public void setEndRect() {

        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        final int endWidth = metric.widthPixels;     // 屏幕宽度（像素）
        final int endHeight = metric.heightPixels;   // 屏幕高度（像素）

        // 计算缩放比例
        fromScaleX = (float) startRect.width() / endWidth;
        toScaleX = 1f;

        fromScaleY = (float) startRect.height() / endHeight;
        toScaleY = 1f;
    }

    /**
     * 位移放大动画
     */
    public void startAddAnim(final View anim_layout,
                                    Animator.AnimatorListener mAnimationListener) {

        // A top-left pivot makes scaling grow from the x/y position, so the scaled view's corner
        // follows the translation exactly.
        anim_layout.setPivotX(0);
        anim_layout.setPivotY(0);

        // 平移动画
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(anim_layout, "x", startRect.left, 0);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(anim_layout, "y", startRect.top - statusBar, 0);

        // 透明度动画
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(anim_layout, "alpha", 1, 1);

        // 缩放动画
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(anim_layout, "scaleX", fromScaleX, toScaleX);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(anim_layout, "scaleY", fromScaleY, toScaleY);

        AnimatorSet anim = new AnimatorSet();
        // All five animators start together and share the 200 ms duration and accelerating
        // interpolator.
        anim.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator).with(xAnimator).with(yAnimator);
        anim.setDuration(200);
        anim.setStartDelay(0);
        anim.setInterpolator(new AccelerateInterpolator());

        if (mAnimationListener != null) {
            anim.addListener(mAnimationListener);
        }

        anim.start();
    }


    /**
     * Plays the add animation in reverse, from full screen back to the recorded start rectangle,
     * using the same stored state.
     */
    public void startRemoveAnim(final View anim_layout,
                                       Animator.AnimatorListener mAnimationListener) {

        anim_layout.setPivotX(0);
        anim_layout.setPivotY(0);

        // 平移动画
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(anim_layout, "x", 0, startRect.left);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(anim_layout, "y", 0, startRect.top - statusBar);

        // 透明度动画
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(anim_layout, "alpha", 1, 1);

        // 缩放动画
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(anim_layout, "scaleX", toScaleX, fromScaleX);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(anim_layout, "scaleY", toScaleY, fromScaleY);

        AnimatorSet anim = new AnimatorSet();
        anim.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator).with(xAnimator).with(yAnimator);
        anim.setDuration(200);
        anim.setStartDelay(0);
        anim.setInterpolator(new AccelerateInterpolator());

        if (mAnimationListener != null) {
            anim.addListener(mAnimationListener);
        }

        anim.start();
    }

}
