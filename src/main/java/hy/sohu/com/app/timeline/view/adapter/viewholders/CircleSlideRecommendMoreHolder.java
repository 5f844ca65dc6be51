/*
 * Static "more" card in the recommended-circles slide list. moreLayout is found once in the
 * constructor and is public so callers can reach it, and bindData has nothing to bind.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import hy.sohu.com.app.R;

import hy.sohu.com.app.timeline.bean.CircleSlideContainerBean;

// 发现圈子模块 - 推荐圈子
public class CircleSlideRecommendMoreHolder extends AbsViewHolder<CircleSlideContainerBean.SlideCard> {
    public RelativeLayout moreLayout;

    public CircleSlideRecommendMoreHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_circle_slide_recmd_more);
        moreLayout = itemView.findViewById(R.id.rl_circle_square_header_more);
    }

    @Override
    public void bindData() {

    }
}
