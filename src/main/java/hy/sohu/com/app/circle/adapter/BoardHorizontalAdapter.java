/*
 * Drives a horizontal strip of boards. It inflates item_board_horizontal for each entry in boards
 * and leaves it to BoardHorizontalViewHolder.bind to draw the highlight and send taps to
 * selectListener. selectedIndex is the only selection state here. None of the setters in this
 * adapter triggers a redraw, so rows show new boards or a new selectedIndex only after the adapter
 * is notified.
 */
package hy.sohu.com.app.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BoardHorizontalItem;
import unnamed.OnBoardSelectListener;

public final class BoardHorizontalAdapter extends RecyclerView.Adapter<BoardHorizontalViewHolder> {

    /**
     * -1 matches no position, so no row is highlighted until a real index is set.
     */
    public int selectedIndex = -1;
    /**
     * Has to be set before the first row is created, because the inflater is taken from it.
     */
    @Nullable
    public Context context;

    @NotNull
    public List<BoardHorizontalItem> boards = new ArrayList<>();


    @Nullable
    public OnBoardSelectListener selectListener;

    @Override
    @NotNull
    public BoardHorizontalViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_board_horizontal, parent, false);
        return new BoardHorizontalViewHolder(
                Objects.requireNonNull(view)
        );
    }

    @Override
    public void onBindViewHolder(@NotNull BoardHorizontalViewHolder holder, int position) {
        // Passes the selectedIndex and listener current at bind time; a row already drawn keeps
        // those values until it is bound again.
        BoardHorizontalItem boardHorizontalItem = boards.get(position);
        holder.bind(boardHorizontalItem, position, selectedIndex, selectListener);
    }

    @Nullable
    public final Context getContext() {
        return this.context;
    }

    public final void setContext(@Nullable Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return boards.size();
    }

    @NotNull
    public final List<BoardHorizontalItem> getBoards() {
        // Returns the list itself rather than a copy, so changes made through it alter what the
        // adapter counts and binds.
        return this.boards;
    }

    public final void setBoards(@NotNull List<BoardHorizontalItem> list) {
        this.boards = list;
    }

    @Nullable
    public final OnBoardSelectListener getSelectListener() {
        return this.selectListener;
    }

    public final void setSelectListener(@Nullable OnBoardSelectListener onCircleSelectListener) {
        this.selectListener = onCircleSelectListener;
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final void setSelectedIndex(int i) {
        this.selectedIndex = i;
    }
}
