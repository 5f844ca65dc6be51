/*
 * Adapter for the picker grid. It keeps its own copy of the rows and shows each one as a square
 * thumbnail, taken from a filter's drawable, a sticker's bitmap or file, or a frame's file. The
 * current selection is drawn fully opaque and the rest at 70 percent. A tap passes the row to the
 * listener, and setSelected is how the caller moves the highlight.
 */
package hy.sohu.com.photoedit.resourcepicker.view;

import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.Data;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.FilterData;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.PhotoFrameData;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.StickerData;

/**
 * Rows of the resource picker (stickers, frames, filters) as thumbnails; a tap reports the row,
 * the selected row is drawn fully opaque.
 */
public class ResourcePickerAdapter extends RecyclerView.Adapter<ResourcePickerAdapter.Holder> {
    public interface OnResourceListener {
        void onReset();

        void onDataSelected(Data data);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    public final List<Data> items = new ArrayList<>();
    public Data selected;
    public OnResourceListener listener;

    /**
     * The rows are copied into this adapter's list, so later changes to the caller's list are not
     * shown until it is passed in again.
     */
    public void setItems(List<? extends Data> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setSelected(Data data) {
        // Every row is redrawn, because both the old and the new selection change alpha.
        selected = data;
        notifyDataSetChanged();
    }

    public void refreshItem(Data data) {
        // The row is found with equals. A row that is not in the list is ignored.
        int i = items.indexOf(data);
        if (i >= 0) {
            notifyItemChanged(i);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // The cell is 64 dp square, converted to pixels with the screen density.
        int size = (int) (parent.getResources().getDisplayMetrics().density * 64);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Data data = items.get(position);
        if (data instanceof FilterData) {
            holder.image.setImageResource(((FilterData) data).drawableRes);
        } else if (data instanceof StickerData && ((StickerData) data).getStickerBitmap() != null) {
            holder.image.setImageBitmap(((StickerData) data).getStickerBitmap());
        } else if (data instanceof StickerData) {
            holder.image.setImageBitmap(BitmapFactory.decodeFile(((StickerData) data).getLocalPath()));
        } else if (data instanceof PhotoFrameData) {
            holder.image.setImageBitmap(BitmapFactory.decodeFile(((PhotoFrameData) data).getLocalPath()));
        }
        // Selection is tested by identity, so only the exact object passed to setSelected is shown
        // opaque.
        holder.image.setAlpha(data == selected ? 1f : 0.7f);
        // The lambda captures this row, so a tap reports the row bound at that time, not the one
        // at a later position.
        holder.image.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDataSelected(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
