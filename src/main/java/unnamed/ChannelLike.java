/*
 * Describes a closable channel with a send that takes a completion, a trySend, close handlers, and
 * a static helper that supplies close's default argument.
 */
package unnamed;

public interface ChannelLike {
    abstract class ChannelDefaults  {

        // Default-argument form of close: bit 0 of the mask means no cause was given.
        public static boolean close(ChannelLike channelLike, Throwable cause, int mask, Object superMarker) {
            // A non-null superMarker marks a super call, which is rejected through
            // Unsupported.fail.
            if (superMarker == null) {
                return channelLike.close((mask & 1) != 0 ? null : cause);
            }
            Unsupported.fail("Super calls with default arguments not supported in this target, function: close");
            return false;
        }
    }

    boolean close(Throwable cause);

    void invokeOnClose(gr3 handler);

    boolean isClosed();

    Object send(Object element, a42 completion);

    Object trySend(Object element);
}
