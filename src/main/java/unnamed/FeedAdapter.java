package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

/**
 * @des FeedAdapter
 */
public class FeedAdapter extends TimelineAdapter {


    public FeedAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindTimelineHolder(BaseRecycleViewHolder baseViewHolder2, NewFeedBean feedInfo, int pos, boolean isItemSelect) {
        super.bindTimelineHolder(baseViewHolder2, feedInfo, pos, isItemSelect);
    }

    @Override
    public void registerEventBus() {
        // Registers this adapter with RxBus, passing 1 as given.
        RxBus.getInstance().scanSubscribers(this, 1);
    }

    @Override
    public void onHyBindViewHolder(@NonNull RecyclerView.ViewHolder baseViewHolder, Object o, int i, boolean isItemSelect) {
        // Items must be NewFeedBean and holders BaseRecycleViewHolder. Anything else throws
        // ClassCastException.
        bindTimelineHolder((BaseRecycleViewHolder) baseViewHolder, (NewFeedBean) o, i, isItemSelect);
    }
}
