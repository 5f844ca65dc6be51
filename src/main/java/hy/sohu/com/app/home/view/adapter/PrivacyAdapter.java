/*
 * Shows privacy setting rows and picks a push-toggle holder or a general privacy-toggle holder
 * from each item's type field. After a holder renders, the row at position 0 gets 24dp of top
 * padding when needTopPadding is set. Every other row has its padding reset to zero.
 */
package hy.sohu.com.app.home.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import hy.sohu.com.app.R;
import hy.sohu.com.app.home.view.adapter.viewholders.PrivacyPushViewHolder;
import hy.sohu.com.app.home.view.adapter.viewholders.PrivacyViewHolder;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.app.home.bean.PrivacyBaseItemBean;

public class PrivacyAdapter extends HyBaseNormalAdapter<PrivacyBaseItemBean, AbsViewHolder> {
    /**
     * Only read during binding, so changing it has no effect on rows already on screen until they
     * are bound again.
     */
    public boolean needTopPadding;

    public PrivacyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public void bindItem(@NonNull AbsViewHolder holder, PrivacyBaseItemBean data, int position, boolean isLastItem) {
        holder.setData(data);
        holder.bindData();
        // Padding is set in both branches because holders are recycled. A holder that once sat at
        // position 0 would otherwise keep its 24dp top padding at a later position.
        if (position == 0 && needTopPadding) {
            holder.itemView.setPadding(0, DensityUtils.dp2px(context, 24.0f), 0, 0);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public AbsViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type -1 maps to the push holder and 0 to the privacy holder. Both inflate the same
        // setting-row layout.
        if (viewType == -1) {
            return new PrivacyPushViewHolder(inflater, parent, R.layout.item_home_setting);
        } else if (viewType == 0) {
            return new PrivacyViewHolder(inflater, parent, R.layout.item_home_setting);
        }
        return null;
    }

    public void setNeedTopPadding(boolean needTopPadding) {
        this.needTopPadding = needTopPadding;
    }
}
