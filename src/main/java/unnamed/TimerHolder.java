/*
 * Keeps one shared countdown timer in a static field, with Companion starting and destroying it
 * and keeping it registered on RxBus while it is live. When the countdown finishes, the timer
 * dismisses any dialog it holds and, on the main executor, shows the dialog from
 * DialogHelper2.showAntiAdditionDialog over the top activity; confirming it moves the task to the
 * back. While registered, app background events cancel the countdown and foreground events restart
 * it and dismiss the dialog. startTimer must come first, since only a registered timer receives
 * these events.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.util.StaticMemory;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

public abstract class TimerHolder {

    /**
     * Null until startTimer runs and again after destroyTimer.
     */
    public static DialogCountdownTimer timer;
    public static final Companion Companion = new Companion(null);

    public final static DialogCountdownTimer getTimer() {
        return timer;
    }

    public static final void setTimer(DialogCountdownTimer timer) {
        TimerHolder.timer = timer;
    }

    public final static class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        public final DialogCountdownTimer currentTimer() {
            return TimerHolder.getTimer();
        }

        public final void storeTimer(DialogCountdownTimer timer) {
            TimerHolder.setTimer(timer);
        }

        public static final void unregisterTimer(DialogCountdownTimer timer) {
            if (RxBus.getInstance().isRegistered(timer)) {
                RxBus.getInstance().unregister(timer);
            }
        }

        public final void destroyTimer() {
            Logger2.log("lm", "timer destroy");
            DialogCountdownTimer timer = currentTimer();
            if (timer != null) {
                timer.cancel();
                // The timer is cancelled at once, but RxBus unregistration happens on the main
                // thread: posted there from other threads, done directly otherwise.
                if (Thread.currentThread() != Looper.getMainLooper()
                        .getThread()) {
                    new Handler(Looper.getMainLooper()).post(() -> unregisterTimer(timer));
                } else if (RxBus.getInstance()
                        .isRegistered(timer)) {
                    RxBus.getInstance().unregister(timer);
                }
                // The field is cleared right away, even if the posted unregistration has not run
                // yet.
                storeTimer(null);
            }
        }

        public final void startTimer() {
            Logger2.log("lm", "timer init");
            // Any previous timer is cancelled and unregistered first, so the old countdown stops
            // and receives no further events.
            CountDownTimer previous = currentTimer();
            if (previous != null) {
                previous.cancel();
                if (RxBus.getInstance()
                        .isRegistered(previous)) {
                    RxBus.getInstance().unregister(previous);
                }
            }
            // The countdown lasts StaticMemory.cacheExpireMs with ticks every reportIntervalMs;
            // onTick does nothing, so only the end matters.
            DialogCountdownTimer newTimer = new DialogCountdownTimer(StaticMemory.cacheExpireMs, StaticMemory.reportIntervalMs);
            RxBus.getInstance().register(newTimer);
            newTimer.start();
            storeTimer(newTimer);
        }
    }

    public final static class DialogCountdownTimer extends CountDownTimer {

        public CommonDialog2 dialog;

        public DialogCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            Logger2.log("lm", "onFinish ");
            // The countdown is stopped and the old dialog is dismissed before a new one is shown.
            cancel();
            CommonDialog2 current = dialog;
            if (current != null) {
                current.dismiss();
            }
            // showDialog is queued on the main executor because it touches activities and
            // fragments.
            ThreadPoolManager.getInstance()
                    .getMainExecutor()
                    .execute(() -> showDialog(this));
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onAppBackgroudEvent(AppLifecycleCallbacks.LifecycleEvent event) {
            event.getClass();
            Activity topActivity = ActivityStack.getInstance().getTopActivity();
            // Events are ignored while the top activity is finishing or destroyed; a missing top
            // activity does not block them.
            if (topActivity != null) {
                if (topActivity.isFinishing()) {
                    return;
                }
            }

            if (topActivity != null) {
                if (topActivity.isDestroyed()) {
                    return;
                }
            }

            boolean reusable = event.sessionRenewed;
            if (event.isBackground()) {
                Logger2.log("lm", "isSwitchToBackground + " + this);
                cancel();
            } else if (event.isForeground()) {
                Logger2.log("lm", "isSwitchToForeground + " + this);
                // Returning to the foreground restarts the countdown from its full duration, since
                // CountDownTimer.start begins anew, and drops any open dialog.
                start();
                CommonDialog2 current = dialog;
                if (current != null) {
                    current.dismiss();
                }
                dialog = null;
            }
        }

        public static void showDialog(final DialogCountdownTimer clazz) {
            final FragmentActivity topActivity = (FragmentActivity) ActivityStack.getInstance().getTopActivity();
            // A dialog appears only for a live top activity, and for a BaseActivity only while it
            // is in the foreground; otherwise nothing is shown and the timer stays finished.
            if (topActivity != null && !topActivity.isFinishing() && !topActivity.isDestroyed()
                    && (!(topActivity instanceof BaseActivity) || ((BaseActivity) topActivity).isForegroud)) {
                CommonDialog2 dialog = DialogHelper2.showAntiAdditionDialog(topActivity, new BaseDialogFragment.DialogListener() {
                    @Override
                    public void onCancel(BaseDialogFragment fragment) {
                    }

                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onConfirm(BaseDialogFragment fragment) {
                        Logger2.log("noma", "onConfirmClicked + " + DialogCountdownTimer.getDialog(clazz));
                        if (fragment != null) fragment.dismiss();
                        // Confirming clears the stored dialog and sends the task to the back; the
                        // countdown is not restarted here, but the next foreground event restarts
                        // it.
                        DialogCountdownTimer.setDialog(clazz, (CommonDialog2) null);
                        topActivity.moveTaskToBack(true);
                    }
                });
                // The returned dialog is stored before showing, so onFinish and foreground events
                // can dismiss it.
                clazz.dialog = dialog;
                if (dialog != null) {
                    BaseDialogFragment fragment = dialog;
                    if (fragment != null) fragment.show(topActivity);
                }
            }
        }

        /**
         * Static accessors let the anonymous listener read and clear the dialog of the timer that
         * showed it.
         */
        public static final CommonDialog2 getDialog(DialogCountdownTimer clazz) {
            return clazz.dialog;
        }

        public static final void setDialog(DialogCountdownTimer clazz, CommonDialog2 commonDialog) {
            clazz.dialog = commonDialog;
        }
    }
}
