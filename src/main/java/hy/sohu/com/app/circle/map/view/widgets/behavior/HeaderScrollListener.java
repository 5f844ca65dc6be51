/*
 * Feeds pull-to-refresh progress from a NestHeaderBehavoir's offset callbacks into its refresh
 * header, with the behavior's refreshing flag as shared state. While not refreshing, offset and
 * spring-back changes pass the negated offset and the shared header height. Collapse end starts a
 * refresh once, and expand end finishes it and clears the flag.
 */
package hy.sohu.com.app.circle.map.view.widgets.behavior;

import unnamed.PullRefreshHelper;

public final class HeaderScrollListener implements NestHeaderBehavoir.OffsetListener {
    public final NestHeaderBehavoir headerBehavior;

    @Override
    public void onExpandStart(int i) {
    }

    public HeaderScrollListener(NestHeaderBehavoir nestHeaderBehavoir) {
        this.headerBehavior = nestHeaderBehavoir;
    }

    @Override
    public void onCollapseStart(int i) {
    }

    @Override
    public void onExpandEnd(int i) {
        PullRefreshHelper refreshHeader = NestHeaderBehavoir.getRefreshHeader(this.headerBehavior);
        if (refreshHeader != null) {
            refreshHeader.onEnd();
        }
        this.headerBehavior.setRefreshing(false);
    }

    @Override
    public void onSpringbackUpdate(int i) {
        if (!this.headerBehavior.getRefreshing()) {
            PullRefreshHelper refreshHeader = NestHeaderBehavoir.getRefreshHeader(this.headerBehavior);
            if (refreshHeader != null) {
                // The offset is negated before reporting, so an offset of -40 reaches the header
                // as 40 px of pull.
                refreshHeader.onScroll((float) (-i), NestHeaderBehavoir.Companion.getHeaderHeight());
            }
        }
    }

    @Override
    public void onCollapseEnd(int i) {
        // The flag check keeps a second collapse end from starting another refresh while one is
        // running.
        if (!this.headerBehavior.getRefreshing()) {
            PullRefreshHelper refreshHeader = NestHeaderBehavoir.getRefreshHeader(this.headerBehavior);
            if (refreshHeader != null) {
                refreshHeader.onRefresh();
            }
            this.headerBehavior.setRefreshing(true);
        }
    }

    @Override
    public void onOffsetChanged(int i) {
        if (!this.headerBehavior.getRefreshing()) {
            PullRefreshHelper refreshHeader = NestHeaderBehavoir.getRefreshHeader(this.headerBehavior);
            if (refreshHeader != null) {
                refreshHeader.onScroll((float) (-i), NestHeaderBehavoir.Companion.getHeaderHeight());
            }
        }
    }
}
