/*
 * BaseListAdapter that creates an ErrandOrderViewHolder for every view type. On bind, it casts the
 * holder and the item to ErrandOrderViewHolder and OrderDetailBean before asking the holder to
 * update its UI.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.errand.bean.OrderDetailBean;

import java.util.List;
import java.util.Objects;

public final class OrderDetailAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
    public OrderDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List datas) {
        // The one-argument addData always forwards true as the second argument of the base
        // two-argument version.
        super.addData(datas, true);
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isLast) {
        // A holder or item of any other type fails here with ClassCastException.
        bindOrderDetail((ErrandOrderViewHolder) holder, (OrderDetailBean) data, position, isLast);
    }

    public void bindOrderDetail(ErrandOrderViewHolder holder, OrderDetailBean item, int position, boolean isLastItem) {
        holder.updateUI();
    }

    @Override
    public ErrandOrderViewHolder onHyCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // requireNonNull throws NullPointerException rather than passing a null inflater to the
        // holder.
        return new ErrandOrderViewHolder(Objects.requireNonNull(LayoutInflater.from(viewGroup.getContext())), viewGroup);
    }
}
