/*
 * Sets one view to GONE when the animation it listens to ends, so fadeOutView's fade finishes
 * before the view leaves the layout; start, repeat and cancel do nothing.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

public final class HideAfterAnimationListener implements Animator.AnimatorListener {
    public final View targetView;

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        targetView.setVisibility(View.GONE);
    }

    public HideAfterAnimationListener(View view) {
        targetView = view;
    }
}
