package unnamed;

/**
 * A list row that runs its own scrolling content and can be told to stop it.
 */
public interface StopScrollable {
    void stopScroll();
}
