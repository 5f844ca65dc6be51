/*
 * Callback for received Event messages and for named events that carry string-keyed data.
 */
package unnamed;

import java.util.Map;

public interface MessageListener {
    void onMessageReceived(Event msg);
    void onEventReceived(String event, Map<String, String> messageData);
}
