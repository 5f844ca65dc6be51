/*
 * Timeline adapter that sends every holder bind through bindItem, which defers to TimelineAdapter,
 * and registers itself with the shared RxBus.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

/**
 * @des FeedAdapter
 */
public class FeedAdapter extends TimelineAdapter {


    public FeedAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(@NonNull AbsViewHolder baseViewHolder2, NewFeedBean feedInfo, int pos, boolean isItemSelect) {
        super.bindItem(baseViewHolder2, feedInfo, pos, isItemSelect);
    }

    @Override
    public void registerBus() {
        // Registers this adapter with the shared RxBus instance through scanSubscribers.
        RxBus.getInstance().scanSubscribers(this, 1);
    }

    @Override
    public void onHyBindViewHolder(@NonNull AbsViewHolder<NewFeedBean> baseViewHolder, NewFeedBean o, int i, boolean isItemSelect) {
        // Every bind goes through bindItem, so overriding bindItem in a subclass changes binding
        // at all positions.
        bindItem(baseViewHolder, o, i, isItemSelect);
    }
}
