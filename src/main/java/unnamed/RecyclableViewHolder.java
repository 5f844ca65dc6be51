/*
 * Base RecyclerView holder that requires each subclass to supply its own onViewRecycled method.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclableViewHolder extends RecyclerView.ViewHolder {

    public RecyclableViewHolder(View view) {
        super(view);
    }

    public abstract void onViewRecycled();
}
