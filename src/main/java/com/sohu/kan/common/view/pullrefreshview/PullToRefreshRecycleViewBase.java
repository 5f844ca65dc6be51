/*
 * Supplies the RecyclerView side of pull-to-refresh: it places the list in a FrameLayout so
 * subclasses can put overlays such as an empty view beside it, and tells the base class when
 * pulling is allowed. Pull-down is allowed when the first laid-out child is position 0 with its
 * top at or below the top padding. Pull-up is allowed when the last child is the adapter's last
 * item and its bottom fits. A simple hasMore flag is set from page results.
 */
package com.sohu.kan.common.view.pullrefreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.controllers.adapter.viewholders.ShowHider;

import java.util.List;

public abstract class PullToRefreshRecycleViewBase extends PullToRefreshBase<RecyclerView> {

    private static String TAG = PullToRefreshRecycleViewBase.class.getSimpleName();

    private int mLastSavedFirstVisibleItem = -1;

    private OnLastItemVisibleListener mOnLastItemVisibleListener;

    protected FrameLayout mRefreshableViewHolder;

    /**
     * Private, so the subclass's field of the same name is separate from this one.
     */
    private ShowHider showHider;

    public boolean hasMore = false;

    public PullToRefreshRecycleViewBase(Context context) {
        super(context);
    }

    public PullToRefreshRecycleViewBase(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshRecycleViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public abstract ContextMenu.ContextMenuInfo getContextMenuInfo();

    public void setShowHider(View view) {
        showHider = new ShowHider(view, 2);
    }

    public void setShowHider(View view, int position) {
        showHider = new ShowHider(view, position);
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    @Override
    protected void addRefreshableView(Context context, RecyclerView refreshableView) {
        mRefreshableViewHolder = new FrameLayout(context);
        mRefreshableViewHolder.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Height 0 with weight 1 makes the holder take the space left over in the weighted parent
        // layout.
        addView(mRefreshableViewHolder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible();
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemVisible();
    }

    private boolean isFirstItemVisible() {
        boolean z = true;
        // When there are no more children than internal views (none by default), the list counts
        // as being at the top.
        if (mRefreshableView.getChildCount() > getNumberInternalViews()) {
            int firstVisiblePosition = mRefreshableView.getChildPosition(mRefreshableView
                    .getChildAt(0));
            z = firstVisiblePosition == 0
                    && mRefreshableView.getChildAt(0).getTop() >= mRefreshableView
                    .getPaddingTop();
        }

        return z;
    }

    private boolean isLastItemVisible() {
        // With no laid-out children, an empty list counts as scrolled to the end, as in isFirstItemVisible.
        if (mRefreshableView.getChildCount() == 0) {
            return true;
        }
        int lastVisiblePosition = mRefreshableView.getChildPosition(mRefreshableView
                .getChildAt(mRefreshableView.getChildCount() - 1));
        // Needs an adapter once children exist: the last child must be the final adapter position
        // and end at or above the list's bottom edge.
        return lastVisiblePosition >= mRefreshableView.getAdapter().getItemCount() - 1
                && mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1).getBottom() <= mRefreshableView
                .getBottom();
    }

    /**
     * Subclasses can override the header and footer counts to leave internal rows out of the
     * first-item check; both are 0 here.
     */
    protected int getNumberInternalViews() {
        return getNumberInternalHeaderViews() + getNumberInternalFooterViews();
    }

    protected int getNumberInternalHeaderViews() {
        return 0;
    }

    protected int getNumberInternalFooterViews() {
        return 0;
    }

    public boolean setIfHasMore(int responseCount, int requestCount) {
        // For example, 20 of 20 means more data, and 12 of 20 means done.
        hasMore = (responseCount >= requestCount);
        return hasMore;
    }

    public boolean setIfHashMore(List list) {
        hasMore = (0 != (CollectionUtils.size(list)));
        return hasMore;
    }

    public void setIfHasMore(boolean flag) {
        hasMore = flag;
    }

    public boolean getIfHasMore() {

        return hasMore;
    }
}
