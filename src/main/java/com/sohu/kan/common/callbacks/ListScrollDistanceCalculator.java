package com.sohu.kan.common.callbacks;

import android.view.View;
import android.widget.AbsListView;

/**
 * Scroll listener of a list that also measures how far it scrolled: the last move (delta), the
 * distance from the top (total), and the distances run upward and downward since they were
 * cleared. Content moving up (the user reading on) gives negative values. Scroll events are
 * forwarded to the list's own listener.
 */
public class ListScrollDistanceCalculator implements AbsListView.OnScrollListener {

    public interface ScrollDistanceListener {
        void onScrollDistanceChanged(int delta, int total, int scrollUp, int scrollDown);
    }

    private AbsListView.OnScrollListener mOnScrollListener;
    private ScrollDistanceListener mScrollDistanceListener;

    private int mLastFirstPosition = -1;
    private int mLastFirstTop;
    private int mTotal;
    private int mScrollUp;
    private int mScrollDown;

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setScrollDistanceListener(ScrollDistanceListener listener) {
        mScrollDistanceListener = listener;
    }

    public void clear() {
        mLastFirstPosition = -1;
        mLastFirstTop = 0;
        mTotal = 0;
        mScrollUp = 0;
        mScrollDown = 0;
    }

    public void clearScrollUpDistance() {
        mScrollUp = 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        View first = view.getChildCount() > 0 ? view.getChildAt(0) : null;
        if (first == null) {
            return;
        }
        if (mLastFirstPosition < 0) {
            mLastFirstPosition = firstVisibleItem;
            mLastFirstTop = first.getTop();
            return;
        }
        int delta;
        int index = mLastFirstPosition - firstVisibleItem;
        if (index >= 0 && index < view.getChildCount()) {
            // The item that was first is still on screen: it moved by exactly the scroll.
            delta = view.getChildAt(index).getTop() - mLastFirstTop;
        } else {
            // It left the screen: count the items passed at the height of the one now first.
            delta = (mLastFirstPosition - firstVisibleItem) * first.getHeight() + first.getTop() - mLastFirstTop;
        }
        mLastFirstPosition = firstVisibleItem;
        mLastFirstTop = first.getTop();
        if (delta == 0) {
            return;
        }
        mTotal += delta;
        if (delta > 0) {
            mScrollUp += delta;
        } else {
            mScrollDown += delta;
        }
        if (mScrollDistanceListener != null) {
            mScrollDistanceListener.onScrollDistanceChanged(delta, mTotal, mScrollUp, mScrollDown);
        }
    }
}
