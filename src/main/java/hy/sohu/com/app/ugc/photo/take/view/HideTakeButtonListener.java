/*
 * Animator listener that makes the activity's shutter button INVISIBLE when its Lottie animation
 * ends, so the button keeps its layout space; resetCaptureUi in the activity makes it visible
 * again. The start, cancel and repeat callbacks do nothing.
 */
package hy.sohu.com.app.ugc.photo.take.view;

import android.animation.Animator;
import android.view.View;

public class HideTakeButtonListener implements Animator.AnimatorListener {

    private final TakePhotoActivity activity;

    public HideTakeButtonListener(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.takeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
