package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Chain handlers registered under a key while a picker flow is open: the contact picker finds its
 * caller's handler under "select_people", the member dialog stays under "show_dialog".
 */
public final class EventBusHelper {
    private static final EventBusHelper INSTANCE = new EventBusHelper();
    private final ConcurrentHashMap<String, ChainHandler> providers = new ConcurrentHashMap<>();

    public static EventBusHelper getInstance() {
        return INSTANCE;
    }

    public void register(String key, ChainHandler provider) {
        providers.put(key, provider);
    }

    public void unregister(String key) {
        providers.remove(key);
    }

    public void put(String key, ChainHandler provider) {
        register(key, provider);
    }

    public void remove(String key) {
        unregister(key);
    }

    public ChainHandler getProvider(String key) {
        return providers.get(key);
    }
}
