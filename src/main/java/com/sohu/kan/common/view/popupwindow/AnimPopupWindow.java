/*
 * Shows a popup whose content view scales in from 0 to 1 on both axes, and whose dismiss() scales
 * it back down before really closing the window. The status field tracks the phase: a show starts
 * only from DISMISS, and the shrink starts only from SHOW. An animated close runs dismiss() twice.
 * The first call starts the shrink and posts a delayed message, and the handler's call, with
 * needDismiss set, does the real PopupWindow dismiss.
 */
package com.sohu.kan.common.view.popupwindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import com.sohu.kan.common.utils.view.ScreenUtils;

public class AnimPopupWindow extends PopupWindow {

    public static final int SHOW = 100;
    public static final int DISMISS = 101;
    public static final int SHOW2DISMISS = 102;
    public static final int DISMISS2SHOW = 103;
    /**
     * Within this class it holds DISMISS, SHOW once the show animation has ended, or SHOW2DISMISS
     * while the shrink runs.
     */
    public int status;
    /**
     * Shrink animators are built by showAtLocation and replayed by dismiss(); they stay null until
     * the first show.
     */
    ObjectAnimator scaleXDismiss;
    ObjectAnimator scaleYDismiss;
    private View contentView;
    private int duration = 300;
    /**
     * True only from the delayed handler message until the real dismiss, so that dismiss() skips
     * the animation branch and closes.
     */
    private boolean needDismiss = false;
    private int triangleHalfWidth;

    /**
     * The handler is bound to the creating thread's looper; its delayed message ends the close by
     * calling dismiss() again with needDismiss set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            needDismiss = true;
            dismiss();
        }
    };

    public AnimPopupWindow(View contentView, int width, int height,
                           boolean focusable) {
        super(contentView, width, height, focusable);
        this.contentView = contentView;
        // Half of a 9 dp width in pixels is the base of the pivot's X; at density 3 it is 27 px.
        triangleHalfWidth = ScreenUtils.dp2Px(contentView.getContext(), 9);
        setTouchable(true);
        // The focusable argument is overridden here, so the window is always focusable.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        status = DISMISS;
    }

    public void showAtLocation(View parent, int gravity, int x, int y, final int type, int trianglePadding) {
        ObjectAnimator scaleXShow = ObjectAnimator.ofFloat(contentView, "scaleX", new float[]{0.0F, 1.0F});
        scaleXShow.setDuration(duration);
        ObjectAnimator scaleYShow = ObjectAnimator.ofFloat(contentView, "scaleY", new float[]{0.0F, 1.0F});
        scaleYShow.setDuration(duration);

        AnimatorSet animatorSet = new AnimatorSet();

        if (status == DISMISS) {
            super.showAtLocation(parent, gravity, x, y);

            // Pivot X is the half width plus trianglePadding, e.g. 27 + 12 = 39 px from the left
            // edge. type 2 differs only in pivotY: setPivotY takes pixels, so 1 puts the pivot one
            // pixel below the top edge instead of on it.
            if (type == 2) {
                scaleXDismiss = ObjectAnimator.ofFloat(contentView, "scaleX", new float[]{1.0F, 0.0F});
                scaleXShow.setDuration(duration);
                scaleYDismiss = ObjectAnimator.ofFloat(contentView, "scaleY", new float[]{1.0F, 0.0F});
                scaleYShow.setDuration(duration);
                //设置动画的缩放的中心
                contentView.setPivotX(triangleHalfWidth + trianglePadding);
                contentView.setPivotY(1.0f);
            } else {
                scaleXDismiss = ObjectAnimator.ofFloat(contentView, "scaleX", new float[]{1.0F, 0.0F});
                scaleXShow.setDuration(duration);
                scaleYDismiss = ObjectAnimator.ofFloat(contentView, "scaleY", new float[]{1.0F, 0.0F});
                scaleYShow.setDuration(duration);
                //设置动画的缩放的中心
                contentView.setPivotX(triangleHalfWidth + trianglePadding);
                contentView.setPivotY(0.0f);
            }
            animatorSet.play(scaleXShow).with(scaleYShow);

            animatorSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Until this runs, dismiss() with needDismiss false does nothing, so a dismiss
                    // during the show animation is ignored. A window already closed by
                    // dismissNoAnim stays DISMISS, so it can be shown again.
                    if (isShowing()) {
                        status = SHOW;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

            });

            animatorSet.start();
        }
    }

    @Override
    public void dismiss() {
        // Only a shown window whose show animation has finished starts the shrink; calls during
        // SHOW2DISMISS or DISMISS fall through and do nothing.
        if (!needDismiss && status == SHOW) {
            status = SHOW2DISMISS;
            AnimatorSet animatorSet = new AnimatorSet();

            animatorSet.play(scaleXDismiss).with(scaleYDismiss);
            animatorSet.start();
            // The message fires after the shrink has had duration milliseconds to run.
            handler.sendEmptyMessageDelayed(10, duration);
        }
        if (needDismiss) {
            // Clears any close message still pending before the real dismiss.
            handler.removeMessages(10);
            needDismiss = false;
            status = DISMISS;
            super.dismiss();
        }
    }

    public void dismissNoAnim() {
        // Closes at once and resets status, so the next showAtLocation is accepted.
        status = DISMISS;
        super.dismiss();
    }
}
