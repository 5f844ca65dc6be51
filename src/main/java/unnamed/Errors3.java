/*
 * Throws an IllegalArgumentException whose message is s with d appended, so ("size ", 3) gives
 * "size 3".
 */
package unnamed;

public final class Errors3 {
    public static void throwIllegalArgument(String s, int d) {
        String message = new StringBuilder(s).append(d).toString();
        throw new IllegalArgumentException(message);
    }
}
