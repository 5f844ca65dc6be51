/*
 * Static logging front end over android.util.Log. It prefixes tags with WALogger, compares
 * logLevel against Log priority constants, and formats with String.format only when arguments are
 * given. After each emitted line it passes any throwable to a replaceable handler. The static
 * block raises the level to 10, above Log.ERROR (6), so nothing is logged until setLogLevel lowers
 * it. For example, setLogLevel(5) enables warn and error but not debug.
 */
package unnamed;

import android.util.Log;

public abstract class WaLogger {
    public static LoggerTag LOCK = new LoggerTag((byte) 0);
    /**
     * The initializer's 6 is overwritten to 10 by resetLevel in the static block, which runs after
     * field initializers.
     */
    public static int logLevel = 6;
    public static LogCallback handler;

    static {
        resetLevel();
        // The default handler prints the stack trace only when the flag is false. Every log method
        // here passes true, so by default it prints nothing for them.
        handler = WaLogger::printIfUnhandled;
    }

    private static void printIfUnhandled(boolean handlerNotified, Throwable e) {
        if (e != null && !handlerNotified) {
            e.printStackTrace();
        }
    }

    public static void resetLevel() {
        logLevel = 10;
    }

    public interface LogCallback {
        void handle(boolean handlerNotified, Throwable e);
    }

    public static String tagFor(String tag) {
        // A null tag gives plain "WALogger". The tag "net" gives "WALogger-net".
        if (tag == null) {
            return "WALogger";
        }
        return "WALogger-" + tag;
    }

    public static void notifyHandler(boolean deliver, Throwable e) {
        // Skips when the handler was cleared or there is no throwable, so plain messages never
        // reach the handler.
        if (handler != null && e != null) {
            handler.handle(deliver, e);
        }
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void warn(String tag, String message, Object... args) {
        warnWithThrowable(tag, null, message, args);
    }

    public static void warnWithThrowable(String tag, Throwable throwable, String message, Object... args) {
        String finalTag = tagFor(tag);
        if (logLevel <= Log.WARN) {
            // Without args the message is used verbatim, so a literal % in it is not treated as a
            // format specifier.
            String finalMessage = args.length > 0 ? String.format(message, args) : message;
            Log.w(finalTag, finalMessage, throwable);
            notifyHandler(true, throwable);
        }
    }

    public static void debugWithThrowable(String tag, Throwable throwable, String message, Object... args) {
        String finalTag = tagFor(tag);
        if (logLevel <= Log.DEBUG) {
            String finalMessage = args.length > 0 ? String.format(message, args) : message;
            Log.d(finalTag, finalMessage, throwable);
            notifyHandler(true, throwable);
        }
    }

    /**
     * Holds no state. The byte constructor ignores its argument and delegates to the no-arg one.
     */
    public static final class LoggerTag {
        public LoggerTag() {
        }

        public LoggerTag(byte marker) {
            this();
        }
    }

    public static void error(String tag, String message, Object... args) {
        errorWithThrowable(tag, null, message, args);
    }

    public static void debug(String tag, String message, Object... args) {
        debugWithThrowable(tag, null, message, args);
    }

    public static void errorWithThrowable(String tag, Throwable throwable, String message, Object... args) {
        String finalTag = tagFor(tag);
        if (logLevel <= Log.ERROR) {
            String finalMessage = args.length > 0 ? String.format(message, args) : message;
            Log.e(finalTag, finalMessage, throwable);
            notifyHandler(true, throwable);
        }
    }
}
