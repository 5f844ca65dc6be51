/*
 * Always throws an SSLPeerUnverifiedException whose message is the given text followed by the
 * value's string form.
 */
package unnamed;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class ExceptionThrower3 {
    public static void throwWithMessage(String message, Object value) throws SSLPeerUnverifiedException {
        throw new SSLPeerUnverifiedException(new StringBuilder(message).append(value).toString());
    }
}
