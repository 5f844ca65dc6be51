/*
 * Throws an IllegalArgumentException whose message joins first, second and value as strings, with
 * null written as "null".
 */
package unnamed;

public final class Preconditions3 {

    public static void throwIllegalArgument(Object first, Object second, int value) {
        throw new IllegalArgumentException(String.valueOf(first) + second + value);
    }
}
