/*
 * Does nothing for a null resource. With no earlier exception, a close failure propagates.
 * Otherwise the close failure is attached to the earlier exception as suppressed, so the earlier
 * exception is not lost.
 */
package unnamed;

public abstract class CloseUtils {
    public static final void closeWithSuppression(AutoCloseable obj, Throwable exception) {
        if (obj != null) {
            if (exception == null) {
                ResourceCloser.close3(obj);
            } else {
                try {
                    ResourceCloser.close3(obj);
                } catch (Throwable closeException) {
                    ThrowableUtils.addSuppressed(exception, closeException);
                }
            }
        }

    }
}
