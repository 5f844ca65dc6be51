/*
 * Lists joined circles, building every row as a CircleSwitchViewHolder whatever the view type. On
 * bind, it gives the holder the selected circle id and then its data before asking it to refresh.
 * Changing the selection affects only rows bound afterwards.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.bean.CircleJoinedItem;

public final class CircleJoinedAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * Starts empty; rows already on screen keep the old selection until they are rebound.
     */
    public String circleId = "";

    public CircleJoinedAdapter(Context mContext) {
        super(mContext);
    }

    public final void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        return new CircleSwitchViewHolder(mInflater, parent);
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isScrolling) {
        // Each item must be a CircleJoinedItem and each holder a BaseRecycleViewHolder, or the
        // casts throw ClassCastException.
        bindItem((BaseRecycleViewHolder) holder, (CircleJoinedItem) data, position, isScrolling);
    }

    public void bindItem(BaseRecycleViewHolder holder, CircleJoinedItem data, int position, boolean isScrolling) {
        if (holder instanceof CircleSwitchViewHolder) {
            ((CircleSwitchViewHolder) holder).setSelectedCircleId(circleId);
        }
        holder.setData(data);
        holder.updateUI();
    }
}
