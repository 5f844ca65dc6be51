/*
 * Throws IllegalArgumentException whose message is the two values' string forms joined with no
 * separator.
 */
package unnamed;

public final class ArgumentErrors {
    public static void throwWithValues(Object obj, Object obj2) {
        String sb = new StringBuilder().append(obj).append(obj2).toString();
        throw new IllegalArgumentException(sb.toString());
    }
}
