/*
 * Configures ItemTouchHelper for the preview strip: items can be dragged in any of the four
 * directions, swiping is disabled, and each move is passed as a pair of adapter positions to the
 * listener, which in this package is the strip adapter.
 */
package hy.sohu.com.app.ugc.preview.view;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class PreviewTouchCallback extends ItemTouchHelper.Callback {
    public final PreviewItemListener callback;
    public interface PreviewItemListener {
        void onItemMoved(int from, int to);
        void onItemSwiped(int index);
    }
    public PreviewTouchCallback(PreviewItemListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int index = viewHolder.getAdapterPosition();
        this.callback.onItemSwiped(index);
    }

    /**
     * Swipe flags are 0, so no swipe gesture is recognized.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = 0;
        int dragFlags =
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * In swipe state the row fades with distance: a dX of half the width gives alpha 0.5. Other
     * states use the default drawing.
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                  int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            float width = viewHolder.itemView.getWidth();
            float alpha = 1.0f - Math.abs(dX) / width;
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * Reports the move and accepts it. No data moves here, so the listener must reorder the items
     * and notify.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        this.callback.onItemMoved(from, to);
        return true;
    }
}
