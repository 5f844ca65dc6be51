/*
 * Declares what an image preview must support: showing an image, animating in and out with a
 * Transform callback, attaching a SohuScreenView, showing and hiding, pausing, resuming and
 * release.
 */
package unnamed;

import android.animation.Animator;

import com.valsaro.api.SohuScreenView;

import hy.sohu.com.ui_lib.image_prew.ImageInfo;

public interface ImagePreviewController {

    void showImage(final ImageInfo imageInfo);

    void animateIn(final ImageInfo imageInfo, final SohuScreenView v, Animator.AnimatorListener animatorListener, final Transform call);

    void animateOut(final ImageInfo imageInfo, Animator.AnimatorListener animatorListener, final Transform call);

    void attachVideoView(SohuScreenView v);

    void show();

    void hide();

    void onResume();

    void onPause();

    void release();
}
