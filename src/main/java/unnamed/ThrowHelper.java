/*
 * Throws an IllegalArgumentException whose message joins prefix, value and extra with no
 * separator, so ("index ", 5, " too big") reads "index 5 too big".
 */
package unnamed;

public final class ThrowHelper {
    public static void throwIllegalArgument(String prefix, int value, Object extra) {
        String exceptionMessage = new StringBuilder(prefix).append(value).append(extra).toString();
        throw new IllegalArgumentException(exceptionMessage);
    }
}
