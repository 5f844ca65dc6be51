/*
 * Feeds home-list entries into a recycler list and picks a holder for each one from the entry's
 * own viewType field: divider entries get a divider holder and every other value gets a regular
 * row holder. Binding hands the entry to the holder first. It then passes the last-item flag to
 * divider holders only, and finally lets the holder render.
 */
package hy.sohu.com.app.home.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import hy.sohu.com.app.R;
import hy.sohu.com.app.home.view.adapter.viewholders.HomeDividerViewHolder;
import hy.sohu.com.app.home.view.adapter.viewholders.HomeViewHolder;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import hy.sohu.com.app.home.bean.HomeListBean;

public class HomeAdapter extends HyBaseNormalAdapter<HomeListBean.UserExtendBean.ListviewListBean, AbsViewHolder> {
    public static final int TYPE_HOME = 1;
    public static final int TYPE_DIVIDER = 2;

    public HomeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The data source decides per position whether a row or a divider appears, because the
        // type is read straight from the bean.
        return getItem(position).viewType;
    }

    @Override
    public void bindItem(@NonNull AbsViewHolder holder, HomeListBean.UserExtendBean.ListviewListBean data, int position, boolean isLastItem) {
        holder.setData(data);
        // The flag must be set before bindData, because the divider reads it while rendering.
        if (holder instanceof HomeDividerViewHolder) {
            ((HomeDividerViewHolder) holder).setLastItem(isLastItem);
        }
        holder.bindData();
    }

    @Override
    public AbsViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any value other than TYPE_DIVIDER falls through to the row holder, including TYPE_HOME
        // and unknown values.
        if (viewType == TYPE_DIVIDER) {
            return new HomeDividerViewHolder(inflater, parent, R.layout.item_home_divider);
        }
        return new HomeViewHolder(inflater, parent, R.layout.item_home);
    }

}
