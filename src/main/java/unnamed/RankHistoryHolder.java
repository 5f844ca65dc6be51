/*
 * Binds a past-rankings list row. findViews looks up the no-hot text and the history icon after
 * the base class binds its views, and updateUI shows the text only when the bound NewFeedBean has
 * no hot rank feed.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

/**
 * 排行榜列表-往期排行榜
 */
public final class RankHistoryHolder extends BaseRecycleViewHolder {
    public RankHistoryHolder( LayoutInflater inflater,  ViewGroup parent) {
        super(inflater, parent, R.layout.item_rank_list_history);
    }

    @Override
    public void updateUI() {
        View noHotView = this.noHotView;
        if (noHotView != null) {
            // 0 is View.VISIBLE and 8 is View.GONE, so the hidden text takes no space; mData must
            // be a NewFeedBean.
            noHotView.setVisibility(!((NewFeedBean)this.mData).hasRankListHotFeed ? 0 : 8);
        }
    }


    @Override
    public void findViews() {
        super.findViews();
        this.noHotView= (TextView) itemView.findViewById(R.id.tv_no_hot);
        this.historyIcon=(ImageView) itemView.findViewById(R.id.iv_history);
    }

    public TextView noHotView;

    public ImageView historyIcon;
}
