/*
 * List adapter for CircleSecretApply items. Every view type gets a CircleSecretApplyViewHolder,
 * and binding stores the item in the holder's mData and then calls updateUI.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.bean.CircleSecretApply;

public final class CircleSecretApplyAdapter extends BaseListAdapter<CircleSecretApply, RecyclerView.ViewHolder> {
    public CircleSecretApplyAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup viewGroup, int i10) {
        return new CircleSecretApplyViewHolder(getMContext(), mInflater, viewGroup);
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder b0Var, CircleSecretApply circleSecretApply, int i10, boolean z10) {
        // The cast relies on every holder coming from onHyCreateViewHolder, which only returns
        // CircleSecretApplyViewHolder, a BaseRecycleViewHolder.
        bindHolder((BaseRecycleViewHolder) b0Var, circleSecretApply, i10, z10);
    }

    public void bindHolder(BaseRecycleViewHolder baseRecycleViewHolder, CircleSecretApply circleSecretApply, int i10, boolean z10) {
        // The item is assigned before updateUI is called, so the refresh runs with the new item
        // already in place.
        baseRecycleViewHolder.mData = circleSecretApply;
        baseRecycleViewHolder.updateUI();
    }

}
