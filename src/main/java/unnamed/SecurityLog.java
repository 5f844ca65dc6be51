/*
 * Android logging helpers that prefix every tag with a fixed component string. Debug messages are
 * discarded; info, warning and error go to Log.i, Log.w and Log.e.
 */
package unnamed;

import android.util.Log;

public abstract class SecurityLog {

    /**
     * For tag Net the result is SecurityComp10201304: Net.
     */
    public static String buildTag(String tag) {
        StringBuilder builder = new StringBuilder();
        builder.append("SecurityComp10201304").append(": ").append(tag);
        String result = builder.toString();
        return result;
    }

    public static void logDebug(String tag, String msg) {
        // 调试日志不输出
    }

    public static void logInfo(String tag, String msg) {
        Log.i(buildTag(tag), msg);
    }

    public static void logWarning(String tag, String msg) {
        Log.w(buildTag(tag), msg);
    }

    public static void logErrorMessage(String tag, String msg) {
        Log.e(buildTag(tag), msg);
    }

    public static void logError(String tag, String msg, Throwable ex) {
        Log.e(buildTag(tag), msg, ex);
    }
}
