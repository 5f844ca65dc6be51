/*
 * Throws IllegalArgumentException with str, first, value and last appended in that order, with no
 * separators.
 */
package unnamed;

public final class ArgumentChecks2 {

    public static void throwIllegalArgument(String str, int first, Object value, int last) {
        throw new IllegalArgumentException(new StringBuilder(str).append(first).append(value).append(last).toString());
    }
}
