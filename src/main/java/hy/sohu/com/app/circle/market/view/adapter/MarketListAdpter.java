/*
 * Backs a market list of feed items, each shown by a MarketListViewHolder inflated from
 * item_market. On construction it fetches the CircleMarketViewModel held by the context and
 * subscribes to two LiveData streams. Removed feed ids delete the matching items. Removed publish
 * ids flip the secondhand status of the matching items and rebind them. The context must therefore
 * be both a ViewModelStoreOwner and a LifecycleOwner, and both observers follow that owner's
 * lifecycle.
 */
package hy.sohu.com.app.circle.market.view.adapter;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.market.view.MarketListViewHolder;
import hy.sohu.com.app.circle.market.viewmodel.CircleMarketViewModel;
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Logger2;
import unnamed.SecondHandInfo;
import unnamed.ar5;

public final class MarketListAdpter extends HyBaseExposureAdapter<NewFeedBean, HyBaseViewHolder<NewFeedBean>> {
    public MarketListAdpter(@NotNull Context context) {
        super(context);
        // Both casts throw ClassCastException if the context is not such an owner. Taking the
        // owner's ViewModel means any code using the same owner can post ids that this adapter
        // reacts to.
        CircleMarketViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(CircleMarketViewModel.class);
        viewModel.getRemovedFeedIds().observe((LifecycleOwner) getContext(), this::deleteMarketData);
        viewModel.getRemovedPublishIds().observe((LifecycleOwner) getContext(), this::updateMarketData);
    }

    /**
     * Walks every item with a running index so that the position passed to replaceItemWithPayload
     * is the matched item's own. Each match that has a non-null sourceFeed and secondhand is
     * changed: status 0 becomes 1, and any other value, such as 1 or 2, becomes 0.
     */
    private void updateMarketData(String feedId) {
        Thread thread = Thread.currentThread();
        Logger2.e("mkdev","updateMarketData:start--" + this + ",Thread = " + thread);
        Iterator<NewFeedBean> iterator = getItems().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            NewFeedBean item = iterator.next();
            if (ar5.g(feedId, FeedBeanUtils.getFeedId(item)) && item != null) {
                NewSourceFeedBean sourceFeed = item.sourceFeed;
                if (sourceFeed != null) {
                    SecondHandInfo secondhand = sourceFeed.secondhand;
                    if (secondhand != null) {
                        // 在 0 和 1 之间切换状态
                        secondhand.setStatus(secondhand.getStatus() == 0 ? 1: 0);
                        Logger2.e("mkdev","updateMarketData:" + index + ":" + feedId + ";" + FeedBeanUtils.getFeedId(item) + ":" + secondhand.getStatus() + ":" + secondhand.getName());
                        replaceItemWithPayload(item, index, -1);
                    }
                }
            }
            // The index also advances for items that do not match, so it always equals the current
            // item's position.
            index++;
        }
        Logger2.e("mkdev","updateMarketData:end");
    }

    private void deleteMarketData(String feedId) {
        Logger2.e("mkdev","deleteMarketData:start");
        // Passes matchesId as the predicate to the adapter's removeIf, so every item carrying the
        // given id is targeted, not only the first.
        removeIf(it -> matchesId(feedId, it));
        Logger2.e("mkdev","deleteMarketData:end");
    }

    private static boolean matchesId(String feedId, NewFeedBean it) {
        return ar5.g(feedId, FeedBeanUtils.getFeedId(it));
    }

    @Override
    public void onBindItem(@NotNull HyBaseViewHolder<NewFeedBean> holder, @Nullable NewFeedBean feedItem, int position,
                           boolean isLastSelectPosition) {
        // Ignores feedItem, position and isLastSelectPosition; binding is left entirely to the
        // holder's bindData.
        holder.bindData();
    }

    @NotNull
    @Override
    public HyBaseViewHolder<NewFeedBean> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new MarketListViewHolder(LayoutInflater.from(getContext()), parent, R.layout.item_market);
    }
}
