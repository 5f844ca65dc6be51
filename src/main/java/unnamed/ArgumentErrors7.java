/*
 * Throws an IllegalArgumentException whose message is the given text followed by both values
 * joined with " and ".
 */
package unnamed;

public final class ArgumentErrors7 {
    public static void throwIllegalArgument(String message, Object a, Object b) {
        throw new IllegalArgumentException(new StringBuilder(message).append(a).append(" and ").append(b).toString());
    }
}
