/*
 * Wraps a java.util.Timer for fixed-rate tasks and keeps a cancelled flag. cancel stops and
 * discards the timer, since a cancelled Timer cannot be reused, and reset makes a fresh one.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public class RepeatingTimer {
    public Timer timer;
    public boolean cancelled;

    public RepeatingTimer() {
        this.timer = new Timer();
    }

    public void cancel() {
        Logger2.debug("WbTimer", "cancel");
        cancelled = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void reset() {
        Logger2.debug("WbTimer", "reset");
        cancelled = false;
        if (timer == null) {
            timer = new Timer();
        }
    }

    /**
     * While cancelled, the task is dropped silently; call reset first to schedule again.
     */
    public void schedule(TimerTask task, long delay, long interval) {
        if (cancelled) {
            Logger2.debug("WbTimer", "timer cancelled,no need go on.");
            return;
        }

        timer.scheduleAtFixedRate(task, delay, interval);
    }
}
