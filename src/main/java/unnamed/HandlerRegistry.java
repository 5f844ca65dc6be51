/*
 * Keeps a static map from namespace string to Handler2, and a later register call for the same
 * namespace replaces the earlier handler.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class HandlerRegistry {
    public static final Map handlers = new HashMap();

    public static Map getHandlers() {
        return handlers;
    }

    public static void register(String namespace, Handler2 handler) {
        handlers.put(namespace, handler);
    }

    public interface Handler2 {
        String handle(Task task);
    }
}
