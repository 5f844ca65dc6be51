/*
 * Process-wide logger that writes every message to AndroidLogger, some messages to a file sink,
 * and a masked copy to an optional external sink. getInstance creates the single instance, runs
 * init to build the FileLogSink and sets the initialized flag. That flag makes the first log call
 * write one header line with the base info and the SDK version. The static helpers map levels to
 * priorities 1, 2, 4, 8 and 16, while 32 is used only for the header.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

public class SdkLogger {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile SdkLogger instance;
    /**
     * Stays true from creation until the header line has been written once.
     */
    public static boolean initialized = false;
    public FileLogSink logWriter;
    /**
     * While null, messages go only to AndroidLogger and the file sink.
     */
    public LogSink externalLogger;

    /**
     * Returns an empty string for null or empty input, and a fixed placeholder when
     * SensitiveTokenUtils finds a sensitive token, so a flagged message is not passed on in clear.
     */
    public final String  maskSensitiveText(String str){
        if(TextUtils.isEmpty(str)){
            return "";
        }
        boolean result = SensitiveTokenUtils.containsSensitiveToken(str);
        if(result){
            return "xxxxxx";
        }else {
            return str;
        }
    }

    public static SdkLogger getInstance() {
        if (instance == null) {
            synchronized (SdkLogger.class) {
                if (instance == null) {
                    // init runs before the assignment, so other threads never see an instance
                    // without its file sink.
                    SdkLogger logger = new SdkLogger();
                    logger.init();
                    instance = logger;
                    initialized = true;
                }
            }
        }
        return instance;
    }

    public final void init() {
        LogConfig formatStrategy = new LogConfig(LogConfigValues.ROOT_DIR, LogConfigValues.BLOCK_COUNT,
                LogConfigValues.BLOCK_SIZE, LogConfigValues.BUFFER_SIZE, LogConfigValues.TRACE_NAME,
                10, LogConfigValues.FILE_SUFFIX, LogConfigValues.KEEP_PERIOD);
        logWriter = new FileLogSink(formatStrategy);
    }

    public void log(int priority, String tag, String message, Throwable t) {
        if (initialized) {
            String ua = SdkEnvironment.getBaseInfo();
            // With empty base info the header is not written and the flag stays set, so the next
            // log call tries again.
            if (!TextUtils.isEmpty(ua)) {
                ua = ua + " SDK_VERSION:3.5.18.lite";
                // A missing file sink drops this message entirely, before it reaches any sink.
                if (logWriter == null) {
                    return;
                }
                AndroidLogger.INSTANCE.write(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", ua, null);
                logWriter.write(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", ua, null);

                // Cleared after the header, so the header is written once per process.
                initialized = false;
            }
        }

        AndroidLogger.INSTANCE.write(priority, Thread.currentThread(), System.currentTimeMillis(), tag, message, t);
        // Only priorities accepted by the LEVEL_MASK check reach the file; the rest go only to
        // AndroidLogger and the external sink.
        if (SensitiveTokenUtils.FlagChecker.hasFlag(LogConfigValues.LEVEL_MASK,priority)) {
            if (logWriter == null) {
                // Returning here also skips the external sink.
                return;
            }
            logWriter.write(priority, Thread.currentThread(), System.currentTimeMillis(), tag, message, t);
        }

        if (externalLogger != null) {
            try {
                externalLogger.write(priority, Thread.currentThread(), System.currentTimeMillis(), tag,maskSensitiveText(message), t);
            } catch (Exception e) {
                // A failing external sink is reported through Log.e and does not propagate to the
                // caller.
                Log.e(tag, "Exception", e);
            }
        }
    }

    public static final void verbose(String tag, String msg) {
        getInstance().log(1, tag, msg, null);
    }

    public static final void verboseWithThrowable(String tag, String msg, Throwable t) {
        getInstance().log(1, tag, msg, t);
    }

    public static final void debug(String tag, String msg) {
        getInstance().log(2, tag, msg, null);
    }

    public static final void debugWithThrowable(String tag, String msg, Throwable t) {
        getInstance().log(2, tag, msg, t);
    }

    public static final void info(String tag, String msg) {
        getInstance().log(4, tag, msg, null);
    }

    public static final void warn(String tag, String msg) {
        getInstance().log(8, tag, msg, null);
    }

    public static final void error(String tag, String msg) {
        getInstance().log(16, tag, msg, null);
    }

    public static final void errorWithThrowable(String tag, String msg, Throwable t) {
        getInstance().log(16, tag, msg, t);
    }
}
