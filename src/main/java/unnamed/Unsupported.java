/*
 * Always throws UnsupportedOperationException carrying the given message; fail never returns
 * normally.
 */
package unnamed;

public final class Unsupported {
    public static void fail(final String message) {
        throw new UnsupportedOperationException(message);
    }
}
