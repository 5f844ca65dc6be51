package unnamed;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * An interface that can receive a signal upon its visibility state changes.
 */
public interface VisibilityListener extends KeyboardVisibilityEventListener {
 
    /**
     * Notifies whether the client is currently visible or not.
     */
    void onVisibilityChanged(boolean visible);
}
