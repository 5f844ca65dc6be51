/*
 * Captures the details of one disconnect and, when run, stores them through DisconnectStatsSp
 * under the given preferences name. Every field is final and set in the constructor, so the task
 * can be queued and run later, on another thread, with exactly the values it was built with.
 */
package unnamed;

import android.content.Context;

public class DisconnectStatsTask implements Runnable {

    public final Context context;
    public final String spName;
    public final boolean isRemote;
    public final long connectedTime;
    public final int disconnectedBy;
    public final long disconnectTime;
    public final int reason;
    public final String errorMessage;
    public final int reconnCount;


    public DisconnectStatsTask(Context context, String spName, boolean isRemote, long connectedTime, int disconnectedBy, long disconnectTime, int reason, String errorMessage, int reconnCount) {
        this.context = context;
        this.spName = spName;
        this.isRemote = isRemote;
        this.connectedTime = connectedTime;
        this.disconnectedBy = disconnectedBy;
        this.disconnectTime = disconnectTime;
        this.reason = reason;
        this.errorMessage = errorMessage;
        this.reconnCount = reconnCount;
    }

    @Override
    public void run() {
        // Any Exception from saving is logged and swallowed, so it never propagates out of run to
        // the executing thread.
        try {
            DisconnectStatsSp.saveStats(context, spName, isRemote, connectedTime, disconnectedBy, disconnectTime, reason, errorMessage, reconnCount);
        } catch (Exception e) {
            ErrorLogger.log("DisconnectStatsSP onDisconnection exception: " + e.getMessage());
        }
    }
}
