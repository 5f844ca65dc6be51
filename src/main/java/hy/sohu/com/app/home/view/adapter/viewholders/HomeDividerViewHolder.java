/*
 * Renders the divider entry of the home list, a strip that hides itself for the first entry or for
 * the list's last item. The adapter must call setLastItem before bindData, because bindData reads
 * the flag.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import hy.sohu.com.app.home.bean.HomeListBean;

public class HomeDividerViewHolder extends AbsViewHolder<HomeListBean.UserExtendBean.ListviewListBean> {
    public LinearLayout dividerView;

    /**
     * Keeps the value from the adapter's most recent bind until setLastItem runs again.
     */
    public boolean lastItem;

    public HomeDividerViewHolder(View itemView, ViewGroup parent) {
        super(itemView, parent);
        bindViews();
    }

    private void bindViews() {
        dividerView = itemView.findViewById(R.id.ll_home_item_divider);
    }

    @Override
    public void bindData() {
        // Either condition hides the strip. For example, isFirst false with lastItem true gives
        // GONE.
        if (data.isFirst || lastItem) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    public void setLastItem(boolean last) {
        this.lastItem = last;
    }

    public HomeDividerViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutResId) {
        super(inflater, parent, layoutResId);
        bindViews();
    }
}
