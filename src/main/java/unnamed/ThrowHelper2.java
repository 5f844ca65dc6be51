/*
 * Throws IllegalStateException whose message is str followed by result, for example "code " and 5.
 */
package unnamed;

public final class ThrowHelper2 {
    public static void throwWithMessage(String str, int result) {
        StringBuilder builder = new StringBuilder(str);
        throw new IllegalStateException(builder.append(result).toString());
    }
}
