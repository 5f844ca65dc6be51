package unnamed;

/**
 * A view holder that wants to know when its item view is attached to or detached from the window,
 * for example to start and stop an animation. The list adapter forwards the two events.
 */
public interface ViewHolderCallback {
    void onAttachFromWindow();

    void onDetachFromWindow();
}
