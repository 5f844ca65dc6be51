package com.sohu.kan.controllers.tweet.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;

/**
 * Enter and exit effect of a page opened from a preview (started with
 * ActivityOptionsCompatICS.makeScaleUpAnimation): the page content scales and fades in when
 * it opens and back out before it finishes.
 */
public class TransitionCompat {

    private static final float START_SCALE = 0.6f;
    private static long sAnimDuration = 300;

    public static void setAnimDuration(long duration) {
        sAnimDuration = duration;
    }

    /**
     * @param layoutId the page's content layout, already set with setContentView
     */
    public static void startTransition(Activity activity, int layoutId) {
        View content = activity.findViewById(android.R.id.content);
        content.setAlpha(0f);
        content.setScaleX(START_SCALE);
        content.setScaleY(START_SCALE);
        content.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(sAnimDuration).setListener(null).start();
    }

    /**
     * Plays the effect backwards, then finishes the page without the window animation.
     *
     * @param type kind of exit; each plays the same effect here
     */
    public static void finishAfterTransition(final Activity activity, int type) {
        View content = activity.findViewById(android.R.id.content);
        content.animate().alpha(0f).scaleX(START_SCALE).scaleY(START_SCALE).setDuration(sAnimDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }).start();
    }
}
