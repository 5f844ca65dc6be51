/*
 * Throws an IllegalArgumentException whose message is the text followed by the value and then the
 * detail.
 */
package unnamed;

public final class Checks {
    public static void throwIllegalArgument(String message, int value, Object detail) {
        throw new IllegalArgumentException((new StringBuilder(message)).append(value).append(detail).toString());
    }
}
