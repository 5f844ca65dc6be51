package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView;

/**
 * Told when the refresh header has finished moving back after a refresh.
 */
public interface RefreshAnimListener {
    /**
     * @param state    the refresh state the header left
     * @param distance the header height the animation started from, in pixels
     */
    void onRefreshAnimEnd(int state, int distance);
}
