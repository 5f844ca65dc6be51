package unnamed;

/**
 * Throws for a broken precondition: report and illegalArgument for a bad argument, fail for a
 * call made in the wrong state. The message is the text followed by the offending value, if any.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void report(String message, Object value) {
        throw new IllegalArgumentException(message + value);
    }

    public static void illegalArgument(String message, Object value) {
        throw new IllegalArgumentException(message + value);
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(String message, Object value) {
        throw new IllegalStateException(message + value);
    }
}
