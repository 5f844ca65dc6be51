/*
 * Lists market item feeds in a RecyclerView and keeps them in step with a CircleMarketViewModel
 * shared through the hosting context. The constructor subscribes to two LiveData streams. Each
 * value from the published stream removes every feed whose resolved id equals it. Each value from
 * the removed stream flips the status of matching secondhand items and notifies a change. Every
 * row uses the same item_market holder.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import androidx.lifecycle.ViewModelStoreOwner;

import androidx.lifecycle.LifecycleOwner;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.market.bean.MarketItemBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;

public final class CircleFeedAdapter extends ExposureAdapter<NewFeedBean, RecyclerView.ViewHolder> {
    /** The circle whose feeds are listed, when the list is a search inside one circle. */
    public String circleId = "";

    public final void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public CircleFeedAdapter(Context context) {
        super(context);

        // The context must be both a ViewModelStoreOwner and a LifecycleOwner, such as an
        // activity, or the casts throw; the observers then stop with that owner's lifecycle.
        Context ownerContext = this.getMContext();
        CircleMarketViewModel marketVM = (CircleMarketViewModel) (new ViewModelProvider((ViewModelStoreOwner) ownerContext)).get(CircleMarketViewModel.class);
        Context deleteContext = this.getMContext();
        Transform deleteObserver = value -> deleteMarketData(this, (String) value);
        marketVM.getPublishedLiveData().observe((LifecycleOwner) deleteContext, value -> invokeDeleteObserver(deleteObserver, value));
        Context updateContext = this.getMContext();
        Transform updateObserver = value -> updateMarketData(this, (String) value);
        marketVM.getRemovedLiveData().observe((LifecycleOwner) updateContext, value -> invokeUpdateObserver(updateObserver, value));
    }

    /**
     * Intrinsics.areEqual is null-safe, so a null marketId matches feeds whose resolved id is
     * null.
     */
    public static boolean isMarketMatch(String marketId, NewFeedBean it) {
        return Intrinsics.areEqual(marketId, FeedBeanUtils.resolveFeedId(it));
    }

    public static void invokeDeleteObserver(Transform callback, Object value) {
        callback.invoke(value);
    }

    public static void invokeUpdateObserver(Transform callback, Object value) {
        callback.invoke(value);
    }

    public static Unit updateMarketData(CircleFeedAdapter adapter, String markId) {
        Logger2.debug("chao", "updateMarketData:start--" + adapter + ",Thread = " + Thread.currentThread());
        int index = 0;
        for (Object item : adapter.getDatas()) {
            int nextIndex = index + 1;
            // The index only turns negative if the int counter overflows past Integer.MAX_VALUE
            // items, which raises an error instead of using a wrong position.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            NewFeedBean it = (NewFeedBean) item;
            // Every matching feed is updated, not just the first, and feeds without a sourceFeed
            // or secondhand item are skipped. A status of 0 becomes 1 and any other value, for
            // example 2, becomes 0.
            if (Intrinsics.areEqual(markId, FeedBeanUtils.resolveFeedId(it)) && it != null) {
                NewSourceFeedBean sourceFeed = it.sourceFeed;
                if (sourceFeed != null) {
                    MarketItemBean marketItem = sourceFeed.secondhand;
                    if (marketItem != null) {
                        // toggle between 0 and 1
                        marketItem.setStatus(marketItem.getStatus() == 0 ? 1 : 0);
                        Logger2.debug("chao", "updateMarketData:" + index + ":" + markId + ";" + FeedBeanUtils.resolveFeedId(it)
                                + ":" + marketItem.getStatus() + ":" + marketItem.getName());
                        adapter.modifyData(it, index, -1);
                    }
                }
            }
            index = nextIndex;
        }
        Logger2.debug("chao", "updateMarketData:end");
        return Unit.INSTANCE;
    }

    public static Unit deleteMarketData(CircleFeedAdapter adapter, String markId) {
        Logger2.debug("chao", "deleteMarketData:start");
        // Removes all matching items at once through the base adapter's filter, using the same id
        // rule as isMarketMatch.
        adapter.removeDataByFilter(value -> isMarketMatch(markId, (NewFeedBean) value));
        Logger2.debug("chao", "deleteMarketData:end");
        return Unit.INSTANCE;
    }

    /**
     * Only calls updateUI on the holder; data, pos and isLast are not used here.
     */
    public void bindMarketItem(BaseRecycleViewHolder holder, NewFeedBean data, int pos, boolean isLast) {
        holder.updateUI();
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.getMContext());
        return new MarketItemViewHolder2(inflater, parent, R.layout.item_market);
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, NewFeedBean data, int pos, boolean isLast) {
        this.bindMarketItem((BaseRecycleViewHolder) holder, data, pos, isLast);
    }
}
