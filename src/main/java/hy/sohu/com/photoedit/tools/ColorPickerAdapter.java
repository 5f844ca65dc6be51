/*
 * Shows a list of color items as round icons in a RecyclerView and tracks which single item is
 * selected. The item list is shared with the caller, and selection lives in each ColorItem's
 * selected flag. selectByColor and row clicks both rewrite those flags and then rebind every row.
 * Binding turns the flag into a highlighted background and sets up the click handling. A click
 * marks the tapped item, reports it through ColorPickerView.Listener, and then redraws.
 */
package hy.sohu.com.photoedit.tools;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.photoedit.R;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import java.util.List;

import hy.sohu.com.app.HyApp;
import unnamed.ColorItem;

/**
 * One adapter instance is the click listener for every row, and it finds out which row was tapped
 * from the position stored in the view tag.
 */
public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ViewHolder> implements View.OnClickListener {
    public Context context;

    public List<ColorItem> items;
    /**
     * May stay null, and then clicks still change the selection but report nothing.
     */
    public ColorPickerView.Listener itemClickListener;

    public ColorPickerAdapter(Context context, List<ColorItem> items) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public ColorPickerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.color_item, parent, false);
        return new ViewHolder(itemView);
    }

    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ColorPickerAdapter.ViewHolder holder, int position) {
        ColorItem colorItem = items.get(position);
        // Recycled holders keep their old background, so the unselected branch must clear it
        // explicitly.
        if (colorItem.isSelected()) {
            holder.itemView.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_picker_item_bg_light));
        } else {
            holder.itemView.setBackgroundDrawable(null);
        }
        // The icon depends on the item type, and only type 4 uses the item's own resId. Types not
        // listed here, or type 5 with an unmatched key, leave whatever drawable the recycled
        // holder last showed.
        if (items.get(position).getType() == 4) {
            holder.roundImage.setImageDrawable(getResources().getDrawable(items.get(position).getResId()));
        } else if (items.get(position).getType() == 3) {
            holder.roundImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_brush));
        } else if (items.get(position).getType() == 8) {
            holder.roundImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_block_mosaics_light));
        } else if (items.get(position).getType() == 7) {
            holder.roundImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_brush_mosaics));
        } else if (items.get(position).getType() == 2) {
            holder.roundImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_second_sticker1));
        } else if (items.get(position).getType() == 5) {
            if ("key_first_background_brush".equals(items.get(position).getKey())) {
                holder.roundImage.setImageDrawable(getResources().getDrawable(R.drawable.bg_first_background_brush));
            } else if ("key_second_background_brush".equals(items.get(position).getKey())) {
                holder.roundImage.setImageDrawable(getResources().getDrawable(R.drawable.bg_second_background_brush));
            }
        }

        // The tag is read back in onClick. Every selection change calls notifyDataSetChanged, so
        // the tag is refreshed on each rebind.
        holder.itemView.setTag(R.id.colorpick_item_position, position);
        holder.itemView.setOnClickListener(this);
    }

    /**
     * The argument is compared with each item's resolved color value, not with a resource id.
     * Every matching item is selected and all others are cleared. A null entry stops the loop and
     * returns without notifying, leaving earlier items already updated.
     */
    public void selectByColor(int colorRes) {
        if (items != null) {
            boolean selectedColor = false;
            for (final ColorItem color : items) {
                if (color == null)
                    return;

                if (getResources().getColor(color.getResId())== colorRes) {
                    color.setSelected(true);
                    selectedColor = true;
                } else {
                    color.setSelected(false);
                }
            }
            // If nothing matched, the first item becomes the selected one.
            if (!selectedColor)
                items.get(0).setSelected(true);

            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(ColorPickerView.Listener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Resources come from the application object, not from the context passed to the constructor.
     */
    public final Resources getResources() {
        return HyApp.getApplication().getResources();
    }

    @Override
    public void onClick(View v) {
        // Views without an Integer position tag are ignored.
        if (v.getTag(R.id.colorpick_item_position) == null || !(v.getTag(R.id.colorpick_item_position) instanceof Integer))
            return;
        int position = (int) v.getTag(R.id.colorpick_item_position);
        if (position < items.size()) {
            for (ColorItem i : items
            ) {
                if (i.isSelected()) {
                    i.setSelected(false);
                }
            }
            ColorItem item = items.get(position);
            item.setSelected(true);
            // The listener is called before notifyDataSetChanged, so it already sees the new
            // selection flags, while the rows still show the old state.
            if (itemClickListener != null) {
                itemClickListener.onColorPicked(position, item);
            }
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public HyUIRoundImageView roundImage;

        public ViewHolder(View itemView) {
            super(itemView);

            roundImage = (HyUIRoundImageView) itemView.findViewById(R.id.iv_round);
        }
    }
}
