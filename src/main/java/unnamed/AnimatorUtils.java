/*
 * Builds translation-Y slide animators for showing and hiding a view, plus a thin wrapper that
 * inflates an animator resource. Both slide helpers share createSlideAnimator and differ only in
 * which end the height offset sits at.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.view.View;
import android.content.Context;

public abstract class AnimatorUtils {
  public static Animator loadAnimator(Context context, int id) {
    return AnimatorInflater.loadAnimator(context, id);
  }

  /**
   * Slides the view up from height pixels below its place into it.
   */
  public static ObjectAnimator createShowAnimator(View view, int height, int duration, Animator.AnimatorListener listener) {
    return createSlideAnimator(view, height, 0, duration, listener);
  }

  /**
   * Slides the view down by height pixels, out of sight.
   */
  public static ObjectAnimator createHideAnimator(View view, int height, int duration, Animator.AnimatorListener listener) {
    return createSlideAnimator(view, 0, height, duration, listener);
  }

  /**
   * Animates TRANSLATION_Y in pixels from from to to over duration milliseconds. The animator is
   * returned unstarted, so the caller must call start(). A null listener is simply not attached.
   */
  private static ObjectAnimator createSlideAnimator(View view, float from, float to, int duration, Animator.AnimatorListener listener) {
    ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to);
    animator.setDuration(duration);
    if (listener != null) {
      animator.addListener(listener);
    }
    return animator;
  }
}
