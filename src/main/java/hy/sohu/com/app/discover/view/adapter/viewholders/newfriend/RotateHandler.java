/*
 * Runs on the looper passed to it, which is the main looper in the guide holder, and acts only on
 * messages with what equal to 1 whose obj is a View. Each such message builds four rotation
 * animators that tip the view to 8, -8, 8 and -8 degrees and back to 0, and plays them as one set.
 * The listener added to the set posts the next message, so the loop continues until the handler's
 * queue is cleared.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.newfriend;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Shakes the view passed in a message and schedules the next shake when the animation ends.
 */
public final class RotateHandler extends Handler {

    public RotateHandler(Looper main) {
        super(main);
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 1) {
            // Throws ClassCastException if obj is not a View.
            View view = (View) msg.obj;

            ObjectAnimator objectAnimator1 =
                    ObjectAnimator.ofFloat(view, "rotation", 0F, 8F, 0, 0);
            ObjectAnimator objectAnimator2 =
                    ObjectAnimator.ofFloat(view, "rotation", 0F, -8F, 0, 0);
            ObjectAnimator objectAnimator3 =
                    ObjectAnimator.ofFloat(view, "rotation", 0F, +8F, 0, 0);
            ObjectAnimator objectAnimator4 =
                    ObjectAnimator.ofFloat(view, "rotation", 0F, -8F, 0, 0);

            AnimatorSet set = new AnimatorSet();
            // The four animators run one after another, in order.
            set.playSequentially(objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4);

            // The set's duration applies to each of its four children, so one full shake takes
            // about 1600 ms.
            set.setDuration(400);
            // A new listener is added for each shake and posts the next message when this set
            // ends.
            set.addListener(new RotateAnimatorListener(view, this));
            set.start();

        }

    }
}
