/*
 * Helpers returning their argument unchanged, or null typed as T.
 */
package unnamed;

public abstract class ObjectUtils2 {
    public static <T> T identity(final T src) {
        return src;
    }
    public static <T> T empty() {
        return (T)null;
    }
}
