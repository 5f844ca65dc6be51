/*
 * Sends error and debug messages to the Android log with a "CMCC-SDK:"-prefixed tag, but only
 * while the static debugEnabled flag is true; a null message prints as "null".
 */
package unnamed;

import android.util.Log;

public class CmccLogger {
    public static boolean debugEnabled = false;

    public static final CmccLogger INSTANCE = new CmccLogger();

    public static void logError(String tag, String str) {
        if (debugEnabled) {
            Log.e("CMCC-SDK:" + tag, "" + str);
        }
    }

    public static void logDebug(String tag, String str) {
        if (debugEnabled) {
            Log.d("CMCC-SDK:" + tag, "" + str);
        }
    }
}
