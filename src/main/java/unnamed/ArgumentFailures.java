/*
 * Throws an IllegalArgumentException whose message is the given text followed by both values.
 */
package unnamed;

public final class ArgumentFailures {
    public final static void fail(String message, Object a, Object b) {
        StringBuilder msg = new StringBuilder(message)
                .append(a)
                .append(b);
        throw new IllegalArgumentException(msg.toString());
    }
}
