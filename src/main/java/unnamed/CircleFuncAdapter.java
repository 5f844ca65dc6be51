/*
 * Shows CircleFuncVO items in a RecyclerView list and reports taps to a single listener. Each
 * holder made in onHyCreateViewHolder gets a click handler that goes through onItemClick. Each
 * bind passes the two stored counts to CircleFuncViewHolder before setting its data and refreshing
 * it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.bean.CircleFuncVO;

public final class CircleFuncAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
    public int rowCount;
    public int columnCount;
    public Transform listener;

    public CircleFuncAdapter(Context context) {
        super(context);
    }

    public static void onItemClick(CircleFuncViewHolder viewHolder, CircleFuncAdapter adapter, View view) {
        // getAdapterPosition is -1 for a holder no longer tied to a position. The range check
        // drops such clicks as well as stale positions past the current count, and with no
        // listener set the tap is ignored.
        int position = viewHolder.getAdapterPosition();
        if (position >= 0 && position < adapter.getItemCount()) {
            Transform listener = adapter.listener;
            if (listener != null) {
                listener.invoke(adapter.getItem(position));
            }
        }
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        CircleFuncViewHolder viewHolder = new CircleFuncViewHolder(mInflater, parent);
        viewHolder.itemView.setOnClickListener(view -> onItemClick(viewHolder, this, view));
        return viewHolder;
    }

    public final void setMemberRequestCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public final void setRequestCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public final void setOnItemClickListener(Transform listener) {
        this.listener = listener;
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean flag) {
        bindItem((BaseRecycleViewHolder) holder, (CircleFuncVO) data, position, flag);
    }

    public void bindItem(BaseRecycleViewHolder holder, CircleFuncVO data, int position, boolean flag) {
        // The counts are read at bind time, so a change made through the setters shows only on
        // holders bound afterwards; rowCount goes to setAdminRequestCount.
        if (holder instanceof CircleFuncViewHolder) {
            CircleFuncViewHolder funcHolder = (CircleFuncViewHolder) holder;
            funcHolder.setAdminRequestCount(rowCount);
            funcHolder.setMemberRequestCount(columnCount);
        }
        holder.setData(data);
        holder.updateUI();
    }
}
