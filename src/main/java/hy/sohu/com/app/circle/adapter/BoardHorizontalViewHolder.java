/*
 * Draws one board name and reports taps on it. bind sets the name, highlights the row when its
 * position equals the selected index, and installs a click handler that forwards the position to
 * the listener. Apart from the view's own selected flag, bind changes no selection state; updating
 * the selected index is left to whoever handles onSelect.
 */
package hy.sohu.com.app.circle.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BoardHorizontalItem;
import unnamed.OnBoardSelectListener;

public final class BoardHorizontalViewHolder extends RecyclerView.ViewHolder {

    @Nullable
    public TextView nameView;
    @Nullable
    public View itemLayout;

    public final void setNameView(@Nullable TextView textView) {
        this.nameView = textView;
    }

    public BoardHorizontalViewHolder(@NotNull View view) {
        super(view);
        nameView = (TextView) view.findViewById(R.id.board_name);
        itemLayout = view.findViewById(R.id.board_item_layout);
    }

    public final void bind(@NotNull BoardHorizontalItem data, int position, int selectedIndex, @Nullable OnBoardSelectListener selectListener) {
        if (nameView != null) {
            nameView.setText(data.getName());
        }
        // The selected row gets colour Blu_2 and the selected state, and every other row gets
        // Blk_5 and is unselected. Setting both ways means a holder bound again loses an old
        // highlight.
        if (selectedIndex == position) {
            if (nameView != null) {
                nameView.setTextColor(HyApp.n().getResources().getColor(R.color.Blu_2));
            }
            if (nameView != null) {
                nameView.setSelected(true);
            }
        } else {
            if (nameView != null) {
                nameView.setTextColor(HyApp.n().getResources().getColor(R.color.Blk_5));
            }
            if (nameView != null) {
                nameView.setSelected(false);
            }
        }
        if (itemLayout != null) {
            itemLayout.setOnClickListener((v) -> {
                if (selectListener != null) {
                    // The second argument is the inverse of the current selected state. With
                    // selectedIndex 2, tapping row 2 sends (2, false) and tapping row 0 sends (0,
                    // true). The position used is the one captured when the row was bound.
                    selectListener.onSelect(position, !nameView.isSelected());
                }
            });
        }

    }

    @Nullable
    public final View getItemLayout() {
        return this.itemLayout;
    }

    public final void setItemLayout(@Nullable View view) {
        this.itemLayout = view;
    }

    @Nullable
    public final TextView getNameView() {
        return this.nameView;
    }
}
