/*
 * Holder for the "more" header row of the circle square list: it inflates its layout and exposes
 * the RelativeLayout as moreLayout. bindData sets nothing, so the row always looks as the layout
 * defines it.
 */
package hy.sohu.com.app.circle.view.widgets.holder;

import hy.sohu.com.app.circle.bean.CircleBean;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;


public class CircleSquareMoreHolder extends AbsViewHolder<CircleBean> {

    public RelativeLayout moreLayout;

    public CircleSquareMoreHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_circle_square_header_more);
        moreLayout = itemView.findViewById(R.id.rl_circle_square_header_more);
    }

    @Override
    public void bindData() {

    }
}
