/*
 * Lets code throw a checked Exception with the given text without declaring it.
 */
package unnamed;

public final class SneakyThrow {

    public static void throwUnchecked(String text) {
        try {
            throw new Exception(text);
        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }
}
