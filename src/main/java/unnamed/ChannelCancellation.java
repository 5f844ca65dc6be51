/*
 * Cancels a channel after its consumer finished. A null cause passes null to b, and a cause that
 * is already a CancellationException is passed through unchanged. Any other cause is wrapped
 * through w23.a with a fixed message.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public abstract class ChannelCancellation {
    public static final void cancelConsumed(vk7 channel, Throwable th) {
        CancellationException cancellationException = null;
        if (th != null) {
            if (th instanceof CancellationException) {
                cancellationException = (CancellationException) th;
            }
            if (cancellationException == null) {
                cancellationException = w23.a("Channel was consumed, consumer had failed", th);
            }
        }
        channel.b(cancellationException);
    }
}
