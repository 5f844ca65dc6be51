/*
 * Plays a shared-element entry animation between two activities. The launching side records the
 * source views' attributes, stores them in the Intent under the "easy_transition_options" key and
 * starts the target with the window animation turned off. The target side reads that list back and
 * clears it. For each recorded view found in the new layout, it waits for the next pre-draw, snaps
 * the view onto the recorded screen spot and size, and animates it back to its laid-out place.
 */
package hy.sohu.com.app.common.base.sharetransition;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;

/**
 * 帮助启动转场入场动画的工具类
 */

public abstract class TransitionOptionsHelper {
    public static void startEnterTransition(final Activity activity, final long duration,
            final ViewPropertyAnimatorListener animatorListener, ViewPropertyAnimatorUpdateListener attachListener) {
        // Passes a null interpolator, so the animator's own default timing is kept.
        startEnterTransitionWithInterpolator(activity, duration, null, animatorListener, attachListener);
    }

    public static void startEnterTransitionWithInterpolator(final Activity activity, final long duration,
            final Interpolator interpolator,
            final ViewPropertyAnimatorListener animatorListener, ViewPropertyAnimatorUpdateListener attachListener) {
        Intent intent = activity.getIntent();
        ArrayList<EasyTransitionOptions.ViewAttrs> viewAttrs = intent.getParcelableArrayListExtra(
                "easy_transition_options");

        // Clearing the extra means a later call on the same Intent finds no list and does nothing,
        // so the animation is not played again.
        intent.putParcelableArrayListExtra("easy_transition_options", null);

        animateSharedViews(activity, viewAttrs, duration, interpolator, animatorListener, attachListener);
    }

    public static void animateSharedViews(final Activity activity, ArrayList<EasyTransitionOptions.ViewAttrs> attrs,
            final long duration, final Interpolator interpolator, final ViewPropertyAnimatorListener animatorListener, ViewPropertyAnimatorUpdateListener attachListener) {
        // A missing or empty list means nothing was recorded, so there is nothing to animate.
        if (attrs == null || attrs.size() == 0) {
            return;
        }

        for (EasyTransitionOptions.ViewAttrs attr : attrs) {
            final View view = activity.findViewById(attr.viewId);
            // Recorded ids that the new layout does not contain are skipped, without stopping the
            // other views.
            if (view == null) {
                continue;
            }

            final EasyTransitionOptions.ViewAttrs finalAttr = attr;
            // Waiting for pre-draw means layout has run, so the view's width, height and screen
            // position are known before the first frame.
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed at once so the setup runs only on the first frame; otherwise every
                    // redraw would reset the view and restart the animation.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);

                    int[] screenLocation = new int[2];
                    float scaleLeft = finalAttr.width / view.getWidth();
                    float scaleTop = finalAttr.height / view.getHeight();
                    // The smaller ratio is used for both axes, so the aspect ratio is kept. Ratios
                    // of 0.5 and 0.25 give a scale of 0.25.
                    float scale = scaleLeft < scaleTop ? scaleLeft : scaleTop;
                    view.getLocationOnScreen(screenLocation);

                    // A top-left pivot makes the translation below line up the view's corner with
                    // the recorded left/top.
                    view.setPivotX(0);
                    view.setPivotY(0);
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    // The offset moves the view onto the recorded spot. A recorded left of 100
                    // with the view at x 300 gives -200, which then animates back to 0.
                    view.setTranslationX(finalAttr.left - screenLocation[0]);
                    view.setTranslationY(finalAttr.top - screenLocation[1]);
                    ViewCompat.animate(view)
                            .scaleX(1f)
                            .scaleY(1f)
                            .translationX(0f)
                            .translationY(0f)
                            .setDuration(duration)
                            .setInterpolator(interpolator)
                            .setListener(animatorListener)
                            .setUpdateListener(attachListener)
                            .withLayer().start();

                    // Returning true lets this frame draw, already in its starting position.
                    return true;
                }
            });
        }
    }

    public static void startWithOptions(final Intent intent, EasyTransitionOptions options) {
        options.captureViewAttrs();
        intent.putParcelableArrayListExtra("easy_transition_options", options.getViewAttrs());
        Activity activity = options.getActivity();
        activity.startActivity(intent);
        // Passing 0, 0 turns off the activity window animation, so only the shared-view animation
        // is seen.
        activity.overridePendingTransition(0, 0);
    }
}
