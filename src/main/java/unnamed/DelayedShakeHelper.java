/*
 * Shakes a view again and again on the main thread. Two seconds after start it wobbles through
 * four rotation swings, and two seconds after each wobble ends it wobbles again, until stop. One
 * shared instance is reached through Companion.getInstance and SingletonHolder. Each scheduled
 * message carries the handler's generation at the time it was made. stop raises the generation and
 * removes pending messages, so an animation running at that moment does not reschedule when it
 * ends. Two start calls queue two independent loops.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

public final class DelayedShakeHelper {
    public static final Companion Companion;
    public final Handler handler;

    public static final class Companion {
        public Companion() {

        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final DelayedShakeHelper getInstance() {
            return SingletonHolder.INSTANCE.getHelper();
        }
    }

    public static final class SingletonHolder {
        public static final SingletonHolder INSTANCE = new SingletonHolder();
        public static final DelayedShakeHelper helper = new DelayedShakeHelper();

        public final DelayedShakeHelper getHelper() {
            return helper;
        }
    }

    public static final class ShakeHandler extends Handler {
        /**
         * Written by stop and read on the main looper when an animation ends; volatile makes the
         * new value visible across threads.
         */
        volatile int generation;

        public ShakeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {

            if (message.what == 1) {
                Object obj = message.obj;

                final View view = (View) obj;
                final int gen = message.arg1;
                // Each swing goes 0 to 8 or -8 degrees and back to 0, then holds 0 for the last of
                // its three equal intervals.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 8.0f, 0.0f, 0.0f);
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "rotation", 0.0f, -8.0f, 0.0f, 0.0f);
                ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 8.0f, 0.0f, 0.0f);
                ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(view, "rotation", 0.0f, -8.0f, 0.0f, 0.0f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(objectAnimator, objectAnimator2, objectAnimator3, objectAnimator4);
                // AnimatorSet.setDuration applies to each child, so each swing takes 400 ms and a
                // full shake of four swings takes 1.6 s.
                animatorSet.setDuration(400);


                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // A loop whose generation is stale stops here without scheduling another
                        // message.
                        view.clearAnimation();
                        if (gen != generation) {
                            return;
                        }

                        // shake again after the delay
                        Message message = new Message();
                        message.what = 1;
                        message.obj = view;
                        message.arg1 = gen;
                        // The delay counts from the end of the shake, so shakes start about 3.6 s
                        // apart (1.6 s animation plus 2 s wait).
                        sendMessageDelayed(message, 2 * 1000);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                animatorSet.start();

            }

        }

    }

    public DelayedShakeHelper() {
        // Bound to the main looper so the animations run on the UI thread whatever thread calls
        // start.
        this.handler = new ShakeHandler(Looper.getMainLooper());
    }

    public final void start(View view) {

        Message message = new Message();
        message.what = 1;
        message.obj = view;
        // Stamping the current generation lets a later stop invalidate this loop.
        message.arg1 = ((ShakeHandler) this.handler).generation;
        this.handler.sendMessageDelayed(message, 2 * 1000);
    }
    public final void stop() {
        ((ShakeHandler) this.handler).generation++;
        // The null token removes every pending message and callback, across all views.
        this.handler.removeCallbacksAndMessages(null);
    }

    static {
        Companion companion = new Companion((DefaultConstructorMarker) null);
        Companion = companion;
    }
}
