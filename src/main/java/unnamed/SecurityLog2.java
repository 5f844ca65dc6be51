/*
 * Log helpers that prefix tags, so tag "X" becomes "SecurityComp10300301: X". Error and info
 * messages go to Logcat, while verbose messages are discarded.
 */
package unnamed;

import android.util.Log;

public abstract class SecurityLog2 {
    public static String prefixTag(String tag) {
        return "SecurityComp" + 10300301 + ": " + tag;
    }

    public static void logVerbose(String tag, String message) {
    }

    public static void logError(String tag, String message) {
        Log.e(prefixTag(tag), message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(prefixTag(tag), message);
    }
}
