package unnamed;

/**
 * An interface that can receive a signal upon its visibility state changes.
 */
public interface VisibilityListener {
 
    /**
     * Notifies whether the client is currently visible or not.
     */
    void onVisibilityChanged(boolean visible);
}
