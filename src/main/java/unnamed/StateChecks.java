/*
 * Throws an IllegalStateException whose message is the text followed by the value.
 */
package unnamed;

public final class StateChecks {
    public static void throwIllegalState(String message, int value) {
        throw new IllegalStateException((new StringBuilder(message)).append(value).toString());
    }
}
