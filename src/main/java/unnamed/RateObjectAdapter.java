package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import hy.sohu.com.app.circle.rate.bean.RateObjectBean;

import java.util.Objects;

public final class RateObjectAdapter extends BaseListAdapter<RateObjectBean, RateObjectViewHolder> {

    public RateObjectAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onHyBindViewHolder(RateObjectViewHolder holder, RateObjectBean item, int position, boolean payload) {
        bindRateViewHolder(holder, item, position, payload);
    }

    public void bindRateViewHolder(@NonNull RateObjectViewHolder holder, @NonNull RateObjectBean item, int position, boolean payload) {
        holder.updateUI();
    }

    @Override
    public RateObjectViewHolder onHyCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RateObjectViewHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext())), parent);
    }
}
