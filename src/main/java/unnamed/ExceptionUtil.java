/*
 * Throws an IllegalStateException whose message is the text followed by the object's string form,
 * so ("bad: ", 3) gives "bad: 3".
 */
package unnamed;

public final class ExceptionUtil {
    public static void throwIllegalState(String paramString, Object paramObject) {
        throw new IllegalStateException(new StringBuilder(paramString).append(paramObject).toString());
    }
}
