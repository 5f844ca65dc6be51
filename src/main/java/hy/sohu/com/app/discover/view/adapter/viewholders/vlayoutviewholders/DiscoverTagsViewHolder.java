/*
 * Shows a feed item's recommended tags in a two-column grid and lets the user switch to another
 * page of tags by clicking the container. It relies on inherited paging helpers:
 * `computePageCount`, `nextPageData`, `getPageData` and `getPageIndex`. A click does three things.
 * It reports the new page's tag ids as one exposure, hands that page to the item adapter, and
 * sends a numbered change event. `bindData` also publishes the page currently shown to the
 * `DiscoverManager` singleton.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.discover.util.DiscoverManager;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CollectionUtil;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.Logger2;
import unnamed.AppLaunchReporter;
import unnamed.StringUtil2;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import hy.sohu.com.app.timeline.bean.RecommendTagsBean;

public final class DiscoverTagsViewHolder extends RecyclerContainerViewHolder<RecommendTagsBean.Tag> {
    /**
     * Counts the change events sent by this holder. It goes up before each send, so the first
     * event carries "1", and the shown code never resets it.
     */
    public int sendCount = 0;

    public DiscoverTagsViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        super(inflater, parent);
    }

    @Override
    public boolean isContainerVisible() {
        // The change control appears only when there are at least two pages. A single page, or
        // none, hides it.
        int pageCount = computePageCount();
        return pageCount > 1;
    }

    @Override
    public void onContainerClick() {
        // When `nextPageData` returns null, the adapter keeps its current tags and no ids are
        // reported, but the change event below is still sent.
        List<RecommendTagsBean.Tag> dataList = nextPageData();
        if (dataList != null) {
            reportTagIds(dataList);
            getItemAdapter().setData(dataList);
        }
        reportExposure();
    }

    @Override
    @NotNull
    public RecyclerView.LayoutManager createLayoutManager() {
        // Two columns, so each row holds two tags.
        return new GridLayoutManager(this.context, 2);
    }

    @Override
    @NotNull
    public HyBaseViewHolder<RecommendTagsBean.Tag> createItemViewHolder(@NotNull ViewGroup parent, int viewType, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.discover_tag_viewholer, parent, false);
        return new DiscoverTagViewHolder(Objects.requireNonNull(view), Objects.requireNonNull(context), parent);
    }

    @Override
    @Nullable
    public List<RecommendTagsBean.Tag> getDataList() {
        // Assumes data is a NewFeedBean. Any other type makes this cast throw.
        return CollectionUtil.toList(((NewFeedBean) data).rcmdTagcontainer.tagList);
    }

    @Override
    public void bindData() {
        super.bindData();
        // Runs after `super.bindData` so that the tags passed to `DiscoverManager` are those of
        // the page index the holder is now showing.
        DiscoverManager.Companion.getInstance().setTagList(getPageData(getPageIndex()));

    }

    @Override
    @Nullable
    public String getDesText() {
        return StringUtil2.getString(R.string.discover_change_tag);
    }

    @Override
    @Nullable
    public Integer getDesColor() {
        return HyApp.getContext().getResources().getColor(R.color.Blu_1);
    }

    @Override
    @Nullable
    public String getTitle() {
        return ((NewFeedBean) data).rcmdTagcontainer.title;
    }

    @Override
    @Nullable
    public Integer getTitleColor() {
        return null;
    }

    @Override
    public void bindItem(@NotNull HyBaseViewHolder<RecommendTagsBean.Tag> holder, @Nullable RecommendTagsBean.Tag data, int position, boolean payload) {
        // The item holder's data must be set first, because its `bindData` works from
        // `holder.data`.
        holder.data = data;
        holder.bindData();
    }

    @Override
    public void onItemClick(@NotNull RecommendTagsBean.Tag data) {
    }

    @Override
    public int getBottomMargin() {
        // 18dp converted to pixels. For example, at a density of 3 this gives 54px.
        return DensityUtils.dp2px(getContext(), 18f);
    }

    private final void reportExposure() {
        StatEvent stat = new StatEvent();
        sendCount += 1;
        stat.setSourcePage(AppLaunchReporter.getSourcePage(getContext()));
        stat.setEventType(305);
        stat.setContent(String.valueOf(sendCount));
        ReportManager statisticsManager = ReportManager.getInstance();
        // `ReportManager` may return null here, in which case the event is dropped without error.
        if (statisticsManager != null) {
            statisticsManager.sendEvent(stat);
        }
    }

    public final void reportTagIds(List<RecommendTagsBean.Tag> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // Puts "|||" between ids but not after the last one. For ids 5, 8 and 9 the result is
            // "5|||8|||9"; an empty list yields an empty string.
            if (i == list.size() - 1)
                sb.append(list.get(i).tagId);
            else {
                sb.append(list.get(i).tagId);
                sb.append("|||");
            }
        }
        Logger2.e("zf", "REPORT_CIRCLE_TAG :" + sb);
        // 494 为默认参数掩码
        (ReportManager.getInstance()).reportExposure(54, null, null, null, sb.toString(), 0, null, 0, null, AppLaunchReporter.getSourcePage(context), "4");
    }
}
