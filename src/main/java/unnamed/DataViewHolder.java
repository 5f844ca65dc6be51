/*
 * RecyclerView holder base that keeps its adapter callback and, on each bind, stores the item and
 * writes the position into it.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.Data;

public abstract class DataViewHolder extends RecyclerView.ViewHolder
{
    public Data data;

    public MpvRecyclerAdapter callback;

    public DataViewHolder(View itemView, MpvRecyclerAdapter callback)
    {
        super(itemView);
        this.callback = callback;
    }

    /**
     * data must not be null, since setPosition is called on it right after it is stored.
     */
    public void bind(int position, Data data)
    {
        this.data = data;
        this.data.setPosition(position);
    }
}
