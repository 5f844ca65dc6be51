package unnamed;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextHolder {

    // Use volatile to ensure memory visibility between threads
    public volatile Context context;

    // Used to store all context change listeners
    public final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();

    public void addListener(ContextListener listener) {
        Context current = this.context;
        // If there is already a Context, notify immediately
        if (current != null) {
            // A late listener hears the current context once, before it is registered.
            listener.onContextChanged(current);
        }
        listeners.add(listener);
    }

    public void clearContext() {
        // No listener is notified when the context is cleared.
        this.context = null;
    }

    public void setContext(Context context) {
        this.context = context;
        // Broadcast to all listeners
        for (ContextListener listener : listeners) {
            // CopyOnWriteArraySet iterates a snapshot, so listeners may add or remove listeners
            // during the broadcast. A null context is broadcast as well.
            listener.onContextChanged(context);
        }
    }

    public Context getContext() {
        return context;
    }

    public void removeListener(ContextListener listener) {
        listeners.remove(listener);
    }

}
