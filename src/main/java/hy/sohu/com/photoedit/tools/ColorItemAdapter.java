/*
 * Shows ColorItem entries as round image cells in a RecyclerView, and keeps the selection in each
 * item's own flag. Binding draws a highlight for selected items, picks the image by item type and
 * tags the cell with its position for the shared click handler. Clicks and selectColor rewrite the
 * flags and redraw the whole list, and clicks also report the picked item to the listener.
 */
package hy.sohu.com.photoedit.tools;

import hy.sohu.com.photoedit.R;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import java.util.List;

import hy.sohu.com.app.HyApp;
import unnamed.ColorItem;

public class ColorItemAdapter extends RecyclerView.Adapter<ColorItemAdapter.ColorItemViewHolder> implements View.OnClickListener {
    /**
     * Every method casts entries to ColorItem, so the list must hold only ColorItem objects.
     */
    public List items;
    /**
     * Optional; when it is null a click still changes the selection but reports nothing.
     */
    public ColorPickerView.Listener listener;
    public Context context;

    public ColorItemAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final Resources getResources() {
        return HyApp.context.getResources();
    }

    @Override
    public void onBindViewHolder(ColorItemViewHolder holder, int position) {

        // The highlight is set or cleared on every bind because holders are recycled; without the
        // else branch an unselected item could keep a stale highlight.
        if (((ColorItem) items.get(position)).isSelected()) {
            holder.itemView.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_selected_bg));
        } else {
            holder.itemView.setBackgroundDrawable(null);
        }

        // Type 4 shows the item's own drawable resource, types 3, 8, 7 and 2 map to fixed icons,
        // and type 5 picks a brush by key. Any other type, or a type-5 key that matches neither
        // brush, leaves the image the recycled holder already had.
        if (((ColorItem) items.get(position)).getType() == 4) {
            holder.image.setImageDrawable(getResources().getDrawable(((ColorItem) items.get(position)).getResId()));
        } else if (((ColorItem) items.get(position)).getType() == 3) {
            holder.image.setImageDrawable(getResources().getDrawable(R.drawable.icon_type_3));
        } else if (((ColorItem) items.get(position)).getType() == 8) {
            holder.image.setImageDrawable(getResources().getDrawable(R.drawable.icon_type_8));
        } else if (((ColorItem) items.get(position)).getType() == 7) {
            holder.image.setImageDrawable(getResources().getDrawable(R.drawable.icon_type_7));
        } else if (((ColorItem) items.get(position)).getType() == 2) {
            holder.image.setImageDrawable(getResources().getDrawable(R.drawable.icon_type_2));
        } else if (((ColorItem) items.get(position)).getType() == 5) {
            if ("key_first_background_brush".equals(((ColorItem) items.get(position)).getKey())) {
                holder.image.setImageDrawable(getResources().getDrawable(R.drawable.first_background_brush));
            } else if ("key_second_background_brush".equals(((ColorItem) items.get(position)).getKey())) {
                holder.image.setImageDrawable(getResources().getDrawable(R.drawable.second_background_brush));
            }
        }

        holder.itemView.setTag(R.id.item_position, position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public ColorItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_color, parent, false);
        return new ColorItemViewHolder(view);
    }

    public static class ColorItemViewHolder extends RecyclerView.ViewHolder {
        public HyUIRoundImageView image;

        public ColorItemViewHolder(View itemView) {
            super(itemView);
            image = (HyUIRoundImageView) itemView.findViewById(R.id.color_image);
        }
    }

    /**
     * Matches by resolved color value, not by id: each item's resId is turned into a color and
     * compared with the argument, so every item with that color gets flagged. A null entry ends
     * the pass early with no redraw. The fallback below needs the list to hold at least one item.
     */
    public void selectColor(int color) {
        if (items == null) {
            return;
        }
        boolean hasSelect = false;
        for (ColorItem c : (List<ColorItem>) items) {
            if (c == null) {
                return;
            }
            if (getResources().getColor(c.getResId()) == color) {
                c.setSelected(true);
                hasSelect = true;
            } else {
                c.setSelected(false);
            }
        }
        // Fall back to the first item when no entry matches the color
        if (!hasSelect) {
            ((ColorItem) items.get(0)).setSelected(true);
        }
        notifyDataSetChanged();
    }

    public void setItemSelectedListener(ColorPickerView.Listener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // Clicks on a view without an Integer position tag are ignored, and the size check skips a
        // tag that points past the end of the current list.
        if (v.getTag(R.id.item_position) != null && v.getTag(R.id.item_position) instanceof Integer) {
            int position = (int) v.getTag(R.id.item_position);

            if (position >= items.size()) {
                return;
            }

            // Clearing every flag first leaves the clicked item as the only selection, even if
            // selectColor had flagged several.
            for (ColorItem e : (List<ColorItem>) items) {
                if (e.isSelected()) {
                    e.setSelected(false);
                }
            }

            ColorItem e = (ColorItem) items.get(position);
            e.setSelected(true);
            if (listener != null) {
                listener.onColorPicked(position, e);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the first item whose flag is set, or null when none is.
     */
    public ColorItem getSelectedBean() {
        for (Object o : items) {
            if (((ColorItem) o).isSelected()) {
                return (ColorItem) o;
            }
        }
        return null;
    }
}
