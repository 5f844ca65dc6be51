package hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.RecyclerViewAdapter;

import unnamed.ListItem;

/**
 * Base holder for the resource picker lists. It keeps the adapter and the item last bound, so
 * click handlers can act on the current item.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewAdapter adapter;

    public ListItem item;

    public BaseViewHolder(View itemView, RecyclerViewAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    /**
     * Binds the given item to this view holder and stores the position on the item.
     *
     * @param position
     *            The position of the item within the adapter's data set. 数据集中的位置。
     * @param item
     *            The item of the list at the position.
     */
    public void bind(int position, ListItem item) {
        // The item is stored and stamped with its position before any subclass check, so this
        // applies to every item type.
        this.item = item;
        item.setPosition(position);
    }
}
