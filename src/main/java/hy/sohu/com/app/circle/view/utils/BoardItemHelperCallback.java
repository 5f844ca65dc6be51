/*
 * Lets a RecyclerView's rows be reordered by long-press drag along the vertical axis, with swiping
 * turned off, and passes each move step to an optional listener as a pair of adapter positions.
 * While a row is being dragged its background is set to a highlight color, and clearView sets it
 * to white when the gesture ends. The callback does not touch the adapter itself, so moving the
 * data is left to the listener.
 */
package hy.sohu.com.app.circle.view.utils;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.OnItemMoveListener;

public final class BoardItemHelperCallback extends ItemTouchHelper.Callback {
    public BoardItemHelperCallback() {
    }

    @Nullable
    public final OnItemMoveListener getListener() {
        return listener;
    }

    public final void setListener(@NotNull OnItemMoveListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike setListener, this accepts null, which clears the listener so that onMove no longer
     * reports anything.
     */
    public final void setListenerNullable(@Nullable OnItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder) {
        // drag up and down, no swipe
        return ItemTouchHelper.Callback.makeMovementFlags(3, 0);
    }

    @Override
    public boolean onMove(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder source, @NotNull RecyclerView.ViewHolder target) {
        // The field is read once into a local, so the null check and the call both use the same
        // reference.
        OnItemMoveListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }

        // This returns true even when no listener is set, so ItemTouchHelper treats every step as
        // a completed move.
        return true;
    }

    @Override
    public void onSwiped(@NotNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // highlight the item while it is being dragged
        if (actionState == 2 && viewHolder != null) {
            View itemView = viewHolder.itemView;
            if (itemView != null) {
                itemView.setBackgroundColor(HyApp.getContext().getResources().getColor(R.color.Blk_8));
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        // The background is set to white, not back to whatever background the row had before the
        // drag began.
        itemView.setBackgroundColor(HyApp.getContext().getResources().getColor(R.color.white));
        super.clearView(recyclerView, viewHolder);
    }

    @Nullable
    public OnItemMoveListener listener;
}
