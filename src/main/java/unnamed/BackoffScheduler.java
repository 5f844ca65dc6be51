/*
 * Tracks one TimedSequence per string key, each built from the delays array, which starts as the
 * shared five-step DELAYS_MS table. start creates a sequence for a new key and calls advance on an
 * existing one, isActive asks the key's sequence whether it is waiting, and remove drops and
 * returns it. Map access is locked on the map itself, but advance and isWaiting run outside that
 * lock.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class BackoffScheduler {

    public static final long[] DELAYS_MS;
    public final Map timers;
    public long[] delays;

    static {
        DELAYS_MS = new long[] { 5000L, 15000L, 60000L, 120000L, 300000L };
    }

    public BackoffScheduler() {
        this.delays = BackoffScheduler.DELAYS_MS;
        this.timers = new HashMap();
    }

    public TimedSequence remove(final String key) {
        synchronized (this.timers) {
            return (TimedSequence) this.timers.remove(key);
        }
    }

    public void start(final String key) {
        TimedSequence sequence;
        synchronized (this.timers) {
            sequence = (TimedSequence) this.timers.get(key);
        }
        if (sequence == null) {
            final TimedSequence created = new TimedSequence(this.delays);
            synchronized (this.timers) {
                // Looks again under the lock because another thread may have stored a sequence
                // since the first lookup; that stored one is then advanced and the newly built one
                // is dropped.
                sequence = (TimedSequence) this.timers.get(key);
                if (sequence == null) {
                    this.timers.put(key, created);
                    return;
                }
            }
        }
        // Already tracked: move on to the next delay.
        sequence.advance();
    }

    public boolean isActive(final String key) {
        TimedSequence sequence;
        synchronized (this.timers) {
            sequence = (TimedSequence) this.timers.get(key);
        }
        return sequence != null && sequence.isWaiting();
    }
}
