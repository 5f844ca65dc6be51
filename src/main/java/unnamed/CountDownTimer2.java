/*
 * Counts down from a fixed span, calling onTick about once per interval and onFinish at the end,
 * using one Handler message id. start records an end time on the elapsed-realtime clock and posts
 * the first message; each message works out the time left and posts the next one. cancel and the
 * handler share the object's lock and the cancelled flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimer2 {
    public final long countDownInterval;
    public boolean cancelled = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the timer, where every
     * tick and finish then runs.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimer2.this) {
                if (cancelled) {
                    return;
                }
                long millisInFuture = stopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisInFuture <= 0) {
                    onFinish();
                } else if (millisInFuture < countDownInterval) {
                    sendMessageDelayed(obtainMessage(1), millisInFuture);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisInFuture);
                    long delay = (lastTickStart + countDownInterval) - SystemClock.elapsedRealtime();
                    while(delay < 0) delay += countDownInterval;
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };

    public long stopTimeInFuture;
    public final long millisInFuture;

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    synchronized final public void cancel() {
        cancelled = true;
        handler.removeMessages(1);
    }

    synchronized final public CountDownTimer2 start() {
        cancelled = false;
        // Zero or negative spans finish at once, with no tick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    abstract public void onTick(long millisUntilFinished);
    abstract public void onFinish();
}
