package unnamed;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.RefreshAnimListener;

/**
 * Told when a list's pull-down refresh and pull-up load-more animations start and end; the start calls are optional.
 */
public interface AnimListener extends RefreshAnimListener {
    void onLoadMoreAnimEnd(int state, boolean noMore, int distance);

    default void onRefreshAnimStart(int state, int distance) {
    }

    default void onLoadMoreAnimStart(int state, boolean noMore, int distance) {
    }
}
