package unnamed;

import android.util.Log;

/**
 * Logging utility class.
 */

public abstract class Logger3 {
    /**
     * Tags are cut to this many characters after the "WM-" prefix. A 25-character tag keeps its
     * first 20, giving at most 23 characters.
     */
    public static final int maxTagLength = 20;
    /**
     * Guards every read and write of instance, so creation and replacement cannot race.
     */
    public static final Object LOCK = new Object();
    // Synchronized read and write operations on instance
    public static volatile Logger3 instance = null;

    /**
     * The base class ignores the level; LogcatLogger stores it.
     */
    public Logger3(int loggingLevel) {
    }

    /**
     * Returns the singleton implementation of {@link Logger3}, creating a default
     * one if none has been provided by {@link #setDefaultInstance(Logger3)}.
     *
     * @return The instance of {@link Logger3}
     * @see #setDefaultInstance(Logger3)
     */
    public static Logger3 getInstance() {
        // The first call without a custom logger fixes a Logcat logger at DEBUG level.
        synchronized (LOCK) {
            if (instance == null) {
                // Synchronized write operation
                instance = new LogcatLogger(Log.DEBUG);
            }
            // Synchronized read operation
            return instance;
        }
    }

    /**
     * Provides a custom implementation to {@link Logger3}. The call is ignored
     * if an instance has already been set.
     *
     * @param newInstance A customized {@link Logger3} implementation.
     * @see #getInstance()
     */
    public static void setDefaultInstance(Logger3 newInstance) {
        // The first instance wins. After getInstance has run once, this call has no effect.
        synchronized (LOCK) {
            if (instance == null) {
                // Synchronized write operation
                instance = newInstance;
            }
        }
    }

    /**
     * Logs a message at verbose priority.
     *
     * @param tag     Used to identify the source of a log message.
     * @param message The message you would like logged.
     */
    public abstract void verbose(String tag, String message);

    /**
     * Logs a message at debug priority.
     *
     * @param tag     Used to identify the source of a log message.
     * @param message The message you would like logged.
     */
    public abstract void debug(String tag, String message);

    /**
     * Logs a message and an exception at debug priority.
     *
     * @param tag  Used to identify the source of a log message.
     * @param args The message you would like logged.
     * @param tr   An exception to log
     */
    public abstract void debugThrowable(String tag, String args, Throwable tr);

    /**
     * Logs a message at information priority.
     *
     * @param tag     Used to identify the source of a log message.
     * @param message The message you would like logged.
     */
    public abstract void info(String tag, String message);

    /**
     * Logs a message and an exception at information priority.
     *
     * @param tag  Used to identify the source of a log message.
     * @param tr   An exception to log
     * @param args The message you would like logged.
     */
    public abstract void infoThrowable(String tag, String args, Throwable tr);

    /**
     * Logs a message at warning priority.
     *
     * @param tag     Used to identify the source of a log message.
     * @param message The message you would like logged.
     */
    public abstract void warning(String tag, String message);

    /***
     * Logs a message and an exception at warning priority.
     *
     * @param tag  Used to identify the source of a log message.
     * @param args The message you would like logged.
     * @param tr   An exception to log
     */
    public abstract void warningThrowable(String tag, String args, Throwable tr);

    /**
     * Logs a message at error priority.
     *
     * @param tag     Used to identify the source of a log message.
     * @param message The message you would like logged.
     */
    public abstract void error(String tag, String message);

    /***
     * Logs a message and an exception at error priority.
     *
     * @param tag  Used to identify the source of a log message.
     * @param args The message you would like logged.
     * @param tr   An exception to log
     */
    public abstract void errorThrowable(String tag, String args, Throwable tr);

    /**
     * A null tag throws when length() is read.
     */
    public static String formatTag(String tag) {
        int length = tag.length();
        StringBuilder stringBuilder = new StringBuilder(maxTagLength + 3);
        stringBuilder.append("WM-");
        // A tag of exactly 20 characters is kept whole.
        if (length >= maxTagLength) {
            stringBuilder.append(tag.substring(0, maxTagLength));
        } else {
            stringBuilder.append(tag);
        }
        return stringBuilder.toString();
    }

    /**
     * A message at priority p is written only when logLevel <= p. The Log constants rise from
     * VERBOSE to ERROR, so at DEBUG level, verbose output is dropped.
     */
    public static class LogcatLogger extends Logger3 {
        public final int logLevel;

        public LogcatLogger(int loglevel) {
            super(loglevel);
            this.logLevel = loglevel;
        }

        @Override
        public void verbose(String tag, String message) {
            if (logLevel <= Log.VERBOSE) {
                Log.v(tag, message);
            }
        }

        @Override
        public void debug(String tag, String message) {
            if (logLevel <= Log.DEBUG) {
                Log.d(tag, message);
            }
        }

        @Override
        public void debugThrowable(String tag, String message, Throwable t) {
            if (logLevel <= Log.DEBUG) {
                Log.d(tag, message, t);
            }
        }

        @Override
        public void info(String tag, String message) {
            if (logLevel <= Log.INFO) {
                Log.i(tag, message);
            }
        }

        @Override
        public void infoThrowable(String tag, String message, Throwable t) {
            if (logLevel <= Log.INFO) {
                Log.i(tag, message, t);
            }
        }

        @Override
        public void warning(String tag, String message) {
            if (logLevel <= Log.WARN) {
                Log.w(tag, message);
            }
        }

        @Override
        public void warningThrowable(String tag, String message, Throwable t) {
            if (logLevel <= Log.WARN) {
                Log.w(tag, message, t);
            }
        }

        @Override
        public void error(String tag, String message) {
            if (logLevel <= Log.ERROR) {
                Log.e(tag, message);
            }
        }

        @Override
        public void errorThrowable(String tag, String message, Throwable t) {
            if (logLevel <= Log.ERROR) {
                Log.e(tag, message, t);
            }
        }
    }
}
