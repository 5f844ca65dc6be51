/*
 * Throws an IllegalArgumentException whose message is the text followed by the double.
 */
package unnamed;

public final class DoubleFailures {
    public final static void failWithValue(String str, double value) {
        throw new IllegalArgumentException(
                new StringBuilder(str).append(value).toString()
        );
    }
}
