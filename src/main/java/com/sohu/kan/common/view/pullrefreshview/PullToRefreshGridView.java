package com.sohu.kan.common.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import com.sohu.kan.views.photos.photowall.HeaderGridView;

/**
 * Pull-to-refresh around a HeaderGridView; the pull header is added to the grid as its first
 * header row by addHeaderlayout, like PullToRefreshListView does for lists.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<HeaderGridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        HeaderGridView gv = new InternalGridView(context, attrs);
        gv.setId(android.R.id.list);
        gv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return gv;
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return ((InternalGridView) getRefreshableView()).getContextMenuInfo();
    }

    /** The header is created once; it must be added before the grid gets its adapter. */
    public void addHeaderlayout(Context context, HeaderGridView gv) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LoadingLayout(context);
        }
        gv.addHeaderView(mHeaderLayout);
    }

    public LoadingLayout getGridHeaderLayout() {
        return mHeaderLayout;
    }

    public void OnRefreshComplete() {
        if (isRefreshing()) {
            onRefreshComplete();
        }
    }

    /** The grid has no footer, so this only ends a refresh still running. */
    public void onFooterLoadComplete() {
        OnRefreshComplete();
    }

    public class InternalGridView extends HeaderGridView implements EmptyViewMethodAccessor {

        public InternalGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshGridView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return super.getContextMenuInfo();
        }
    }
}
