/*
 * Adapter for circle-search content beans that inflates every row from the item_market layout into
 * a MarketItemViewHolder, and binds a row by asking that holder to refresh its UI.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.search.circle_content.CircleSearchContentBean;

public final class CircleSearchContentAdapter2 extends ExposureAdapter<CircleSearchContentBean, RecyclerView.ViewHolder> {

    public CircleSearchContentAdapter2(Context context) {
        super(context);
    }

    public void bindContent(@NonNull BaseRecycleViewHolder holder, CircleSearchContentBean bean, int position, boolean isExposure) {
        holder.updateUI();
    }

    @Override
    public void onHyBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull CircleSearchContentBean bean, int position, boolean isExposure) {
        // The cast holds because onHyCreateViewHolder only ever returns BaseRecycleViewHolder
        // instances.
        bindContent((BaseRecycleViewHolder) holder, bean, position, isExposure);
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MarketItemViewHolder(LayoutInflater.from(getMContext()), parent, R.layout.item_market);
    }
}
