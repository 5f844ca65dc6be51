/*
 * Item touch callback that lets list rows be reordered by long-press drag, vertically only. It
 * forwards each move step to an optional listener as a pair of adapter positions. The row's
 * background is highlighted when the drag starts and restored when the row is released.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;

/**
 * The background is set to Blk_8 in onSelectedChanged when the state is 2 and back to white in clearView. Keep the two
 * colours paired.
 */
public final class DragSortCallback extends androidx.recyclerview.widget.ItemTouchHelper.Callback {

    /**
     * Optional; if it is null, drags still animate but no positions are reported.
     */
    public OnItemMoveListener moveListener;

    // 状态 2 为拖动中，此时高亮条目背景
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == 2 && viewHolder != null) {
            View itemView = viewHolder.itemView;
            if (itemView != null) {
                itemView.setBackgroundColor(HyApp.getContext().getResources().getColor(R.color.Blk_8));
            }
        }
        // The highlight is applied before the base class handles the state change.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int actionState) {
    }

    public final void setMoveListener(OnItemMoveListener l) {
        moveListener = l;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs once the drag ends, and sets the background to white rather than restoring the
        // row's earlier colour.
        viewHolder.itemView.setBackgroundColor(HyApp.getContext().getResources().getColor(com.sohu.scad.R.color.white));
        super.clearView(recyclerView, viewHolder);
    }

    // 拖动方向标志为 3（上下），不支持滑动
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(3, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
            RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        OnItemMoveListener itemMoveListener = moveListener;
        if(itemMoveListener != null){
            // Positions are read at each move step, so a single drag can report several adjacent
            // swaps in a row.
            itemMoveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        // Always accepting the move lets the drag continue whether or not a listener is set.
        return true;
    }
}
