/*
 * Wobbles the View carried by a message with what equal to 1, rotating it right, left, right,
 * left. When the set finishes, the handler posts an equal message to itself 2000 ms later, so a
 * single message starts a repeating cycle on this handler's looper.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

public final class ShakeHandler extends Handler {
    public ShakeHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(final Message message) {
        // Messages with any other what value are ignored.
        if (message.what == 1) {
            final View view = (View) message.obj;
            // Each animator goes 0 to 8 (or -8) degrees and back to 0, and the final 0 keyframe
            // holds the view at rest.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 8.0f, 0.0f,0.0f);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "rotation", 0.0f, -8.0f, 0.0f,0.0f);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 8.0f, 0.0f,0.0f);
            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(view, "rotation", 0.0f, -8.0f, 0.0f,0.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            // The four animators run one after another, in order.
            animatorSet.playSequentially(objectAnimator, objectAnimator2, objectAnimator3, objectAnimator4);
            // The duration applies to each of the four animators, so one shake lasts 1600 ms. With
            // the 2000 ms delay, a cycle starts every 3600 ms or so.
            animatorSet.setDuration(400L);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    view.clearAnimation();
                    // A new Message is built because the one being handled is recycled by the
                    // looper after dispatch.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = view;
                    ShakeHandler.this.sendMessageDelayed(msg, 2000L);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animatorSet.start();
        }
    }

}
