/*
 * Helper that turns any message object into a thrown AssertionError.
 */
package unnamed;

public final class Asserts {
    public static void fail(Object message) {
        throw new AssertionError(message);
    }
}
