package unnamed;

import android.util.Log;

/**
 * Logs stream read/write failures as one line joined from its parts.
 */
public final class StreamErrorLog {
    private static final String TAG = "StreamErrorLog";

    public static void log(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        Log.e(TAG, sb.toString());
    }
}
