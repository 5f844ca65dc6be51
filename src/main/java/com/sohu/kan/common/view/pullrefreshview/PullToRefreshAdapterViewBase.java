/*
 * Puts an AbsListView inside the pull-to-refresh base: the list goes in a FrameLayout that takes
 * the leftover height and can also hold an empty view drawn over it. The wrapper registers itself
 * as the list's scroll listener, calls a last-item listener when the final row comes on screen,
 * and relays every scroll event to a caller's listener. isReadyForPullDown and isReadyForPullUp
 * tell the base whether the list sits at its top or bottom edge; a list with no more rows than its
 * internal headers and footers counts as at both. A public hasMore flag records whether more pages
 * are expected.
 */
package com.sohu.kan.common.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.controllers.adapter.viewholders.ShowHider;

import java.util.List;

/**
 * Base class for a {@link PullToRefreshBase} that contains an Adapter View.
 * Examples of these include ListViews and GridViews.
 * 
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> implements
		AbsListView.OnScrollListener {

	/**
	 * Example: reaching the end with first visible item 20 fires once; further events with first
	 * 20 are ignored, and arriving again with first 21 after new rows load fires again. -1 lets
	 * the first arrival fire.
	 */
	private int mLastSavedFirstVisibleItem = -1;

	private OnLastItemVisibleListener mOnLastItemVisibleListener;
	private AbsListView.OnScrollListener mOnScrollListener;
	private FrameLayout mRefreshableViewHolder;
	private View mEmptyView;

	private ShowHider showHider;

	public boolean hasMore = false;

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
		// The base constructor has already created mRefreshableView; each constructor then makes
		// this wrapper its scroll listener.
		mRefreshableView.setOnScrollListener(this);
	}

	public PullToRefreshAdapterViewBase(Context context, int mode) {
		super(context, mode);
		mRefreshableView.setOnScrollListener(this);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshableView.setOnScrollListener(this);
	}

	public void setShowHider(View event) {
		showHider = new ShowHider(event, 2);
	}

	public void setShowHider(View event, int status) {
		showHider = new ShowHider(event, status);
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		if (null != mOnLastItemVisibleListener) {
			// detect if last item is visible
			if (visibleItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount)) {
				// only process first event
				if (firstVisibleItem != mLastSavedFirstVisibleItem) {
					mLastSavedFirstVisibleItem = firstVisibleItem;
					mOnLastItemVisibleListener.onLastItemVisible();
				}
			}
		}
		// Relayed on every event, after the last-item check and whether or not that listener
		// fired.
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int state) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, state);
		}
	}

	/**
	 * Set the Empty View to be used by the Adapter View. This can be used in
	 * just the same way as calling {@link AbsListView#setEmptyView(android.view.View)}.
	 */
	public final void setEmptyView(View newEmptyView) {
		// The previous empty view is removed before adding the new one, so at most one sits in the
		// holder; passing null just removes it.
		if (null != mEmptyView) {
			mRefreshableViewHolder.removeView(mEmptyView);
		}
		if (null != newEmptyView) {
			// New view needs to be clickable so that Android recognizes it's a
			// target for Touch Events
			newEmptyView.setClickable(true);

			// A view can have only one parent, so it is detached first; addView throws for a view
			// that already has a parent.
			ViewParent newEmptyViewParent = newEmptyView.getParent();
			if (null != newEmptyViewParent && newEmptyViewParent instanceof ViewGroup) {
				((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
			}

			// Added after the list, so it covers the list in the FrameLayout and fills it.
			mRefreshableViewHolder.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}

		// A list implementing EmptyViewMethodAccessor gets the view through setEmptyViewInternal,
		// which reaches AbsListView's own method; its public setEmptyView may delegate to the
		// wrapper, as NestedScrollListView's does.
		if (mRefreshableView instanceof EmptyViewMethodAccessor) {
			((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(newEmptyView);
		} else {
			mRefreshableView.setEmptyView(newEmptyView);
		}
		// Kept so the next call can remove it from the holder.
		mEmptyView = newEmptyView;
	}

	/**
	 * Sets the listener to be called when the last item from the adapter view
	 * is visible.
	 * 
	 * @param listener
	 *            - Listener to be used
	 */
	public final void setOnLastItemVisibleListener(PullToRefreshBase.OnLastItemVisibleListener listener) {
		this.mOnLastItemVisibleListener = listener;
	}

	/**
	 * Sets the OnScrollListener to use for events such as when the last item
	 * becomes visible.
	 * 
	 * @param listener
	 *            - Listener to be used
	 */
	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		// Stored only; the list keeps this wrapper as its listener and onScroll and
		// onScrollStateChanged relay to this one.
		this.mOnScrollListener = listener;
	}

	@Override
	protected void addRefreshableView(Context context, T refreshableView) {
		mRefreshableViewHolder = new FrameLayout(context);
		mRefreshableViewHolder.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Height 0 with weight 1 makes the holder take whatever height its siblings leave.
		addView(mRefreshableViewHolder, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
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
		// Both internal counts are 0 here, so an empty list counts as at the top; subclasses that
		// add internal views raise the threshold.
		if (mRefreshableView.getCount() <= getNumberInternalViews()) {
			return true;
		}

		boolean isAllTheVisibles = false;
		if (mRefreshableView.getFirstVisiblePosition() == 0) {

			final View firstVisibleChild = mRefreshableView.getChildAt(0);
			if (firstVisibleChild != null) {
				// Child 0 is item 0 only when the first visible position is 0; the list is at its
				// top when that child's top is not above the list's top.
				isAllTheVisibles = firstVisibleChild.getTop() >= mRefreshableView.getTop();
			}
		}
		return isAllTheVisibles;
	}

	private boolean isLastItemVisible() {
		final int count = mRefreshableView.getCount();
		final int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();

		if (count <= getNumberInternalViews()) {
			return true;
		}

		boolean isAllTheVisibles = false;
		if (lastVisiblePosition == count - 1) {
			// Children are indexed from the first visible position; with items 10 to 14 visible in
			// a 15-item list, the last item is child 4.
			int childIndex = lastVisiblePosition - mRefreshableView.getFirstVisiblePosition();
			final View lastVisibleChild = mRefreshableView.getChildAt(childIndex);
			if (lastVisibleChild != null) {
				// At the bottom only when the last item's bottom does not extend past the list's
				// bottom.
				isAllTheVisibles = lastVisibleChild.getBottom() <= mRefreshableView.getBottom();
			}
		}

		return isAllTheVisibles;
	}

	/**
	 * Number of header and footer views added internally.
	 */
	protected int getNumberInternalViews() {
		// Subclasses override the two counts below; both return 0 here.
		return getNumberInternalHeaderViews() + getNumberInternalFooterViews();
	}

	protected int getNumberInternalHeaderViews() {
		return 0;
	}

	protected int getNumberInternalFooterViews() {
		return 0;
	}

	public boolean setIfHasMore(final int what, final int page_count) {
		// Example: 20 items with a page size of 20 sets hasMore, since another page may follow; 12
		// items marks the last page.
		hasMore = what >= page_count;
		return hasMore;
	}

	@SuppressWarnings("rawtypes")
	public boolean setIfHashMore(final List hcl) {
		// A list whose size is reported as 0 clears hasMore; any other size sets it.
		hasMore = CollectionUtils.size(hcl) == 0 ? false : true;
		return hasMore;
	}

	public void setIfHasMore(final boolean ifhasmore) {
		hasMore = ifhasmore;
	}

	public boolean getIfHasMore() {
		return hasMore;
	}

	/**
	 * Redeclared public and abstract, so every concrete subclass must supply its own context menu
	 * info.
	 */
	@Override
	public abstract ContextMenu.ContextMenuInfo getContextMenuInfo();
}
