/*
 * Throws IllegalArgumentException whose message is the given text with the value appended directly
 * after it, with no separator.
 */
package unnamed;

public final class ArgumentErrors2 {

    public static void throwIllegalArgument(String message, Object value) {
        StringBuilder sb = new StringBuilder(message);
        sb.append(value);
        String text = sb.toString();
        throw new IllegalArgumentException(text);
    }
}
