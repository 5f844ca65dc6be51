/*
 * Plain, unsynchronized counters for requests, errors, sent bytes and received bytes, stamped with
 * the creation time. Received bytes and errors accumulate, while sent bytes are overwritten.
 */
package unnamed;

import com.xiaomi.push.PushStatus;

public class TrafficCounters {
    public long errorCount;
    public long receivedBytes;
    public long requestCount;
    public long sentBytes;
    public final long startTime;

    public TrafficCounters() {
        this.startTime = System.currentTimeMillis();
    }

    public int getPushEnabled() {
        // Reports push status as 1 or 0 from the push library's global state, not from these
        // counters.
        return PushStatus.isEnabled() ? 1 : 0;
    }

    public long getSentBytes() {
        return this.sentBytes;
    }

    public void incrementRequestCount() {
        this.requestCount++;
    }

    public void setSentBytes(long sentBytes) {
        this.sentBytes = sentBytes;
    }

    public long getReceivedBytes() {
        return this.receivedBytes;
    }

    public void addReceivedBytes(long receivedBytes) {
        this.receivedBytes += receivedBytes;
    }

    public long getRequestCount() {
        return this.requestCount;
    }

    public void addErrorCount(long errorCount) {
        this.errorCount += errorCount;
    }

    public long getErrorCount() {
        return this.errorCount;
    }
}
