/*
 * Shows timeline feeds with the behaviour of TimelineAdapter, except that each holder the parent
 * creates is wrapped in a FillContentWrapViewHolder along with this adapter's feed action
 * listener. Binding is handed straight to TimelineAdapter.
 */
package hy.sohu.com.app.circle.view.circletogether.adapter;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.circle.view.circletogether.adapter.viewholders.FillContentWrapViewHolder;
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public final class FillContentFeedAdapter extends TimelineAdapter {
    public FillContentFeedAdapter(@NotNull Context context) {
        super(context);
    }


    /**
     * Callbacks for a tapped feed or topic, each given the id as a string.
     */
    public interface OnFeedActionListener {
        public void onFeedClick(@NotNull String id);
        public void onTopicClick(@NotNull String id);
    }


    @Override
    public void bindItem(@NotNull AbsViewHolder holder, @Nullable NewFeedBean item, int position, boolean isInflate) {
        super.bindItem(holder, item, position, isInflate);
    }

    @NotNull
    @Override
    public AbsViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        AbsViewHolder holder = super.createItemViewHolder(parent, viewType);
        // The wrapper gets the listener held at creation time, so setListener has to be called
        // before holders are created for them to see it.
        return new FillContentWrapViewHolder(inflater, parent, holder, this.listener7);
    }


    @Nullable
    public OnFeedActionListener listener7;

    @Nullable
    public final OnFeedActionListener getListener7() {
        return this.listener7;
    }

    public final void setListener(@Nullable OnFeedActionListener listener) {
        this.listener7 = listener;
    }

}
