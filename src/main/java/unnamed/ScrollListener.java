package unnamed;

/**
 * Implementations receive all six page events, each with a single int argument.
 */
public interface ScrollListener {
    void onPageInserted(int i);

    void onPageRemoved(int i);

    void onPageScrollChanged(int i);

    void onPageScrollEnded(int i);

    void onPageScrollStarted(int i);

    void onPageSelected(int i);
}
