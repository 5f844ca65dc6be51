/*
 * Adapter for a team-up discussion list in which each item's message type selects its view holder.
 * Type 1 and any unknown type use the discussion item binder. Types 2 and 3 share a holder
 * inflated from the add layout. Binding hands the item to the holder and then asks it to refresh.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.teamup.bean.DiscussListItemBean;

import java.util.Objects;

public final class TeamUpDiscussAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
    public TeamUpDiscussAdapter(Context context) {
        super(Objects.requireNonNull(context));
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isScrolling) {
        this.bindDiscussItem((BaseRecycleViewHolder) holder, (DiscussListItemBean) data, position, isScrolling);
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup viewGroup, int viewType) {
        viewGroup.getClass();
        BaseRecycleViewHolder viewHolder;

        // Unknown view types fall back to the same binder as type 1 instead of failing.
        switch (viewType) {
            case 1:
                viewHolder = new DiscussItemBinder(Objects.requireNonNull(LayoutInflater.from(this.getMContext())), viewGroup);
                break;
            case 2:
            case 3:
                View view = LayoutInflater.from(this.getMContext()).inflate(R.layout.layout_team_up_disscuss_add, viewGroup, false);
                viewHolder = new DiscussAddOrQuitHolder(Objects.requireNonNull(view), viewGroup);
                break;
            default:
                viewHolder = new DiscussItemBinder(Objects.requireNonNull(LayoutInflater.from(this.getMContext())), viewGroup);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // A missing message type is treated as 1, and every item must be a DiscussListItemBean or
        // the cast throws.
        Integer msgType = ((DiscussListItemBean) this.getItem(position)).getMsgType();
        if (msgType != null) {
            return msgType;
        }
        return 1;
    }

    /**
     * Data is set before updateUI is called, so the refresh works on this item.
     */
    public void bindDiscussItem(BaseRecycleViewHolder holder, DiscussListItemBean item, int position, boolean isScrolling) {
        holder.getClass();
        holder.setData(item);
        holder.updateUI();
    }
}
