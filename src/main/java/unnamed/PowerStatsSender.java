/*
 * Holds a context, timestamp and flag so that sending power statistics can run on whichever thread
 * executes it; any exception is logged with its message and not rethrown.
 */
package unnamed;

import android.content.Context;

public class PowerStatsSender implements Runnable {

    public final Context context;

    public final long timestamp;

    public final boolean flag;

    public PowerStatsSender(Context context, long timestamp, boolean flag) {
        this.context = context;
        this.timestamp = timestamp;
        this.flag = flag;
    }

    @Override
    public void run() {
        try {
            PowerStatsPrefs.sendStats(context, timestamp, flag);
        } catch (Exception e) {
            ErrorLogger.log("PowerStatsSP onSendMsg exception: " + e.getMessage());
        }
    }
}
