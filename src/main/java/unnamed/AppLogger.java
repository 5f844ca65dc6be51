package unnamed;

/**
 * A hub that delegates logging work to the current <strong>logger</strong>.
 */
public abstract class AppLogger {

    /**
     * Public and static; replacing it redirects all four methods, which read it on every call.
     */
    public static LogSink logger = new DefaultLogSink();

    public static void logInfo(String message) {
        logger.info(message);
    }

    public static void logDebug(String message) {
        logger.debug(message);
    }

    /**
     * @param message Message to be logged.
     * @param e Exception that helps debugging.
     */
    public static void logWarning(String message, Throwable e) {
        logger.warning(message, e);
    }

    /**
     * @param message Message to be logged.
     * @param e Exception that helps debugging.
     */
    public static void logException(String message, Throwable e) {
        logger.exception(message, e);
    }
}
