package unnamed;

import android.util.Log;

public abstract class LogBridge {
    /**
     * Each level writes the formatted message, then the throwable's stack trace as a second entry
     * at the same level.
     */
    public static LogConfig.ThrowableLogger logger = new LogConfig.ThrowableLogger() {
        @Override
        public void debug(final String tag, Throwable throwable, String msg, Object... args) {
            // msg must match args: a mismatch throws IllegalFormatException, and a literal percent
            // sign needs %% even with no args.
            msg = String.format(msg, args);
            Logger4.debug(tag, msg);
            Logger4.debug(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void error(final String tag, Throwable throwable, String msg, Object... args) {
            msg = String.format(msg, args);
            Logger4.error(tag, msg);
            Logger4.error(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void info(final String tag, Throwable throwable, String msg, Object... args) {
            msg = String.format(msg, args);
            Logger4.info(tag, msg);
            Logger4.info(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void verbose(final String tag, Throwable throwable, String msg, Object... args) {
            msg = String.format(msg, args);
            Logger4.verbose(tag, msg);
            Logger4.verbose(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void warn(final String tag, Throwable throwable, String msg, Object... args) {
            msg = String.format(msg, args);
            Logger4.warn(tag, msg);
            Logger4.warn(tag, Log.getStackTraceString(throwable));
        }

    };
}
