package unnamed;

/**
 * Implementations receive all six page events, each with a single int argument, and the start and
 * release of a header zoom with the total drag distance.
 */
public interface ScrollListener {
    void onPageInserted(int i);

    void onPageRemoved(int i);

    void onPageScrollChanged(int i);

    void onPageScrollEnded(int i);

    void onPageScrollStarted(int i);

    void onPageSelected(int i);

    void onZoomStarted(int totalDy);

    void onZoomReleased(int totalDy);
}
