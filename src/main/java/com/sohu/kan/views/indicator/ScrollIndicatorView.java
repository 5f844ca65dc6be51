/*
 * Scrolls a single FixedIndicatorView sideways and draws a ScrollBar over or under it. Selection
 * (mCurrentItem) and scroll state (mScrollPosition, mScrollOffset) are kept apart. setCurrentItem
 * snaps the scroll state to the item with offset 0, while onPageScrolled moves it along with the
 * pager. dispatchDraw reads the scroll state to slide and stretch the bar between a tab and the
 * next one. During a swipe, the transition listener restyles only the two tabs the bar lies
 * between.
 */
package com.sohu.kan.views.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.sohu.kan.views.indicator.slidebar.ScrollBar;
import com.sohu.kan.views.indicator.transition.OnTransitionListener;

/**
 * A row of tabs that scrolls sideways, keeps the selected tab in view and draws the scroll bar
 * under it, following the pages as they are swiped.
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * Public so IndicatorViewPager can pass it as the container for new tabs.
     */
    public final FixedIndicatorView fixedIndicatorView;
    private OnTransitionListener mTransitionListener;
    private ScrollBar mScrollBar;
    private OnItemSelectedListener mOnItemSelectedListener;
    private int mCurrentItem;
    /**
     * The bar sits mScrollOffset of the way from tab mScrollPosition to the tab after it.
     */
    private int mScrollPosition;
    private float mScrollOffset;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        fixedIndicatorView = new FixedIndicatorView(context);
        // Wrap width lets the row grow wider than this view so it can scroll.
        addView(fixedIndicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        mTransitionListener = listener;
        fixedIndicatorView.setOnTransitionListener(listener);
    }

    public OnTransitionListener getOnTransitionListener() {
        return mTransitionListener;
    }

    public void setScrollBar(ScrollBar scrollBar) {
        mScrollBar = scrollBar;
        invalidate();
    }

    void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * Puts up one tab per view, each selecting its page when tapped.
     */
    void setTabs(View[] tabs) {
        fixedIndicatorView.removeAllViews();
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of the index, because each listener must keep its own position.
            final int position = i;
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onItemSelected(position);
                    }
                }
            });
            fixedIndicatorView.addView(tabs[i]);
        }
        // Keeps the selection in range: an old selection of 5 with 3 tabs becomes 2, and no tabs
        // gives 0.
        setCurrentItem(Math.min(mCurrentItem, Math.max(0, tabs.length - 1)));
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int item) {
        mCurrentItem = item;
        mScrollPosition = item;
        mScrollOffset = 0;
        fixedIndicatorView.setCurrentItem(item);
        View tab = fixedIndicatorView.getItemView(item);
        if (tab != null) {
            // Scrolls so the tab is centred. A tab at left 500 and width 100 in a 300-wide view
            // scrolls to 400. The result is never below 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        invalidate();
    }

    void onPageScrolled(int position, float offset, int offsetPixels) {
        mScrollPosition = position;
        mScrollOffset = offset;
        if (mScrollBar != null) {
            mScrollBar.onPageScrolled(position, offset, offsetPixels);
        }
        if (mTransitionListener != null) {
            View from = fixedIndicatorView.getItemView(position);
            View to = fixedIndicatorView.getItemView(position + 1);
            if (from != null) {
                // The leaving tab gets 1 - offset and the arriving tab gets offset, so offset 0.25
                // gives 0.75 and 0.25.
                mTransitionListener.onTransition(from, position, 1 - offset);
            }
            if (to != null) {
                mTransitionListener.onTransition(to, position + 1, offset);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // With no bar, or no tab at the scroll position, only the tabs are drawn.
        View tab = fixedIndicatorView.getItemView(mScrollPosition);
        if (mScrollBar == null || tab == null) {
            super.dispatchDraw(canvas);
            return;
        }
        View next = fixedIndicatorView.getItemView(mScrollPosition + 1);
        float left = tab.getLeft();
        float width = tab.getWidth();
        if (next != null) {
            // Blends position and width toward the next tab. A tab at 0 with width 100 and a next
            // tab at 100 with width 150 give left 50 and width 125 at offset 0.5.
            left += (next.getLeft() - tab.getLeft()) * mScrollOffset;
            width += (next.getWidth() - tab.getWidth()) * mScrollOffset;
        }
        int barWidth = mScrollBar.getWidth((int) width);
        int barHeight = mScrollBar.getHeight(getHeight());
        View bar = mScrollBar.getSlideView();
        // The bar's view has no parent, so it is measured and laid out here on each frame, at the
        // origin, and then moved by translate.
        bar.measure(MeasureSpec.makeMeasureSpec(barWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
        bar.layout(0, 0, barWidth, barHeight);
        float top;
        boolean behind = false;
        switch (mScrollBar.getGravity()) {
            case TOP:
            case TOP_FLOAT:
                top = 0;
                break;
            // Falls through on purpose: the background case is centred like CENTENT and is also
            // drawn behind.
            case CENTENT_BACKGROUND:
                behind = true;
            case CENTENT:
                top = (getHeight() - barHeight) / 2f;
                break;
            // Every other gravity, BOTTOM included, puts the bar at the bottom edge.
            default:
                top = getHeight() - barHeight;
                break;
        }
        // Drawing the children after the bar, in the behind case, lets the tabs cover it.
        if (!behind) {
            super.dispatchDraw(canvas);
        }
        canvas.save();
        // Centres the bar within the blended tab width.
        canvas.translate(left + (width - barWidth) / 2, top);
        bar.draw(canvas);
        canvas.restore();
        if (behind) {
            super.dispatchDraw(canvas);
        }
    }
}
