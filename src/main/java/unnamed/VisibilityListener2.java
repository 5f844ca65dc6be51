package unnamed;

/**
 * Told when the soft keyboard opens or closes.
 */
public interface VisibilityListener2 {
    void onVisibilityChanged(boolean visible);
}
