/*
 * Always throws a NumberFormatException whose message is prefix followed by value.
 */
package unnamed;

public final class NumberFormatThrower {
    public static void throwNumberFormat(String prefix, Object value) {
        String str = prefix + value;
        throw new NumberFormatException(str);
    }
}
