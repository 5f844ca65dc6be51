/*
 * Renders one group of banners as up to two stacked page layouts, with the first banner in the top
 * layout and the second in the bottom one. setTotalCount must be called before bindData, because
 * the total count decides how an unused bottom slot is hidden.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.activity;

import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.discover.view.widgets.DiscoverItemPageLayout;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.DiscoverBanner;

public final class DiscoverActivitiesViewHolder extends AbsViewHolder<List<? extends DiscoverBanner>> {
    public DiscoverItemPageLayout topLayout;
    public DiscoverItemPageLayout bottomLayout;
    /**
     * The adapter's item count, including the two looping copies when there are any.
     */
    public int totalCount;

    public DiscoverActivitiesViewHolder(@NotNull View view, @NotNull ViewGroup parent) {
        super(view, parent);
        this.topLayout = (DiscoverItemPageLayout) view.findViewById(R.id.layout_banner_top);
        this.bottomLayout = (DiscoverItemPageLayout) view.findViewById(R.id.layout_banner_bottom);
    }

    @Override
    public void bindData() {
        // A null or empty group hides both layouts.
        if (this.data != null && this.data.size() > 0) {
            this.topLayout.setVisibility(View.VISIBLE);
            this.topLayout.bindBanner(data.get(0));
            // Banners after the second are never shown.
            if (this.data.size() > 1) {
                this.bottomLayout.setVisibility(View.VISIBLE);
                this.bottomLayout.bindBanner(data.get(1));
            } else if (this.totalCount == 1) {
                this.bottomLayout.setVisibility(View.GONE);
            } else {
                this.bottomLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            this.bottomLayout.setVisibility(View.GONE);
            this.topLayout.setVisibility(View.GONE);
        }

    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final DiscoverItemPageLayout getTopLayout() {
        return this.topLayout;
    }

    public final void setTopLayout(DiscoverItemPageLayout topLayout) {
        this.topLayout = topLayout;
    }

    public final DiscoverItemPageLayout getBottomLayout() {
        return this.bottomLayout;
    }

    public final void setBottomLayout(DiscoverItemPageLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }
}
