/*
 * Shows VideoWallItem rows, all in ItemStoryVideoHolder, with up to two entry items put in front
 * of the data. When entries are enabled, one item of type -2 is always added. One of type -4
 * follows only when PermissionUtils says the permission should be requested and is not granted.
 * The list is rebuilt on each setAddEntryEnabled call and put at the head of the list in each
 * updateData.
 */
package hy.sohu.com.app.circle.map.view.widgets.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.circle.map.view.widgets.holder.ItemStoryVideoHolder;
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener;
import unnamed.VideoWallItem;
import unnamed.PermissionUtils;

public final class StoryVideoWallListAdapter extends HyBaseExposureAdapter<VideoWallItem, AbsViewHolder<VideoWallItem>> {
    @Nullable
    public final Context context;
    public OnItemClickListener listener;
    @NotNull
    public final List<VideoWallItem> addEntries;

    public boolean showAddEntry;

    /**
     * Rebuilds the entries straight away but does not refresh the list shown; they appear at the
     * next updateData. It returns this for chaining.
     */
    @NotNull
    public final StoryVideoWallListAdapter setAddEntryEnabled(boolean enabled) {
        this.showAddEntry = enabled;
        rebuildAddEntries();
        return this;
    }

    @Override
    public void updateData(@NotNull List<VideoWallItem> list) {
        // Changes the caller's list before the base class takes it.
        prependAddEntries(list);
        super.updateData(list);
    }

    public final void prependAddEntries(List<VideoWallItem> list) {
        // 列表里还没有入口项时，把入口项放到最前面
        if (!this.addEntries.isEmpty() && !list.containsAll(this.addEntries)) {
            list.addAll(0, this.addEntries);
        }

    }

    @SuppressLint({"WrongConstant"})
    public final void rebuildAddEntries() {
        // Clearing first stops repeated calls from piling up entries.
        this.addEntries.clear();
        new VideoWallItem();
        if (this.showAddEntry) {
            VideoWallItem entry = new VideoWallItem();
            entry.setType(-2);
            this.addEntries.add(entry);
            // The permission is checked only here, so a grant made later changes the entries only
            // after the next setAddEntryEnabled call.
            if (PermissionUtils.shouldRequest(this.getHostContext()) && !PermissionUtils.isGranted(this.getHostContext())) {
                entry = new VideoWallItem();
                entry.setType(-4);
                this.addEntries.add(entry);
            }
        }

    }

    @Nullable
    public final Context getContext() {
        return this.context;
    }

    @Override
    public void bindHolder(@NotNull AbsViewHolder<VideoWallItem> holder, @Nullable VideoWallItem info, int position, boolean isInScreen) {
        holder.setData(info);
        holder.bindData();
    }

    @Override
    @NotNull
    public AbsViewHolder<VideoWallItem> createHolder(@NotNull ViewGroup parent, int viewType) {
        // Every view type gets the same holder. The listener is passed at creation, so setListener
        // must be called before holders are built.
        return new ItemStoryVideoHolder(this.mContext, parent, 0, this.listener, 4, null);
    }

    public final void setListener(@NotNull OnItemClickListener listener) {
        this.listener = listener;
    }

    public StoryVideoWallListAdapter(@Nullable Context context) {
        // showAddEntry starts false, and addEntries stays empty until setAddEntryEnabled is
        // called.
        super(context, 0);
        this.context = context;
        this.addEntries = new ArrayList<>();
    }


}
