package unnamed;

/**
 * Callback for visibility switches and for resets.
 */
public interface ToggleListener {
    /**
     * Switch visibility.
     *
     * @param visible Visible.
     */
    void onVisibilityChanged(boolean visible);

    /**
     * Reset.
     */
    void onReset();
}
