/*
 * Routes error reports through a replaceable static sink, which by default logs at level 4 via
 * LogManager.
 */
package unnamed;

public abstract class Logger4 {
    /**
     * Public and non-final, so assigning another sink redirects every later log call.
     */
    public static ErrorSink delegate = new ErrorSink() {
        @Override
        public void report(String message, Throwable throwable) {
            LogManager.getInstance().log(4, message, throwable);
        }
    };

    public static void log(String message, Throwable throwable) {
        delegate.report(message, throwable);
    }

    public interface ErrorSink {
        void report(String message, Throwable throwable);
    }
}
