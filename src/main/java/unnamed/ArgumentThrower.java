/*
 * Builds a message by appending a long value to a prefix, then throws it as an
 * IllegalArgumentException.
 */
package unnamed;

public final class ArgumentThrower {

    public static void throwWithValue(String s, long l) {
        StringBuilder stringbuilder = new StringBuilder(s);
        stringbuilder.append(l);
        throw new IllegalArgumentException(stringbuilder.toString());
    }
}
