/*
 * Shows a fixed divider row from layout_circle_divider, and bindData is empty, so the bound
 * CircleTopFeedBean never changes what is drawn.
 */
package hy.sohu.com.app.circle.view.circletogether.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import hy.sohu.com.app.circle.bean.CircleTopFeedBean;

public class CircleTopDividerViewHolder extends AbsViewHolder<CircleTopFeedBean> {
    public CircleTopDividerViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.layout_circle_divider);
    }

    @Override
    public void bindData() {
    }
}
