/*
 * Shows the rank list history row: the no-hot text is visible only when the feed bean's
 * hasRankListHotFeed flag is false. init looks up both views, and bindData only toggles that
 * text's visibility.
 */
package hy.sohu.com.app.circle.view.widgets.holder;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import org.jetbrains.annotations.Nullable;


public final class RankHistoryViewHolder extends AbsViewHolder<NewFeedBean> {
  @Nullable public ImageView historyIcon;

  @Nullable public TextView noHotText;

  public RankHistoryViewHolder(@Nullable LayoutInflater inflater, @Nullable ViewGroup parent) {
    super(inflater, parent, R.layout.item_rank_list_history);
  }

  @Override
  public void bindData() {
    if (noHotText != null) {
      noHotText.setVisibility(data.hasRankListHotFeed ? View.GONE : View.VISIBLE);
    }
  }

  @Override
  public void init() {
    super.init();
    noHotText = itemView.findViewById(R.id.tv_no_hot);
    historyIcon = itemView.findViewById(R.id.iv_history);
  }
}
