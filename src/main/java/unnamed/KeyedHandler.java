/*
 * Base for handlers that take a Request2 and return an Object, each with its own insertion-ordered
 * map exposed through getEntries. NoOpHandler is a shared singleton whose handle always returns
 * null.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class KeyedHandler {
    public final Map orderedEntries;

    public static final class NoOpHandler extends KeyedHandler {
        public static final NoOpHandler INSTANCE;

        static {
            NoOpHandler noOpHandler = new NoOpHandler();
            INSTANCE = noOpHandler;
        }

        @Override
        public Object handle(final Request2 request) {
            // do nothing
            return null;
        }
    }

    public interface Request2 {}

    public KeyedHandler() {
        // A new LinkedHashMap per instance keeps entries in insertion order.
        this.orderedEntries = new LinkedHashMap();
    }

    public final Map getEntries() {
        return this.orderedEntries;
    }

    public abstract Object handle(final Request2 request2);
}
