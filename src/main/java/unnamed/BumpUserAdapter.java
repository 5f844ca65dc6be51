package unnamed;

import hy.sohu.com.app.circle.view.widgets.holder.SwitchUserViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.BumpUser;

import java.util.Objects;

/**
 * 磁场用户列表的adapter
 */
public final class BumpUserAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
    public BumpUserAdapter(Context context) {
        super(context);
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isEmpty) {
        // holder must be a SwitchUserViewHolder and data a BumpUser, or these casts throw
        // ClassCastException.
        bindUserItem((SwitchUserViewHolder) holder, (BumpUser) data, position, isEmpty);
    }

    
    public void bindUserItem(SwitchUserViewHolder holder, BumpUser user, int position, boolean isEmpty) {
        // The user is set before bindData, so each bind renders the current item.
        holder.setData(user);
        holder.bindData();
    }

    
    @Override
    public SwitchUserViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself. requireNonNull
        // throws if inflation returns null.
        return new SwitchUserViewHolder(Objects.requireNonNull(LayoutInflater.from(getMContext()).inflate(R.layout.item_circle_switch_user, parent, false)), parent);
    }
}
