/*
 * View holder for a "more" row in a circle square topic list. It uses the same fixed layout as the
 * circle "more" row and binds nothing from its CircleSubjectBean.
 */
package hy.sohu.com.app.circle.view.widgets.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.bean.CircleSubjectBean;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

public class CircleSquareTopicMoreViewHolder extends AbsViewHolder<CircleSubjectBean> {
    /**
     * Assigned only in the inflating constructor. It is null when the View constructor is used.
     */
    private RelativeLayout rlMore;


    public CircleSquareTopicMoreViewHolder(View itemView) {
        super(itemView, null);
    }

    /**
     * Inflates the same layout id as the circle "more" holder, so both rows look alike.
     */
    public CircleSquareTopicMoreViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_circle_square_item_more);
        rlMore = itemView.findViewById(R.id.rl_circle_square_header_more);
    }

    /**
     * Does nothing, so the row's content never depends on the bound bean.
     */
    @Override
    public void updateUI() {

    }
}
