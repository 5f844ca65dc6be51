/*
 * Lays out a strip of video frame cells. The first and last positions are spacers built as
 * ThumbPicEmptyHolder, and every other position is a frame picture built as ThumbPicHolder. Both
 * kinds inflate the same item_thumb layout and set their own size on bind.
 */
package hy.sohu.com.app.ugc.videoedit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ThumbItem;

public final class ThumbPicAdapter extends HyBaseNormalAdapter<ThumbItem, ThumbPicHolder> {

    public final int emptyViewType = 1;

    public final int picViewType = 2;


    public ThumbPicAdapter(@NotNull Context context) {
        super(context);
        context.getClass();
    }

    // The first and last positions are spacer cells
    @Override
    public int getItemViewType(int position) {
        // With five items, positions 0 and 4 are spacers and 1 to 3 are pictures. With one item,
        // position 0 is a spacer because it is both first and last. Spacer positions still take up
        // entries in the item list.
        if (position == 0 || position == this.getItems().size() - 1) {
            return this.emptyViewType;
        }
        return this.picViewType;
    }

    @Override
    @NotNull
    public ThumbPicHolder createItemViewHolder(@NotNull ViewGroup parent, int itemType) {
        parent.getClass();

        // The view type picks the holder class, and any type other than emptyViewType gets a
        // picture holder.
        return itemType == this.emptyViewType ?
                new ThumbPicEmptyHolder(
                        getContext2(),
                        Objects.requireNonNull(inflater.inflate(R.layout.item_thumb, parent, false)),
                        parent) :
                new ThumbPicHolder(
                        getContext2(),
                        Objects.requireNonNull(inflater.inflate(R.layout.item_thumb, parent, false)), parent);
    }

    @Override
    public void bindItem(@NotNull ThumbPicHolder holder, @Nullable ThumbItem data, int position, boolean holderViewRecreated) {
        holder.bindData();
    }
}
