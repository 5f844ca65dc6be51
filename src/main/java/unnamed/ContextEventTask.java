/*
 * Holds a context, an event key, an event type and a payload so an awake-event report can run
 * later on whichever thread receives this Runnable; run passes all four on unchanged.
 */
package unnamed;

import android.content.Context;

public class ContextEventTask implements Runnable {
    public final Context appContext;
    public final String eventKey;
    public final int eventType;
    public final String eventPayload;

    public ContextEventTask(Context context, String str, int i, String str2) {
        this.appContext = context;
        this.eventKey = str;
        this.eventType = i;
        this.eventPayload = str2;
    }

    @Override
    public void run() {
        AwakeEventReporter.reportAwakeEvent(this.appContext, this.eventKey, this.eventType, this.eventPayload);
    }
}
