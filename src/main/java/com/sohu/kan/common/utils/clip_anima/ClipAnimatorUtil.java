/*
 * Drives a clip-reveal transition between a list item and a new page. The root view is first
 * clipped to the item's vertical band, then one ValueAnimator moves both clip edges over 300 ms,
 * using ClipableRelativeLayout's own range or else View clip bounds. Opening waits for the first
 * pre-draw so that the real height is known. Closing runs the band back and then finishes the
 * activity.
 */
package com.sohu.kan.common.utils.clip_anima;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Opens a page out of the list item it was tapped on: the page first shows only the band of
 * the screen the item covered (startY1 to startY2) and widens to the whole page; closing runs it
 * back and finishes the activity.
 */
public class ClipAnimatorUtil {

    private static final long DURATION = 300;

    public interface ClipAnimatorListener {
        void onAnimationFinished();
    }

    public static void setupNewsTabItemOpenActivityAnimation(Activity activity, View root, int startY1, int startY2) {
        setupNewsTabItemOpenActivityAnimation(activity, root, startY1, startY2, null);
    }

    public static void setupNewsTabItemOpenActivityAnimation(Activity activity, final View root, final int startY1,
                                                            final int startY2, final ClipAnimatorListener listener) {
        // Disables the window transition so that only the clip animation is seen. With a null root
        // the listener is told at once.
        activity.overridePendingTransition(0, 0);
        if (root == null) {
            finished(listener);
            return;
        }
        // The view is clipped before the first frame, so the full page never flashes before the
        // reveal starts.
        setClip(root, startY1, startY2);
        root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed first so the reveal starts only once. At pre-draw the
                // layout is done, and getHeight is the real target bottom.
                root.getViewTreeObserver().removeOnPreDrawListener(this);
                animate(root, startY1, startY2, 0, root.getHeight(), new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        clearClip(root);
                        finished(listener);
                    }
                });
                return true;
            }
        });
    }

    public static void closeActivityAnimation(final Activity activity, View root, int startY1, int startY2) {
        // Zero bounds mean the band was unknown or the view was never laid out, so the page just
        // closes.
        if (root == null || startY1 == 0 || startY2 == 0 || root.getHeight() == 0) {
            activity.finish();
            return;
        }
        animate(root, 0, root.getHeight(), startY1, startY2, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                activity.finish();
                // Called after finish so that it replaces the closing transition.
                activity.overridePendingTransition(0, 0);
            }
        });
    }

    private static void animate(final View root, final int fromTop, final int fromBottom, final int toTop,
                                final int toBottom, AnimatorListenerAdapter end) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                // Each edge moves from its start by the animated fraction: going from 400..600 to
                // 0..1200, f = 0.5 gives top 200 and bottom 900.
                setClip(root, (int) (fromTop + (toTop - fromTop) * f), (int) (fromBottom + (toBottom - fromBottom) * f));
            }
        });
        animator.addListener(end);
        animator.start();
    }

    private static void setClip(View root, int top, int bottom) {
        if (root instanceof ClipableRelativeLayout) {
            ((ClipableRelativeLayout) root).setClipRange(top, bottom);
        } else {
            // The width is kept at 1 or more because this also runs before layout, when the width
            // is still 0.
            root.setClipBounds(new Rect(0, top, Math.max(root.getWidth(), 1), bottom));
        }
    }

    private static void clearClip(View root) {
        if (root instanceof ClipableRelativeLayout) {
            ((ClipableRelativeLayout) root).setClipRange(-1, -1);
        } else {
            root.setClipBounds(null);
        }
    }

    private static void finished(ClipAnimatorListener listener) {
        if (listener != null) {
            listener.onAnimationFinished();
        }
    }
}
