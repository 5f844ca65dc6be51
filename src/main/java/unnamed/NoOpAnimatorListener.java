/*
 * Animator listener whose four callbacks all do nothing; the holder's constructor attaches it to
 * the like animation.
 */
package unnamed;

import android.animation.Animator;

public final class NoOpAnimatorListener implements Animator.AnimatorListener {
  @Override
  public void onAnimationStart(Animator animator) {
  }

  @Override
  public void onAnimationEnd(Animator animator) {
  }

  @Override
  public void onAnimationCancel(Animator animator) {
  }

  @Override
  public void onAnimationRepeat(Animator animator) {
  }
}
