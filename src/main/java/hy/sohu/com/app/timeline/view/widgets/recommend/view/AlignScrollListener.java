/*
 * Snaps the list to item boundaries after the user lets go. onScrolled records the last direction
 * from dx. When the state returns to idle after a drag, onScrollStateChanged smooth-scrolls either
 * forward to the item after the first visible one or back to the first visible one, and stores
 * that target in alignPosition. Both callbacks are then passed on to AlignCallback together with
 * the current alignPosition.
 */
package hy.sohu.com.app.timeline.view.widgets.recommend.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Description:
 * 用来处理recyclerView 的 scrolllistener
 */
public class AlignScrollListener extends RecyclerView.OnScrollListener {
    public static final int DIRECTION_FORWARD = 2; /*向前*/
    public static final int DIRECTION_BACKWARD = 1; /*向后*/
    /**
     * Set on DRAGGING and cleared at the next IDLE, so the IDLE that ends the snap's own
     * smoothScrollToPosition, which involves no drag, does not start another snap.
     */
    public boolean dragged = false;
    public int alignPosition = 0;
    public AlignCallback callback; //回调
    public int scrollDirection; //滑动的方向
    public ScrollLinearLayoutManager layoutManager;

    public AlignScrollListener(ScrollLinearLayoutManager llm, AlignCallback listener) {
        layoutManager = llm;
        callback = listener;
    }

    @Override
    public void onScrollStateChanged(final RecyclerView mRecyclerView, int newState) {
        super.onScrollStateChanged(mRecyclerView, newState);
        try {
            // Every new state is handed to the layout manager before any snapping logic runs.
            layoutManager.setScrollState(newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                dragged = true;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                LinearLayoutManager linearLayoutManager = this.layoutManager;
                if (null != linearLayoutManager) {
                    // Example going forward: a first visible item of 3 snaps to 4, but if
                    // getItemCount() is 4, position 4 is out of range, nothing scrolls and
                    // alignPosition keeps its old value.
                    int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    if (dragged) {
                        dragged = false;
                        if (scrollDirection == DIRECTION_FORWARD) {
                            int next = firstVisibleItem + 1;
                            if (next < layoutManager.getItemCount()) {
                                alignPosition = next;
                                mRecyclerView.smoothScrollToPosition(next);
                            }
                        } else if (scrollDirection == DIRECTION_BACKWARD) {
                            alignPosition = firstVisibleItem;
                            mRecyclerView.smoothScrollToPosition(firstVisibleItem);
                        }
                    }
                }
            }

        } catch (Exception ignore) {

        }
        if (callback != null)
            callback.onListScrollStateChanged(mRecyclerView, newState, alignPosition); //回调写在try catch 的外面 错误应该保证 不影响外面监听滚动的处理

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A dx of 0 counts as forward, so a purely vertical scroll also sets DIRECTION_FORWARD.
        if (dx >= 0) {
            scrollDirection = DIRECTION_FORWARD;
        } else {
            scrollDirection = DIRECTION_BACKWARD;
        }
        if (callback != null)
            callback.onListScrolled(recyclerView, dx, dy, alignPosition);

    }

    public interface AlignCallback {
        void onListScrolled(RecyclerView mRecyclerView, int dx, int dy, int alignIndex);

        void onListScrollStateChanged(RecyclerView mRecyclerView, int newState, int alignIndex);

    }
}
