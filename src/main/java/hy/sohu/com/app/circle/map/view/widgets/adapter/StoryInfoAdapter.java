/*
 * Shows StoryBuildingBean rows, using the multi holder for type 1 and the single holder for every
 * other type. It gives each holder the callback, and the showSummary flag when the holder is
 * created. bindItem passes the flag again through setSelectable. So flipping the flag through
 * setShowSummary or setLocked changes later binds without rebuilding holders. Item access and the
 * list come from the HyBaseExposureAdapter base class.
 */
package hy.sohu.com.app.circle.map.view.widgets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.circle.map.view.widgets.holder.StoryInfoMultiHolder;
import hy.sohu.com.app.circle.map.view.widgets.holder.StoryInfoSingleHolder;
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.StoryCallback;
import hy.sohu.com.app.circle.map.bean.StoryBuildingBean;

public final class StoryInfoAdapter extends HyBaseExposureAdapter<StoryBuildingBean, AbsViewHolder<StoryBuildingBean>> {
    /**
     * Written by both setShowSummary and setLocked, and read at holder creation and at each bind;
     * it starts true.
     */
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

    /**
     * StoryRecordBuildsRv sets it for a list change and clears it once the list scrolls: rows bound
     * while it is set animate in (showSummary, the holders' selectable).
     */
    public final void setLocked(boolean locked) {
        this.showSummary = locked;
    }

    @Override
    public int getItemViewType(int position) {
        StoryBuildingBean info = super.getItem(position);
        // getType() must return TYPE_SINGLE, TYPE_MULTI or TYPE_EXTRA. createItemViewHolder gives any
        // other value the single layout.
        return info.getType();
    }

    @Override
    public void bindItem(@NotNull AbsViewHolder<StoryBuildingBean> holder, @Nullable StoryBuildingBean info, int position, boolean isInScreen) {
        holder.setData(info);
        if (holder instanceof StoryInfoMultiHolder) {
            ((StoryInfoMultiHolder) holder).setSelectable(this.showSummary);
        } else if (holder instanceof StoryInfoSingleHolder) {
            ((StoryInfoSingleHolder) holder).setSelectable(this.showSummary);
        }

        holder.bindData();
    }

    @Override
    @NotNull
    public AbsViewHolder<StoryBuildingBean> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        AbsViewHolder<StoryBuildingBean> holder;
        switch (viewType) {
            case 0:
                // Holders also get the flag at creation, so new holders match the state the next
                // bind will set.
                holder = new StoryInfoSingleHolder(LayoutInflater.from(parent.getContext()), parent, 0, this.showSummary, this.callback, 4, null);
                break;
            case 1:
                holder = new StoryInfoMultiHolder(LayoutInflater.from(parent.getContext()), parent, 0, this.showSummary, this.callback, 4, null);
                break;
            case 2:
            // TYPE_EXTRA and any unknown type share the single layout.
            default:
                holder = new StoryInfoSingleHolder(LayoutInflater.from(parent.getContext()), parent, 0, this.showSummary, this.callback, 4, null);
        }

        return holder;
    }

    public StoryInfoAdapter(@Nullable Context context, @Nullable StoryCallback callback) {
        // The base class gets the context and 0. showSummary starts true here, so rows bound
        // before any setLocked call are selectable.
        super(context, 0);
        this.context = context;
        this.callback = callback;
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
