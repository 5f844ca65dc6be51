/*
 * A single process-wide instance, reached through getDefault, relays messages and events to an
 * optional delegate. While no delegate is set, every call is silently dropped. sendRdEvent puts an
 * event name and a package value into a map and sends it as an "rd_event" event.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class EventReporter implements MessageListener {
    /**
     * Assigned by callers. While it is null, every method here does nothing.
     */
    public MessageListener delegate;

    public EventReporter() {
    }

    public static EventReporter getDefault() {
        return SingletonHolder.getInstance();
    }

    public void sendRdEvent(String eventName, Object pkg) {
        if (delegate != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("key", eventName);
            // A null package is stored as an empty string instead of the text "null" that
            // String.valueOf would give.
            map.put("package", pkg != null ? String.valueOf(pkg) : "");
            delegate.onEventReceived("rd_event", map);
        }
    }

    @Override
    public void onMessageReceived(Event event) {
        if (delegate != null) {
            delegate.onMessageReceived(event);
        }
    }

    @Override
    public void onEventReceived(String type, Map map) {
        if (delegate != null) {
            delegate.onEventReceived(type, map);
        }
    }

    public abstract static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which happens on the first getDefault
         * call.
         */
        public static EventReporter instance = new EventReporter();

        public static EventReporter getInstance() {
            return instance;
        }
    }
}
