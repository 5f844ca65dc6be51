/*
 * Snaps a horizontal list to item boundaries after a user drag ends. onScrolled records the
 * direction of the latest movement, and onScrollStateChanged passes each new state to the layout
 * manager. When the list goes idle after a drag, it smooth-scrolls to the first visible item or
 * the one after it. Both callbacks are then forwarded to the wrapped listener.
 */
package com.sohu.kan.controllers.timeline.slide.view;

import android.support.v7.widget.RecyclerView;

public class AlignScrollListener extends RecyclerView.OnScrollListener {

    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    private int direction;
    private RecyclerView.OnScrollListener listener;
    private ScrollLinearLayoutManager llm;
    private boolean dragged = false;
    public AlignScrollListener(ScrollLinearLayoutManager llm, RecyclerView.OnScrollListener listener) {
        this.llm = llm;
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A zero dx counts as RIGHT. The direction kept is whatever the last scroll event
        // reported.
        if (dx >= 0) {
            direction = RIGHT;
        } else {
            direction = LEFT;
        }
        if(listener != null)
            listener.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        try {
            // The layout manager scales drag deltas only while this state equals DRAGGING, so it
            // must be updated before anything else.
            llm.setState(newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                dragged = true;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE && llm != null) {
                int tempPosition = llm.findFirstVisibleItemPosition();
                // dragged is set on DRAGGING and cleared here, so only an idle that follows a user
                // drag snaps. The idle after the snap's own smooth scroll does not trigger another
                // snap.
                if (dragged) {
                    dragged = false;
                    // Example: with item 3 first visible, moving right targets item 4 if the count
                    // exceeds 4. Moving left targets item 3, which the manager aligns to the start
                    // edge.
                    if (direction == RIGHT) {
                        if(tempPosition + 1 < llm.getItemCount()) {
                            recyclerView.smoothScrollToPosition(tempPosition + 1);
                        }
                    } else if (direction == LEFT) {
                        recyclerView.smoothScrollToPosition(tempPosition);
                    }
                }
            }
        }catch (Exception e){}
        if(listener != null)
            listener.onScrollStateChanged(recyclerView, newState);
    }
}
