package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Download progress listeners by address. OkHttpClients' image client reports each response's
 * progress to the listener registered for its URL.
 */
public abstract class ProgressListenerRegistry {
    private static final ConcurrentHashMap<String, ProgressListener> LISTENERS = new ConcurrentHashMap<>();

    public static void add(String url, ProgressListener listener) {
        if (url != null && listener != null) {
            LISTENERS.put(url, listener);
        }
    }

    public static void remove(String url) {
        if (url != null) {
            LISTENERS.remove(url);
        }
    }

    public static ProgressListener get(String url) {
        return url == null ? null : LISTENERS.get(url);
    }
}
