/*
 * Closes a Closeable the way Kotlin's use block does. With no pending cause, a close failure
 * propagates; otherwise the failure is added to the cause as suppressed. A null closeable is
 * ignored.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public abstract class CloseablesKt {

    public static final void closeFinally(Closeable closeable, Throwable cause) {
        if (closeable != null) {
            if (cause == null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    // sneakyThrow throws by itself; the throw keyword only satisfies the compiler.
                    throw sneakyThrow(e);
                }
            } else {
                try {
                    closeable.close();
                } catch (Throwable closeException) {
                    // Throwable is caught, so no close failure can replace the original cause.
                    cause.addSuppressed(closeException);
                }

            }
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the checked exception escapes unchecked.
        throw (T) thrown;
    }
}
