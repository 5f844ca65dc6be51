package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

/**
 * Feed card of a list whose taps are handled by the page: it shows the card built by the timeline
 * factory, and a tap or a long press hands the feed id to the item listener instead.
 */
public final class FeedActionViewHolder extends BaseRecycleViewHolder<NewFeedBean> {
    public final BaseRecycleViewHolder card;
    public final FeedAdapter2.ItemActionListener listener;

    public FeedActionViewHolder(LayoutInflater inflater, ViewGroup parent, BaseRecycleViewHolder card,
                                FeedAdapter2.ItemActionListener listener) {
        super(card.itemView, parent);
        this.card = card;
        this.listener = listener;
    }

    @Override
    public void updateUI() {
        card.mData = mData;
        card.updateUI();
        if (listener == null || mData == null) {
            return;
        }
        final String feedId = mData.feedId;
        itemView.setOnClickListener(v -> listener.onItemClick(feedId));
        itemView.setOnLongClickListener(v -> {
            listener.onItemLongClick(feedId);
            return true;
        });
    }
}
