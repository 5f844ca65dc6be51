package unnamed;

/**
 * Listener of the @ list (AtList): the users picked when the list closes with a selection, or a
 * cancel when it closes without one. A listener that has nothing to undo on cancel leaves
 * onCancel as it is.
 */
public interface AtListCallback {
    void onSelected(Object selected);

    default void onCancel() {
    }
}
