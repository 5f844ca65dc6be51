/*
 * Timeline adapter that wraps every view holder its parent creates in a FeedActionViewHolder. It
 * hands that wrapper the inflater, the parent view group and the item click and long-click
 * listener. Binding itself is left to the parent class.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FeedAdapter2 extends TimelineAdapter {
    public ItemActionListener itemListener;

    public interface ItemActionListener {
        void onItemClick(@NotNull String str);

        void onItemLongClick(@NotNull String str);
    }

    public FeedAdapter2(@NotNull Context context) {
        super(context);
        // Calling getClass only forces a NullPointerException for a null context.
        context.getClass();
    }

    @Override
    public void bindTimelineHolder(@NotNull BaseRecycleViewHolder holder, NewFeedBean data, int adapterPosition, boolean isStart) {
        holder.getClass();
        super.bindTimelineHolder(holder, data, adapterPosition, isStart);
    }

    @Override
    @NotNull
    public BaseRecycleViewHolder onHyCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        parent.getClass();
        BaseRecycleViewHolder createdHolder = super.onHyCreateViewHolder(parent, viewType);
        // The wrapper receives the listener held at this moment, so a later setItemListener call
        // does not reach holders already created. A null listener is passed through as is.
        LayoutInflater layoutInflater = this.mInflater;
        return new FeedActionViewHolder(layoutInflater, parent, createdHolder, this.itemListener);
    }

    public final void setItemListener(@Nullable ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position, boolean isStart) {
        // The casts are unchecked: the holder must be a BaseRecycleViewHolder and the item a
        // NewFeedBean, or a ClassCastException is thrown.
        bindTimelineHolder((BaseRecycleViewHolder) holder, (NewFeedBean) item, position, isStart);
    }
}
