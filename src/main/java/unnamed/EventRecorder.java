/*
 * Contract for a recorder with start, stop, flush and shutdown calls, plus logging of counters,
 * event lists and bundles.
 */
package unnamed;

import android.os.Bundle;

public interface EventRecorder {
    void start();

    void stop();

    void flush();

    void logCounter(int category, int counterId, int value, long timestamp, int flags);

    void logEvent(int category, int eventId, EventList list, long timestamp, int flags);

    void logBundle(Bundle bundle);

    void shutdown();
}
