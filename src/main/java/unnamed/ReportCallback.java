/*
 * Receives a ready Context, messages, a status with its result, events by id and name, and
 * cancellation.
 */
package unnamed;

import android.content.Context;

public interface ReportCallback {
    void onContextReady(Context context);
    void onMessage(String message);
    void onResult(String status, String result);
    void onEvent(String eventId, String eventName);
    void onCancel();
}
