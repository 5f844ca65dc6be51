/*
 * Shows a caller-supplied view in a frameless DialogFragment whose window, on each start, is
 * stretched to full width, sized to its content, pinned to the bottom and given a transparent
 * background. A call to showCoverAnim before the dialog starts makes that start fade the window's
 * dim amount from 0 to 0.4. dismissCoverAnim fades the dim back to 0 and then calls the registered
 * OnAnimDismissListener. It does not close the dialog itself, so the listener is the place to do
 * that.
 */
package com.sohu.kan.controllers.timeline.timeline_dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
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

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;

/**
 * Full-width dialog anchored to the bottom of the screen, showing the view passed at creation.
 * That view is kept in a field, not in arguments, and ValidFragment is suppressed because of the
 * one-argument constructor; an instance rebuilt through the no-argument constructor shows only a
 * blank placeholder View.
 */
@Deprecated
@SuppressLint("ValidFragment")
public class TimeLineDialogFragment2 extends DialogFragment {
    private final View mLayout;

    public static TimeLineDialogFragment2 getInstance(View layout) {
        return new TimeLineDialogFragment2(layout);
    }

    public TimeLineDialogFragment2() {
        // The placeholder is built on the application object from SnsApplication.getInstance(), so
        // that instance must already exist when this constructor runs.
        mLayout = new View(SnsApplication.getInstance());
    }

    private TimeLineDialogFragment2(View layout) {
        mLayout = layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, so it is called in onCreate
        // rather than later.
        setStyle(STYLE_NO_FRAME, R.style.TimeLineDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same View instance is returned every time the view is created, so it is reused if
        // the view is created again.
        return mLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by onStart, so the layout and background changes are applied here, and
        // the dim animation only runs once the window is styled.
        initStyle();
        if (mShowCoverAnim) {
            startCoverAnim();
        }
    }

    private void initStyle() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // On API 19 and below, a ProgressDialog or DatePickerDialog gets a transparent
            // background here as well; the block below does the same for any window.
            if (Build.VERSION.SDK_INT <= 19) {
                if (dialog instanceof ProgressDialog // for ProgressDialog
                        || dialog instanceof DatePickerDialog // for DatePickerDialog
                        ) {
                    if (dialog.getWindow() != null)
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
            if (window != null) {
                // ADJUST_RESIZE lets the window shrink when the soft keyboard opens, so
                // bottom-anchored content stays above it.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * One-shot flag: showCoverAnim sets it, and startCoverAnim clears it once the animation has
     * actually started.
     */
    private boolean mShowCoverAnim;

    /**
     * This must be called before the dialog starts; a call after onStart has no effect until the
     * next onStart.
     */
    public void showCoverAnim() {
        mShowCoverAnim = true;
    }

    private void startCoverAnim() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                final WindowManager.LayoutParams params = window.getAttributes();
                // Over 330 ms, each frame writes the animated value into the same params object
                // and reapplies it to the window.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 0.4f).setDuration(330);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        params.dimAmount = (float) animation.getAnimatedValue();
                        window.setAttributes(params);
                    }
                });
                valueAnimator.start();
                // The flag is cleared only here, so if the dialog or window was missing it stays
                // set and the next onStart tries again.
                mShowCoverAnim = false;
            }
        }
    }

    /**
     * If there is no dialog or window, nothing animates and the listener is never called.
     */
    public void dismissCoverAnim() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                final WindowManager.LayoutParams params = window.getAttributes();
                ValueAnimator viewBlankAnim = ValueAnimator.ofFloat(0.4f, 0f).setDuration(330);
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
                        // Animator also calls onAnimationEnd after a cancel, so the listener fires
                        // in that case too.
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

    private OnAnimDismissListener mAnimDismissListener;

    interface OnAnimDismissListener {
        void onDismiss();
    }

    /**
     * Register this before calling dismissCoverAnim; the listener is read when the fade ends.
     */
    void setOnAnimDismissListener(OnAnimDismissListener listener) {
        mAnimDismissListener = listener;
    }
}
