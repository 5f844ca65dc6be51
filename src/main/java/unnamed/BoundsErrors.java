/*
 * Helper that always throws IndexOutOfBoundsException, with str followed by value as the message.
 */
package unnamed;

public final class BoundsErrors {
    public static void throwOutOfBounds(String str, long value) {
        throw new IndexOutOfBoundsException(new StringBuilder(str).append(value).toString());
    }
}
