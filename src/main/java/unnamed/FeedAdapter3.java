/*
 * RecyclerView adapter listing feed items, each bound as a NewFeedBean in a
 * StoryPreviewViewHolder, optionally followed by one trailing row that shows the building signs in
 * a StoryInteractionViewHolder. The trailing row exists only while loadComplete is false and the
 * signs list is non-empty. It then adds one to getItemCount, and its position, equal to
 * items.size(), gets view type 1 while every other position gets 0. Full binds go through bindItem
 * and payload binds through partialBind. setLoadComplete and setBuildingSigns only store values,
 * so the caller must notify for the trailing row to appear or vanish.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.map.bean.MapBuildingSignsBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import java.util.ArrayList;
import java.util.List;

public final class FeedAdapter3 extends RecyclerView.Adapter {
    public Context context;
    public List items;
    public boolean loadComplete;
    public MapBuildingSignsBean buildingSigns;
    public LayoutInflater inflater;

    public FeedAdapter3(Context context) {
        this.context = context;
        this.items = new ArrayList();
        this.loadComplete = true;
        // One inflater from the constructor context is reused for every holder.
        LayoutInflater from = LayoutInflater.from(this.context);
        this.inflater = from;
    }

    public final void addData(List newData, boolean loadComplete) {
        this.loadComplete = loadComplete;
        int size = this.items.size();
        this.items.addAll(newData);
        // Starting from empty refreshes everything. Otherwise only the appended range is announced
        // from the old size, so 5 existing items plus 3 new ones give notifyItemRangeInserted(5,
        // 3).
        if (size == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(size, newData.size());
        }
    }

    public final List getDatas() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        return hasSigns() ? this.items.size() + 1 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 items and signs shown, positions 0 to 3 are type 0 and position 4 is type 1.
        return hasSigns() && position == this.items.size() ? 1 : 0;
    }

    public final boolean hasSigns() {
        if (this.loadComplete) {
            return false;
        }
        MapBuildingSignsBean mapBuildingSignsBean = this.buildingSigns;
        return mapBuildingSignsBean != null && !mapBuildingSignsBean.getSigns().isEmpty();
    }

    /**
     * Positions below items.size() bind a feed item, position items.size() binds the signs row,
     * and any later position binds nothing.
     */
    public void bindItem(BaseRecycleViewHolder holder, int position) {
        if (position < this.items.size()) {
            Object item = this.items.get(position);
            ((StoryPreviewViewHolder) holder).bindData((NewFeedBean) item);
        } else if (position == this.items.size()) {
            StoryInteractionViewHolder storyInteractionViewHolder = (StoryInteractionViewHolder) holder;
            storyInteractionViewHolder.setData(this.buildingSigns);
            storyInteractionViewHolder.updateUI();
        }
    }

    public void partialBind(BaseRecycleViewHolder holder, int position, List list) {
        // An empty payload list falls back to a full bind. A non-empty one goes to the matching
        // holder's updatePartUI, and positions past the trailing row are ignored.
        if (!list.isEmpty()) {
            if (position < this.items.size()) {
                ((StoryPreviewViewHolder) holder).updatePartUI(list);
                return;
            } else {
                if (position == this.items.size()) {
                    ((StoryInteractionViewHolder) holder).updatePartUI(list);
                    return;
                }
                return;
            }
        }
        bindItem(holder, position);
    }

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return viewType == 1 ? new StoryInteractionViewHolder(this.inflater, viewGroup) : new StoryPreviewViewHolder(this.inflater, viewGroup);
    }

    /**
     * Clearing first makes addData see size 0, so a replace always ends in notifyDataSetChanged.
     */
    public final void replaceData(List newData, boolean loadComplete) {
        this.loadComplete = loadComplete;
        this.items.clear();
        addData(newData, loadComplete);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseRecycleViewHolder holder = (BaseRecycleViewHolder) viewHolder;
        bindItem(holder, position);
    }

    public final void setLoadComplete(boolean loadComplete) {
        this.loadComplete = loadComplete;
    }

    public final void setBuildingSigns(MapBuildingSignsBean mapBuildingSignsBean) {
        this.buildingSigns = mapBuildingSignsBean;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloadList) {
        BaseRecycleViewHolder holder2 = (BaseRecycleViewHolder) holder;
        partialBind(holder2, position, payloadList);
    }
}
