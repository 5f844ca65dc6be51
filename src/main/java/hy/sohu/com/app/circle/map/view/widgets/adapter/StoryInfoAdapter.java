package hy.sohu.com.app.circle.map.view.widgets.adapter;

import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.circle.map.view.widgets.holder.StoryInfoMultiHolder;
import hy.sohu.com.app.circle.map.view.widgets.holder.StoryInfoSingleHolder;
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.StoryCallback;
import unnamed.StoryInfo;

/**
 * Story list whose row layout is chosen by each item's own type.
 */
public final class StoryInfoAdapter extends HyBaseExposureAdapter<StoryInfo, AbsViewHolder<StoryInfo>> {
    public boolean showSummary;
    @Nullable
    public final Context context;
    @Nullable
    public StoryCallback callback;
    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_MULTI = 1;
    public static final int TYPE_EXTRA = 2;
    @NotNull
    public static final Companion Companion = new Companion(null);

    public final void setShowSummary(boolean showSummary) {
        this.showSummary = showSummary;
    }

    @Nullable
    public final Context getContext() {
        return this.context;
    }

    @Nullable
    public final StoryCallback getCallback() {
        return this.callback;
    }

    public final void setCallback(@Nullable StoryCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        StoryInfo info = super.getItem(position);
        // getType() must return TYPE_SINGLE, TYPE_MULTI or TYPE_EXTRA. createHolder gives any
        // other value the single layout.
        return info.getType();
    }

    @Override
    public void bindHolder(@NotNull AbsViewHolder<StoryInfo> holder, @Nullable StoryInfo info, int position, boolean isInScreen) {
        holder.setData(info);
        // Selectable is reapplied on every bind. Recycled holders then follow a showSummary change
        // made after they were created.
        if (holder instanceof StoryInfoMultiHolder) {
            ((StoryInfoMultiHolder) holder).setSelectable(this.showSummary);
        } else if (holder instanceof StoryInfoSingleHolder) {
            ((StoryInfoSingleHolder) holder).setSelectable(this.showSummary);
        }

        holder.bindData();
    }

    @Override
    @NotNull
    public AbsViewHolder<StoryInfo> createHolder(@NotNull ViewGroup parent, int viewType) {
        AbsViewHolder<StoryInfo> holder;
        switch (viewType) {
            case 0:
                // The holder is given the showSummary and callback values current at creation.
                holder = new StoryInfoSingleHolder(this.mContext, parent, 0, this.showSummary, this.callback, 4, null);
                break;
            case 1:
                holder = new StoryInfoMultiHolder(this.mContext, parent, 0, this.showSummary, this.callback, 4, null);
                break;
            // TYPE_EXTRA and unknown types share the single-story holder.
            case 2:
            default:
                holder = new StoryInfoSingleHolder(this.mContext, parent, 0, this.showSummary, this.callback, 4, null);
        }

        return holder;
    }

    public StoryInfoAdapter(@Nullable Context context, @Nullable StoryCallback callback) {
        super(context, 0);
        this.context = context;
        this.callback = callback;
        // Summary is shown unless turned off through setShowSummary.
        this.showSummary = true;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
