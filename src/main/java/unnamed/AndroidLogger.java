/*
 * Forwards log calls to android.util.Log, picking the Log method from a bit-valued level; the
 * thread and clock arguments play no part, and one shared instance is exposed as INSTANCE.
 */
package unnamed;

import android.util.Log;

public final class AndroidLogger extends BaseLogger {

    public static final AndroidLogger INSTANCE = new AndroidLogger();

    @Override
    public void log(int level, Thread thread, long clock, String tag, String message, Throwable tr) {
        switch (level) {
            case 1:
                Log.v(tag, message, tr);
                break;
            case 2:
                Log.d(tag, message, tr);
                break;
            case 4:
                Log.i(tag, message, tr);
                break;
            case 8:
                Log.w(tag, message, tr);
                break;
            // Levels 16 and 32 both go to Log.e, and any unlisted level, such as 3, is dropped
            // silently.
            case 16:
            case 32:
                Log.e(tag, message, tr);
                break;
            default:
                break;
        }
    }

}
