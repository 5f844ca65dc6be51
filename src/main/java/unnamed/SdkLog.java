package unnamed;

import android.util.Log;

/**
 * Warnings of the passport SDK, logged whether or not the app is debuggable.
 */
public final class SdkLog {
    public static final String TAG = "PassportSDK";

    private SdkLog() {
    }

    public static void log(String message) {
        Log.w(TAG, message);
    }
}
