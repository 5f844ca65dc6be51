/*
 * Steps through a fixed list of millisecond delays, repeating the last one once the list is used
 * up, and records when the current delay ends on the monotonic nanoTime clock. The constructor
 * already consumes the first value; isPending reports whether that deadline is still ahead.
 */
package unnamed;

public class TimedSequence {
    public final long[] values;
    public int index;
    public long lastValue;
    public long expiresAt;

    public TimedSequence(long[] values) {
        if (values == null || values.length == 0) {
            ArgumentChecks.fail();
            throw null;
        }
        this.values = values;
        next();
    }

    public final long nowMillis() {
        return System.nanoTime() / 1000000;
    }

    public long next() {
        long result;
        if (values == null) {
            result = lastValue;
        } else {
            result = values[index];
            // With values 100 and 200, the constructor takes 100 and each later call returns 200,
            // since the index stops at the last slot.
            if (index < values.length - 1) {
                index++;
            }
        }
        expiresAt = nowMillis() + result;
        return result;
    }

    public boolean isPending() {
        return nowMillis() < expiresAt;
    }
}
