/*
 * Lazily creates one Handler on the main Looper and shares it; the volatile field plus a second
 * null check under the class lock keep concurrent first calls from creating two.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Utility class providing a main thread {@link Handler}.
 */
public abstract class MainHandlerHolder {
    public static volatile Handler mainHandler;

    public static Handler getMainHandler() {
        if (mainHandler != null) {
            return mainHandler;
        }
        synchronized (MainHandlerHolder.class) {
            if (mainHandler == null) {
                mainHandler = HandlerFactory.create(Looper.getMainLooper());
            }
        }
        return mainHandler;
    }
}
