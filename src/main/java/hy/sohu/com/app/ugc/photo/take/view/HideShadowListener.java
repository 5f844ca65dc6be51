/*
 * Animation listener that hides the activity's capture flash overlay (taking_shadow, set GONE)
 * once its animation has finished all repeats; the start and repeat callbacks do nothing, so the
 * overlay stays visible throughout the fade.
 */
package hy.sohu.com.app.ugc.photo.take.view;

import android.view.View;
import android.view.animation.Animation;

public class HideShadowListener implements Animation.AnimationListener {

    private final TakePhotoActivity activity;

    public HideShadowListener(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.taking_shadow.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
