/*
 * Shows a row of Bitmap frames, each in an item_thumb view held by a ThumbHolder that sizes and
 * fills its image on bind.
 */
package hy.sohu.com.app.ugc.videoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ThumbAdapter extends HyBaseNormalAdapter<Bitmap, ThumbHolder> {
    public ThumbAdapter(@NotNull Context context) {
        super(context);
    }

    public int selectedPosition;

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    @NotNull
    public ThumbHolder createItemViewHolder(@NotNull ViewGroup parent, int itemType) {
        parent.getClass();
        View view = inflater.inflate(R.layout.item_thumb, parent, false);
        // selectedPosition is read once here and becomes the holder's thumbWidth. A later
        // setSelectedPosition changes only holders created afterwards, and bindData then sets the
        // image width to that value divided by ten.
        return new ThumbHolder(getContext2(), Objects.requireNonNull(view), selectedPosition, parent);
    }

    @Override
    public void bindItem(@NotNull ThumbHolder holder, @Nullable Bitmap data, int position, boolean holderViewRecreated) {
        // data and position go unused, because the holder reads its own data field instead.
        holder.bindData();
    }
}
