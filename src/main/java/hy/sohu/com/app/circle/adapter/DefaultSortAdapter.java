/*
 * Shows BaseSortActivity.SortItem entries of any payload type T as rows with a title and a move
 * icon for a sortable list. createItemViewHolder builds an EntryViewHolder from
 * item_circle_entry_manager. bindItem stores the item on that holder and has it set the title
 * text. The move icon is only looked up and exposed through a getter and setter; nothing in this
 * adapter attaches a listener to it.
 */
package hy.sohu.com.app.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.BaseSortActivity;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DefaultSortAdapter<T> extends HyBaseNormalAdapter<BaseSortActivity.SortItem<T>, HyBaseViewHolder<BaseSortActivity.SortItem<T>>> {

    @Override
    public void bindItem(@NotNull HyBaseViewHolder<BaseSortActivity.SortItem<T>> holder, @Nullable BaseSortActivity.SortItem<T> data, int pos, boolean isScrolling) {
        // Stored before bindData, which calls data.getTitle(); a null item would throw there.
        holder.data = data;
        holder.bindData();
    }

    @Override
    @NotNull
    public HyBaseViewHolder<BaseSortActivity.SortItem<T>> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // requireNonNull makes a null inflater fail here at once rather than later inside the
        // holder.
        LayoutInflater inflater = Objects.requireNonNull(LayoutInflater.from(getAdapterContext()));
        return new EntryViewHolder(inflater, parent);
    }

    public final class EntryViewHolder extends HyBaseViewHolder<BaseSortActivity.SortItem<T>> {

        @NotNull
        public TextView nameView;

        @NotNull
        public ImageView moveView;

        @NotNull
        public final ImageView getMoveView() {
            return this.moveView;
        }

        public final void setMoveView(@NotNull ImageView moveView) {
            this.moveView = moveView;
        }

        @NotNull
        public final TextView getNameView() {
            return this.nameView;
        }

        public final void setNameView(@NotNull TextView nameView) {
            this.nameView = nameView;
        }

        /**
         * The casts assume tv_name is a TextView and iv_move an ImageView in the layout; otherwise
         * the holder throws ClassCastException when created.
         */
        public EntryViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
            super(inflater, parent, R.layout.item_circle_entry_manager);
            View findViewById = this.itemView.findViewById(R.id.tv_name);
            this.nameView = (TextView) findViewById;

            View findViewById1 = this.itemView.findViewById(R.id.iv_move);
            this.moveView = (ImageView) findViewById1;
        }

        @Override
        public void bindData() {
            // Only the title is bound; the payload of type T is never read here.
            nameView.setText(data.getTitle());
        }
    }


    public DefaultSortAdapter(@NotNull Context context) {
        super(context);
    }
}
