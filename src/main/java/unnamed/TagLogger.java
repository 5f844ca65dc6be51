package unnamed;

import android.util.Log;

/**
 * minLevel is a single process-wide value, so setLevel affects every tag and every caller.
 */
public abstract class TagLogger {

    /**
     * With the default of DEBUG, verbose output appears only for tags that the platform enables
     * through Log.isLoggable.
     */
    public static int minLevel = Log.DEBUG;

    /**
     *
     * Sets the minimum level at which messages are logged for every tag.
     *
     */
    public static void setLevel(int minLevel){
        TagLogger.minLevel = minLevel;
    }

    /**
     *
     * Reset the log level to its default.
     */
    public static void resetLevel(){
        TagLogger.minLevel = Log.DEBUG;
    }

    /**
     * Returns the tag unchanged. Every method passes its tag through here, so a change here
     * applies to all of them.
     */
    public static String tag(String tag){
        return tag;
    }

    // A level is logged when it reaches the minimum level or the tag is loggable at it.
    public static boolean isLoggable(String prefixedTag, int level){

        // Either condition logs the message. Raising minLevel cannot silence a tag that
        // Log.isLoggable enables. Log.isLoggable is consulted only when the level is below
        // minLevel. Example: with minLevel WARN, an info message appears only if the tag is
        // enabled for INFO.
        return minLevel <= level || Log.isLoggable(prefixedTag, level);
    }

    /**
     * Tag the given message as a debug logging message.
     *
     * @param tag the tag which the message is to be associated with
     * @param msg The message to be logged
     *
     */
    public static void debug(String tag,  String msg) {

        tag = tag(tag);

        if (isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg);
        }
    }

    /**
     * Tag the given message as a debug logging message including a throwable.
     *
     * @param tag the tag which the message is to be associated with
     * @param msg The message to be logged
     * @param t   The Throwable which will be logged
     *
     */
    public static void debugWithThrowable(String tag, String msg, Throwable t) {

        tag = tag(tag);

        if (isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg, t);
        }
    }
    /**
     * Tag the given message as a error logging message.
     *
     * @param tag the tag which the message is to be associated with
     * @param msg The message to be logged
     *
     */
    public static void error(String tag,  String msg) {

        tag = tag(tag);

        if (isLoggable(tag, Log.ERROR)) {
            Log.e(tag, msg);
        }
    }

    /**
     * Tag the given message as a error logging message including a throwable.
     *
     * @param tag the tag which the message is to be associated with
     * @param msg The message to be logged
     * @param t   The Throwable which will be logged
     *
     */
    public static void errorWithThrowable(String tag, String msg, Throwable t) {

        tag = tag(tag);

        if (isLoggable(tag, Log.ERROR)) {
            Log.e(tag, msg, t);
        }
    }

    /**
     * Tag the given message as a information logging message.
     *
     * @param tag the tag which the message is to be associated with
     * @param msg The message to be logged
     *
     */
    public static void info(String tag,  String msg) {

        tag = tag(tag);

        if (isLoggable(tag, Log.INFO)) {
            Log.i(tag, msg);
        }
    }

    /**
     * Returns whether debug messages are logged for the given tag.
     *
     * @param tag the tag to check
     */
    public static boolean isDebugEnabled(String tag) {
        return isLoggable(tag(tag), Log.DEBUG);
    }

    /**
     * Returns whether verbose messages are logged for the given tag.
     *
     * @param tag the tag to check
     */
    public static boolean isVerboseEnabled(String tag) {
        // With the default level this returns true only through Log.isLoggable, because VERBOSE is
        // below DEBUG.
        return isLoggable(tag(tag), Log.VERBOSE);
    }

    /**
     * Tag the given message as a warning logging message.
     *
     * @param tag the tag which the message is to be associated with
     * @param msg The message to be logged
     *
     */
    public static void warn(String tag, String msg) {

        tag = tag(tag);

        if (isLoggable(tag, Log.WARN)) {
            Log.w(tag, msg);
        }
    }

    /**
     * Tag the given message as a warning logging message including a throwable.
     *
     * @param tag the tag which the message is to be associated with
     * @param msg The message to be logged
     * @param t   The Throwable which will be logged
     *
     */
    public static void warnWithThrowable(String tag, String msg, Throwable t) {

        tag = tag(tag);

        if (isLoggable(tag, Log.WARN)) {
            Log.w(tag, msg, t);
        }
    }
}
