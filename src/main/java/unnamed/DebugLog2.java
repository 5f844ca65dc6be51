/*
 * Writes debug logs only when the app is debuggable, splitting long messages into several Log.d
 * entries.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public abstract class DebugLog2 {

    public static boolean debuggable;

    /**
     * Must be called before logging, because until then debuggable stays false and logDefault and
     * logWithTag print nothing; the flag is only ever set to true.
     */
    public static void initDebugFlag(Context context) {
        try {
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debuggable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logDefault(String debugTxt) {
        if (!debuggable) {
            return;
        }
        String tag = "passport_print";
        logChunked(tag, debugTxt);
    }

    public static void logWithTag(String tag, String debugTxt) {
        if (!debuggable) {
            return;
        }
        logChunked(tag, debugTxt);
    }

    /**
     * Does not check debuggable itself. A null or empty tag or text is dropped, and longer text
     * goes out in 3072-character pieces, e.g. 7000 characters become 3072, 3072 and 856.
     */
    public static void logChunked(String tag, String debugTxt) {
        if (tag == null || tag.length() == 0
                || debugTxt == null || debugTxt.length() == 0) {
            return;
        }
        if (debugTxt.length() <= 3072) {
            Log.d(tag, debugTxt);
            return;
        }

        while (debugTxt.length() > 3072) {
            String chunk = debugTxt.substring(0, 3072);
            debugTxt = debugTxt.substring(3072);
            Log.d(tag, chunk);
        }
        Log.d(tag, debugTxt);
    }
}
