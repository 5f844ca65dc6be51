/*
 * Records a reconnect at the given timestamp in the disconnect statistics. Any exception is logged
 * with its message instead of propagating out of run().
 */
package unnamed;

import android.content.Context;

public class ReconnectStatsTask implements Runnable {
    public final Context context;
    public final long timestamp;

    public ReconnectStatsTask(Context context, long timestamp) {
        this.context = context;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        try {
            DisconnectStatsSP.recordReconnect(context, timestamp);
        } catch (Exception e) {
            ErrorLogger.logError("DisconnectStatsSP onReconnection exception: " + e.getMessage());
        }
    }
}
