/*
 * Throws a checked IOException, whose message is str followed by obj, from a method that declares
 * no checked exceptions.
 */
package unnamed;

import java.io.IOException;

public final class IoThrowUtils {

    public static void throwIOException(String str, Object obj) {
        try {
            throw new IOException(str + obj);
        } catch(final Throwable ex) {
            // sneakyThrow never returns normally; the throw keyword only ends this path.
            throw sneakyThrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
