/*
 * Returns a new, empty NetworkEvent.Builder on each call.
 */
package unnamed;

import android.media.metrics.NetworkEvent;

public abstract class NetworkEventFactory {
    public static NetworkEvent.Builder newBuilder() {
        return new NetworkEvent.Builder();
    }
}
