/*
 * Closes the shake loop. When the shake animation started by RotateHandler ends, this clears any
 * view animation and posts a new code-1 message with the same view, so the handler shakes it again
 * 2000 ms later. Start, cancel and repeat events are ignored.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.newfriend;

import android.animation.Animator;
import android.os.Message;
import android.view.View;

public final class RotateAnimatorListener implements Animator.AnimatorListener {

    public final View view;
    public final RotateHandler handler;

    public RotateAnimatorListener(View view, RotateHandler handler) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.clearAnimation();

        Message message = new Message();
        message.what = 1;
        message.obj = view;
        // A cancelled animator also reaches onAnimationEnd, so cancelling alone does not stop the
        // loop.
        handler.sendMessageDelayed(message, 2000);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
