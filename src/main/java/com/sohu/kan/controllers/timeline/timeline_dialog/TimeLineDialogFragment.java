/*
 * Shows a view supplied by the caller as a full-screen, frameless, transparent dialog pinned to
 * the bottom. It animates the window dim from 0 to 0.4 on show and back to 0 on dismissal.
 * showCoverAnim either dims at once or sets a flag that onStart consumes once the dialog is shown.
 * Two listeners fire at different moments: one when the fragment's view is destroyed, the other
 * when the dim-out animation ends.
 */
package com.sohu.kan.controllers.timeline.timeline_dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;

/**
 * The lint suppression covers the private constructor that takes a layout, which Android cannot
 * call when it recreates the fragment.
 */
@SuppressLint("ValidFragment")
public class TimeLineDialogFragment extends DialogFragment {

    /**
     * Set once at construction; after a system recreation the no-arg constructor leaves an empty
     * View on the application context, so the dialog shows nothing.
     */
    private final View mLayout;
    private OnDismissListener mDialogDismissListener;   // Dialog消失监听
    private OnDismissListener mAnimDismissListener;     // 动画消失完毕后监听
    private boolean mShowCoverAnim;

    // 初始化
    public static TimeLineDialogFragment getInstance(View layout) {
        return new TimeLineDialogFragment(layout);
    }

    public TimeLineDialogFragment() {
        mLayout = new View(SnsApplication.getInstance());
    }

    private TimeLineDialogFragment(View layout) {
        mLayout = layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, with the TimeLineDialog theme applied to the dialog window.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TimeLineDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the same view instance each time instead of inflating one.
        return mLayout;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart has shown the dialog, so its window exists and can be styled
        // before the deferred dim starts.
        initStyle();
        if (mShowCoverAnim) {
            startCoverAnim();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Fires whenever the view is torn down, whether by dismissal or by the host going away.
        if (mDialogDismissListener != null) {
            mDialogDismissListener.onDismiss();
        }
    }

    /**
     * 改变透明状态栏的Flag标识
     */
    public void changeTranslucentStatusFlag(boolean isAddFlag) {
        // Adds the translucent status bar flag at once but clears it 300 ms later, posted on the
        // layout view; below API 19 it does nothing.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (isAddFlag) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                } else {
                    mLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        }
                    }, 300);
                }
            }
        }
    }

    /**
     * 设置Dialog基本样式
     */
    private void initStyle() {
        Window window = null;
        final Dialog dialog = getDialog();
        if (dialog != null) {
            window = dialog.getWindow();
            // On API 19 and lower, progress and date-picker dialogs get a transparent background.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                if (dialog instanceof ProgressDialog || dialog instanceof DatePickerDialog) {
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    }
                }
            }

            if (window != null) {
                // Lets the window extend past screen decorations, resize for the soft keyboard,
                // fill the screen, anchor to the bottom, and draw no background of its own.
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setGravity(Gravity.BOTTOM);
                window.setBackgroundDrawable(new ColorDrawable(0));
            }

        }
    }

    /**
     * 显示蒙层动画
     */
    public void showCoverAnim(boolean isStartNow) {
        // true only stores a flag for the next onStart; false animates immediately, which needs
        // the dialog to exist already.
        if (isStartNow) {
            mShowCoverAnim = true;
        } else {
            startCoverAnim();
        }
    }

    private void startCoverAnim() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                final WindowManager.LayoutParams params = window.getAttributes();
                // Ramps dimAmount from 0 to 0.4 over 100 ms, writing the changed attributes back
                // to the window on each frame.
                ValueAnimator viewBlankAnim = ValueAnimator.ofFloat(0f, 0.4f).setDuration(100);
                viewBlankAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                viewBlankAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        params.dimAmount = (float) animation.getAnimatedValue();
                        window.setAttributes(params);
                    }
                });
                viewBlankAnim.start();
                // Cleared so a later onStart, such as returning from the background, does not
                // replay the dim-in.
                mShowCoverAnim = false;
            }
        }
    }

    /**
     * 蒙层消失动画,
     */
    public void dismissCoverAnim() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                final WindowManager.LayoutParams params = window.getAttributes();

                // Always starts from 0.4, whatever the current dim is.
                ValueAnimator viewBlankAnim = ValueAnimator.ofFloat(0.4f, 0.0f).setDuration(100);
                viewBlankAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                viewBlankAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        params.dimAmount = (float) animation.getAnimatedValue();
                        window.setAttributes(params);
                    }
                });
                viewBlankAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The anim-dismiss listener runs only after the dim reaches 0, so a caller
                        // can dismiss the dialog without cutting the fade short.
                        if (mAnimDismissListener != null) {
                            mAnimDismissListener.onDismiss();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                viewBlankAnim.start();
            }
        }
    }

    // Dialog消失后的监听回调接口
    interface OnDismissListener {
        void onDismiss();
    }

    // Dialog消失动画完毕后监听回调接口
    void setOnAnimDismissListener(final OnDismissListener animDismissListener) {
        mAnimDismissListener = animDismissListener;
    }

    // Dialog消失时监听回调接口
    void setOnDialogDismissListener(final OnDismissListener animDismissListener) {
        mDialogDismissListener = animDismissListener;
    }

}
