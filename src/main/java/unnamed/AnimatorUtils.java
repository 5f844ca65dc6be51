package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;

public abstract class AnimatorUtils {
  /**
   * The id must name an animator resource, or the inflater throws.
   */
  public static Animator loadAnimator(Context context, int id) {
    return AnimatorInflater.loadAnimator(context, id);
  }
}
