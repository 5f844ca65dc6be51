/*
 * Growable circular queue of values tagged with strictly increasing timestamps, held in two
 * parallel arrays that share one head index and count. push clears the whole buffer when the new
 * timestamp is not later than the newest one, doubles capacity when full, then appends. Readers
 * remove entries from the oldest end: poll takes one, pollBefore returns the newest entry at or
 * before a time, and pollExpired may also take the next later one. The public operations
 * synchronize on the buffer.
 */
package unnamed;

import java.util.Arrays;

public final class TimestampedRingBuffer {
    public long[] timestamps;

    public Object[] values;

    public int head;

    public int count;

    public TimestampedRingBuffer() {
        this(10);
    }

    public TimestampedRingBuffer(int capacity) {
        this.timestamps = new long[capacity];
        values = newValueArray(capacity);
    }

    public static Object[] newValueArray(int length) {
        return new Object[length];
    }

    public synchronized void push(long timestamp, Object value) {
        this.clearIfOutOfOrder(timestamp);
        this.grow();
        this.addLast(timestamp, value);
    }

    public final void addLast(long timestamp, Object value) {
        // Slot after the newest entry, wrapping modulo capacity; e.g. head 8, count 3 and capacity
        // 10 give slot 1.
        int i = (this.head + this.count) % this.values.length;
        this.timestamps[i] = timestamp;
        this.values[i] = value;
        ++this.count;
    }

    public synchronized void clear() {
        this.head = 0;
        this.count = 0;
        // Timestamps are left in place because count bounds what is read; values are nulled to
        // drop references.
        Arrays.fill(this.values, null);
    }

    public final void clearIfOutOfOrder(long timestamp) {
        if (this.count > 0) {
            long lastTimestamp = this.timestamps[(this.head + this.count - 1) % this.values.length];
            // An equal or older timestamp discards every stored entry, which keeps the stored
            // order strictly increasing.
            if (timestamp <= lastTimestamp) {
                this.clear();
            }
        }
    }

    public final void grow() {
        int capacity = this.values.length;
        // Doubling happens only when every slot is used; the wrapped contents are unrolled so the
        // oldest entry lands at index 0, e.g. capacity 4 with head 2 copies slots 2 and 3, then 0
        // and 1.
        if (this.count < capacity) return;
        int newCapacity = capacity * 2;
        long[] newTimestamps = new long[newCapacity];
        Object[] newValues = newValueArray(newCapacity);
        int length = capacity - this.head;
        System.arraycopy(this.timestamps, this.head, newTimestamps, 0, length);
        System.arraycopy(this.values, this.head, newValues, 0, length);
        if (this.head > 0) {
            System.arraycopy(this.timestamps, 0, newTimestamps, length, this.head);
            System.arraycopy(this.values, 0, newValues, length, this.head);
        }
        this.timestamps = newTimestamps;
        this.values = newValues;
        this.head = 0;
    }

    public synchronized Object pollExpired(long timestamp) {
        return drain(timestamp, false);
    }

    public synchronized Object poll() {
        if (this.count == 0) {
            return null;
        } else {
            return removeHead();
        }
    }

    public synchronized Object pollBefore(long timestamp) {
        return drain(timestamp, true);
    }

    // Removes entries up to the timestamp; unless pastOnly, also a later entry that is closer than the last one taken.
    public final Object drain(long timestamp, boolean pastOnly) {
        Object result = null;
        long minDelta = Long.MAX_VALUE;

        long delta;
        // With entries 10, 20, 30, 40 and target 28, 10 and 20 are removed (delta 8), then 30 too
        // because 2 < 8, after which minDelta is negative and 40 stops the loop, so 30 is
        // returned. With target 5 and pastOnly false, only 10 is taken.
        while(this.count > 0 && ((delta = timestamp - this.timestamps[this.head]) >= 0L || (!pastOnly && -delta < minDelta))) {
            minDelta = delta;
            result = removeHead();
        }

        return result;
    }

    public final Object removeHead() {
        Preconditions2.ensureState(this.count > 0);
        Object result = this.values[this.head];
        // The slot is nulled so the buffer no longer keeps the removed value reachable.
        this.values[this.head] = null;
        this.head = (this.head + 1) % this.values.length;
        this.count--;
        return result;
    }

    public synchronized int size() {
        return count;
    }
}
