/*
 * Holder for the row inflated from item_recommend_more: the inflating constructor finds moreText,
 * the view-based constructor does not, and bindData sets nothing, so the row shows its layout as
 * inflated.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hy.sohu.com.app.R;

import hy.sohu.com.app.timeline.bean.RecommendContainerBean;

public class AMoreHolder extends AbsViewHolder<RecommendContainerBean.User> {

    public TextView moreText;
    public AMoreHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_recommend_more);
        moreText = itemView.findViewById(R.id.tv_more);
    }



    public AMoreHolder(View itemView, ViewGroup parent) {
        super(itemView, parent);
    }

    @Override
    public void bindData() {

    }
}
