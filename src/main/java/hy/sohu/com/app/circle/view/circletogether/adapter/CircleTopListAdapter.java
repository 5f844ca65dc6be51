/*
 * Lists a circle's top items as two kinds of row chosen per item: items flagged isDivider get a
 * divider holder and all others get a feed holder. A listener set on the adapter is handed to feed
 * holders each time they are bound, so only rows bound after it is set receive it. The companion
 * exposes the two view-type constants.
 */
package hy.sohu.com.app.circle.view.circletogether.adapter;

import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.circle.view.circletogether.adapter.viewholders.CircleTopDividerViewHolder;
import hy.sohu.com.app.circle.view.circletogether.adapter.viewholders.CircleTopFeedViewHolder;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import org.jetbrains.annotations.Nullable;

import unnamed.CircleTopItem;

public final class CircleTopListAdapter extends HyBaseNormalAdapter<CircleTopItem, AbsViewHolder<CircleTopItem>> {

    public static final int TYPE_FEED = 0;
    public static final int TYPE_DIVIDER = 1;

    @org.jetbrains.annotations.NotNull
    public static final Companion Companion = new Companion();

    @Nullable
    public CircleTopFeedViewHolder.OnTopActionListener listener;

    public CircleTopListAdapter(@org.jetbrains.annotations.NotNull Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the item at this position, so the position must lie within the current item list.
        CircleTopItem data = (CircleTopItem) getItems().get(position);
        if (data.isDivider) {
            return TYPE_DIVIDER;
        }
        return TYPE_FEED;
    }

    @Override
    public void bindItem(@org.jetbrains.annotations.NotNull AbsViewHolder<CircleTopItem> holder, @Nullable CircleTopItem data, int position, boolean isInBound) {
        // Set on every bind because holders are recycled; with no listener set, a feed holder
        // keeps whatever listener it had before.
        if( holder instanceof CircleTopFeedViewHolder ) {
            if( listener != null ) {
                ((CircleTopFeedViewHolder)holder).setListener(listener);
            }
        }
        holder.setData(data);
        holder.bindData();
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public AbsViewHolder<CircleTopItem> createItemViewHolder(@org.jetbrains.annotations.NotNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_FEED, not only TYPE_DIVIDER, yields a divider holder.
        if(viewType == TYPE_FEED) {
            return new CircleTopFeedViewHolder(inflater, parent, true);
        }
        return new CircleTopDividerViewHolder(inflater, parent);
    }

    /**
     * Does not refresh the list; holders already bound keep their old listener until they are
     * bound again.
     */
    public final void setListener(@org.jetbrains.annotations.NotNull CircleTopFeedViewHolder.OnTopActionListener listener) {
        this.listener = listener;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Returns the same values as the constants: 0 for feed and 1 for divider.
         */
        public final int getFeedType() {

            return CircleTopListAdapter.TYPE_FEED;
        }

        public final int getDividerType() {

            return CircleTopListAdapter.TYPE_DIVIDER;
        }
    }
}
