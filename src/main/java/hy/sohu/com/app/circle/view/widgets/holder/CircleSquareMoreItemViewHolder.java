/*
 * View holder for the "all circles" row at the end of a circle square list. It inflates a fixed
 * layout and binds no data from its CircleBean.
 */
package hy.sohu.com.app.circle.view.widgets.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

/**
 * 圈子广场全部圈子
 */
public class CircleSquareMoreItemViewHolder extends AbsViewHolder<CircleBean>{
    /**
     * Set only by the inflating constructor. It stays null when the holder is built from an
     * existing View.
     */
    private RelativeLayout rlMore;


    /**
     * Wraps an already inflated view. No lookup runs here, so rlMore is not assigned.
     */
    public CircleSquareMoreItemViewHolder(View itemView) {
        super(itemView, null);
    }

    public CircleSquareMoreItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_circle_square_item_more);
        rlMore = itemView.findViewById(R.id.rl_circle_square_header_more);
    }

    /**
     * Left empty, so every bound CircleBean leaves the row looking the same.
     */
    @Override
    public void updateUI() {

    }

}
