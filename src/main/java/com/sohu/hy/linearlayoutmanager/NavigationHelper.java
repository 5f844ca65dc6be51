package com.sohu.hy.linearlayoutmanager;

/**
 * Turns a pager's scroll callbacks into per-tab navigator events: while a page is dragged, the tab
 * of the page being left gets onLeave and the tab of the page coming in gets onEnter, each with
 * how far (0..1) the move has gone and its direction; a page selection moves onDeselected and
 * onSelected from the old tab to the new one.
 */
public class NavigationHelper {

    public interface OnNavigatorScrollListener {
        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);
    }

    private OnNavigatorScrollListener mListener;
    private int mTotalCount;
    private int mCurrentIndex;
    private int mScrollState;
    private float mLastPositionOffsetSum;

    public void setNavigatorScrollListener(OnNavigatorScrollListener listener) {
        mListener = listener;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }


    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float positionOffsetSum = position + positionOffset;
        boolean leftToRight = positionOffsetSum >= mLastPositionOffsetSum;
        mLastPositionOffsetSum = positionOffsetSum;
        if (mListener == null || positionOffset == 0f) {
            return;
        }
        int next = position + 1;
        if (leftToRight) {
            dispatchLeave(position, positionOffset, true);
            dispatchEnter(next, positionOffset, true);
        } else {
            dispatchEnter(position, 1f - positionOffset, false);
            dispatchLeave(next, 1f - positionOffset, false);
        }
    }

    public void onPageSelected(int position) {
        int previous = mCurrentIndex;
        mCurrentIndex = position;
        if (mListener == null) {
            return;
        }
        if (previous != position && previous >= 0 && previous < mTotalCount) {
            mListener.onDeselected(previous, mTotalCount);
        }
        if (position >= 0 && position < mTotalCount) {
            mListener.onSelected(position, mTotalCount);
        }
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    private void dispatchEnter(int index, float percent, boolean leftToRight) {
        if (index >= 0 && index < mTotalCount) {
            mListener.onEnter(index, mTotalCount, percent, leftToRight);
        }
    }

    private void dispatchLeave(int index, float percent, boolean leftToRight) {
        if (index >= 0 && index < mTotalCount) {
            mListener.onLeave(index, mTotalCount, percent, leftToRight);
        }
    }
}
