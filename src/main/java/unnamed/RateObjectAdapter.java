/*
 * Binds RateObjectBean items to RateObjectViewHolder rows: a full bind redraws the holder through
 * updateUI, while a bind with payloads passes them to updatePartUI.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import hy.sohu.com.app.circle.rate.bean.RateObjectBean;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.List;
import java.util.Objects;

/** The list adapter of RateObjectFragment (a timeline BaseListFragment, which takes a HyBaseNormalAdapter). */
public final class RateObjectAdapter extends HyBaseNormalAdapter<RateObjectBean, RateObjectViewHolder> {

    public RateObjectAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RateObjectViewHolder holder, int position, List<Object> payloads) {
        // The score change is sent as payload 1 (RateObjectFragment): the holder refreshes its score views only.
        holder.setData(getItem(position));
        // setData runs first so both branches draw the item now at this position; an empty payload
        // list falls back to the base class's two-argument bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.updatePartUI(payloads);
        }
    }

    @Override
    public void onHyBindViewHolder(RateObjectViewHolder holder, RateObjectBean item, int position, boolean payload) {
        bindRateViewHolder(holder, item, position, payload);
    }

    /**
     * Item, position and payload are unused: the holder draws from the data given to setData.
     */
    public void bindRateViewHolder(@NonNull RateObjectViewHolder holder, @NonNull RateObjectBean item, int position, boolean payload) {
        holder.updateUI();
    }

    @Override
    public RateObjectViewHolder onHyCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // requireNonNull throws NullPointerException if no inflater is returned.
        return new RateObjectViewHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext())), parent);
    }
}
