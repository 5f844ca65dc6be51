/*
 * Sends log lines to logcat: every public method ends in write with a priority, an optional tag
 * and an optional throwable. The many names differ only in level and in whether they take a tag;
 * calls without a tag log under DEFAULT_TAG. The single-throwable report names log at error level
 * under REPORT_TAG. Nothing is buffered or filtered, so each call reaches Log.println at once.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log facade: every level goes to logcat under the caller's tag, and the report calls
 * log a throwable with its stack trace under {@link #REPORT_TAG}.
 */
public final class Logger2 {
    /**
     * write uses this whenever the tag is null, which covers every overload that takes no tag.
     */
    public static final String DEFAULT_TAG = "HyApp";
    /**
     * Tag of report() and of logError with host and url, so thrown errors can be filtered apart
     * from ordinary lines.
     */
    public static final String REPORT_TAG = "HyReport";

    private Logger2() {
    }

    /**
     * Builds the line from the message text and puts the stack trace on the next line when t is
     * given; a null msg prints as "null".
     */
    private static void write(int priority, String tag, Object msg, Throwable t) {
        String text = String.valueOf(msg);
        if (t != null) {
            // Log.getStackTraceString gives an empty string when the chain holds an
            // UnknownHostException, so such errors show only their message line.
            text = text + '\n' + Log.getStackTraceString(t);
        }
        // The null-tag fallback sits here rather than in each overload; for example d(null, "x")
        // logs "x" at debug under HyApp.
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
    }

    /** Logs a throwable with its stack trace; the report names below all end here. */
    public static void report(Throwable t) {
        // With t null the line is the word null and carries no trace; otherwise toString() gives
        // the class and message, and write appends the trace.
        write(Log.ERROR, REPORT_TAG, t == null ? "null" : t.toString(), t);
    }

    // verbose / debug
    public static void verbose(String tag, Object msg) { write(Log.VERBOSE, tag, msg, null); }
    /**
     * trace is the same as verbose: both log at VERBOSE.
     */
    public static void trace(String tag, Object msg) { write(Log.VERBOSE, tag, msg, null); }
    public static void d(String tag, Object msg) { write(Log.DEBUG, tag, msg, null); }
    public static void d(Object msg) { write(Log.DEBUG, null, msg, null); }
    public static void debug(String tag, Object msg) { write(Log.DEBUG, tag, msg, null); }
    public static void debug(Object msg) { write(Log.DEBUG, null, msg, null); }
    public static void log(String tag, Object msg) { write(Log.DEBUG, tag, msg, null); }
    public static void log(Object msg) { write(Log.DEBUG, null, msg, null); }
    public static void logD(String tag, Object msg) { write(Log.DEBUG, tag, msg, null); }
    public static void logDebug(String tag, Object msg) { write(Log.DEBUG, tag, msg, null); }
    public static void b(String tag, Object msg) { write(Log.DEBUG, tag, msg, null); }
    public static void c(String tag, Object msg) { write(Log.DEBUG, tag, msg, null); }
    public static void f(String tag, Object msg) { write(Log.DEBUG, tag, msg, null); }
    public static void print(String tag, Object msg) { write(Log.DEBUG, tag, msg, null); }
    public static void print(Object msg) { write(Log.DEBUG, null, msg, null); }

    // info
    public static void i(String tag, Object msg) { write(Log.INFO, tag, msg, null); }
    /**
     * The only info overload that attaches a throwable's stack trace.
     */
    public static void i(String tag, Object msg, Throwable t) { write(Log.INFO, tag, msg, t); }
    public static void info(String tag, Object msg) { write(Log.INFO, tag, msg, null); }
    public static void info(Object msg) { write(Log.INFO, null, msg, null); }
    public static void logI(String tag, Object msg) { write(Log.INFO, tag, msg, null); }
    public static void logInfo(String tag, Object msg) { write(Log.INFO, tag, msg, null); }
    public static void infoException(String tag, Object msg) { write(Log.INFO, tag, msg, null); }
    public static void iForComp10201304(String tag, Object msg) { write(Log.INFO, tag, msg, null); }
    public static void iForComp10201304(Object msg) { write(Log.INFO, null, msg, null); }

    // warn
    public static void w(String tag, Object msg) { write(Log.WARN, tag, msg, null); }
    public static void warn(String tag, Object msg) { write(Log.WARN, tag, msg, null); }
    /**
     * The only warn overload that carries a stack trace.
     */
    public static void warn(String tag, Object msg, Throwable t) { write(Log.WARN, tag, msg, t); }

    // error
    public static void e(String tag, Object msg) { write(Log.ERROR, tag, msg, null); }
    public static void e(Object msg) { write(Log.ERROR, null, msg, null); }
    public static void e(Throwable t) { report(t); }
    /**
     * Unlike e(Throwable), this overload logs msg under DEFAULT_TAG with the trace, not under
     * REPORT_TAG.
     */
    public static void e(Throwable t, Object msg) { write(Log.ERROR, null, msg, t); }
    public static void error(String tag, Object msg) { write(Log.ERROR, tag, msg, null); }
    public static void error(String tag, Object msg, Throwable t) { write(Log.ERROR, tag, msg, t); }
    public static void error(Object msg) { write(Log.ERROR, null, msg, null); }
    public static void error(Throwable t) { report(t); }
    public static void logError(String tag, Object msg) { write(Log.ERROR, tag, msg, null); }
    public static void logError(String tag, Object msg, Throwable t) { write(Log.ERROR, tag, msg, t); }
    public static void logError(Object msg) { write(Log.ERROR, null, msg, null); }
    public static void logError(Throwable t) { report(t); }
    /**
     * The line is host and url joined by one space, for example "api.example /feeds", with t's
     * trace below; null parts print as "null".
     */
    public static void logError(Throwable t, String host, String url) { write(Log.ERROR, REPORT_TAG, host + ' ' + url, t); }
    public static void logFailure(String tag, Object msg) { write(Log.ERROR, tag, msg, null); }
    /**
     * errorWithException and exception behave the same as error(tag, msg, t).
     */
    public static void errorWithException(String tag, Object msg, Throwable t) { write(Log.ERROR, tag, msg, t); }
    public static void exception(String tag, Object msg, Throwable t) { write(Log.ERROR, tag, msg, t); }

    // report names
    public static void reportError(Throwable t) { report(t); }
    /**
     * Every name from here down is a plain alias of report(Throwable).
     */
    public static void reportException(Throwable t) { report(t); }
    public static void reportThrowable(Throwable t) { report(t); }
    public static void logThrowable(Throwable t) { report(t); }
    public static void logException(Throwable t) { report(t); }
    public static void logE(Throwable t) { report(t); }
    public static void postBuglyException(Throwable t) { report(t); }
    public static void printError(Throwable t) { report(t); }
    public static void printThrowable(Throwable t) { report(t); }
    public static void printeException(Throwable t) { report(t); }
    public static void j(Throwable t) { report(t); }
}
