/*
 * List adapter whose rows are all InteractionHistoryViewHolder instances, inflated with the
 * parent's context. Binding casts the holder and item to their concrete types and asks the holder
 * to refresh; the bean, position and flag are passed along but not read.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.map.bean.InteractionUserBean;

import java.util.Objects;

public final class InteractionUserAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
    public InteractionUserAdapter(Context context) {
        super(Objects.requireNonNull(context));
    }

    @Override
    public InteractionHistoryViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        parent.getClass();
        LayoutInflater inflater = Objects.requireNonNull(LayoutInflater.from(parent.getContext()));
        return new InteractionHistoryViewHolder(inflater, parent);
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position, boolean flag) {
        // The casts throw ClassCastException if the list holds anything other than
        // InteractionUserBean items.
        bindUserView((InteractionHistoryViewHolder) holder, (InteractionUserBean) item, position, flag);
    }

    public void bindUserView(InteractionHistoryViewHolder holder, InteractionUserBean bean, int position, boolean flag) {
        holder.getClass();
        holder.updateUI();
    }
}
