package unnamed;

import android.util.Log;

/**
 * Logs a caught exception that the caller recovers from, with its stack trace.
 */
public final class ExceptionLogger {
    private static final String TAG = "ExceptionLogger";

    private ExceptionLogger() {
    }

    public static void log(Throwable throwable) {
        Log.w(TAG, Log.getStackTraceString(throwable));
    }
}
