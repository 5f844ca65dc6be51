/*
 * Drives a PullRefreshHelper from the spring-back callbacks of a NestFooterBehavoir, with the
 * behavior's loading-more flag as the shared state. Offset and spring-back updates pass the scroll
 * distance and footer height on only while not loading. A full expansion calls onRefresh and sets
 * the flag, and collapsing resets the helper and clears it, so the expected order is scroll,
 * expand, then collapse.
 */
package hy.sohu.com.app.circle.map.view.widgets.behavior;

import unnamed.PullRefreshHelper;

public final class FooterScrollListener implements NestFooterBehavoir.SpringbackListener {
    /**
     * Owner of the loading flag, footer height and helper that every callback reads; the helper is
     * fetched again on each call rather than cached here.
     */
    public final NestFooterBehavoir footerBehavior;

    @Override
    public void onCollapseStart(int i) {
    }

    public FooterScrollListener(NestFooterBehavoir nestFooterBehavoir) {
        this.footerBehavior = nestFooterBehavoir;
    }

    @Override
    public void onExpandStart(int i) {
    }

    @Override
    public void onCollapsed(int i) {
        PullRefreshHelper loadMoreCreator = NestFooterBehavoir.getLoadMoreCreator(this.footerBehavior);
        if (loadMoreCreator != null) {
            loadMoreCreator.reset();
        }
        // Clearing the flag after reset lets the next drag report scroll progress again and lets a
        // later full expansion start another load.
        this.footerBehavior.setLoadingMore(false);
    }

    @Override
    public void onExpanded(int i) {
        // Only the first full reveal of the footer starts loading. Later ones during loading change
        // nothing.
        if (!this.footerBehavior.isLoadingMore()) {
            PullRefreshHelper loadMoreCreator = NestFooterBehavoir.getLoadMoreCreator(this.footerBehavior);
            if (loadMoreCreator != null) {
                loadMoreCreator.onRefresh();
            }
            this.footerBehavior.setLoadingMore(true);
        }
    }

    @Override
    public void onOffsetChanged(int i) {
        // Progress is not forwarded while loading, so the footer's loading state is not redrawn as
        // a pull.
        if (!this.footerBehavior.isLoadingMore()) {
            PullRefreshHelper loadMoreCreator = NestFooterBehavoir.getLoadMoreCreator(this.footerBehavior);
            if (loadMoreCreator != null) {
                loadMoreCreator.onScroll((float) i, this.footerBehavior.getFooterHeight());
            }
        }
    }

    @Override
    public void onSpringbackOffset(int i) {
        if (!this.footerBehavior.isLoadingMore()) {
            PullRefreshHelper loadMoreCreator = NestFooterBehavoir.getLoadMoreCreator(this.footerBehavior);
            if (loadMoreCreator != null) {
                loadMoreCreator.onScroll((float) i, this.footerBehavior.getFooterHeight());
            }
        }
    }
}
