/*
 * Holds a shared logger that writes each call to Logger2 at the matching level. It writes two
 * entries per call: the formatted message, then the throwable's stack trace.
 */
package unnamed;

import android.util.Log;

public abstract class LogBridge {
    /**
     * Public and not final, so other code can swap it.
     */
    public static LogConfig.ThrowableLogger logger = new LogConfig.ThrowableLogger() {
        @Override
        public void debug(final String tag, Throwable throwable, String msg, Object... args) {
            // String.format throws on a null msg or on a pattern that does not match args. The
            // stack trace is then never written.
            msg = String.format(msg, args);
            Logger2.debug(tag, msg);
            // The trace goes in a separate entry under the same tag, so other entries from other
            // threads can fall between the two.
            Logger2.debug(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void error(final String tag, Throwable throwable, String msg, Object... args) {
            msg = String.format(msg, args);
            Logger2.error(tag, msg);
            Logger2.error(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void info(final String tag, Throwable throwable, String msg, Object... args) {
            msg = String.format(msg, args);
            Logger2.info(tag, msg);
            Logger2.info(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void verbose(final String tag, Throwable throwable, String msg, Object... args) {
            msg = String.format(msg, args);
            Logger2.verbose(tag, msg);
            Logger2.verbose(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void warn(final String tag, Throwable throwable, String msg, Object... args) {
            msg = String.format(msg, args);
            Logger2.warn(tag, msg);
            Logger2.warn(tag, Log.getStackTraceString(throwable));
        }

    };
}
