/*
 * Wraps a support ViewPager, which setViewPager must supply before any other method runs, because
 * every other method dereferences mViewPager. Page events from the support pager reach the app's
 * own ViewPager.OnPageChangeListener through a forwarder that also tracks isFirstPageScroll. While
 * the pager shows item 0, a touch listener measures horizontal drag distance and feeds a
 * GestureDetector. A rightward fling that passes the distance, velocity and first-page checks
 * reports onPageExit(0). The touch listener, the forwarder and MyGestureDetector share
 * touchDistanceXValid, mInitialMotionX and isFirstPageScroll.
 */
package com.sohu.kan.views.square;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ViewPagerAgent implements ViewPagerInterface {
    Context context;
    protected android.support.v4.view.ViewPager mViewPager;
    protected ViewPager.OnPageChangeListener mSohuOnPageListener;
    protected ViewPager.OnPageExitListener pageExitListener;
    /**
     * True once the current gesture on item 0 has covered at least half the pager's width.
     */
    protected boolean touchDistanceXValid = false;
    /**
     * -1 means no start point has been recorded for the current gesture.
     */
    protected float mInitialMotionX = -1f;
    protected float mLastMotionX = -1f;
    protected GestureDetector mGesture;
    /**
     * Kept so a later setOnPageChangeListener can unregister it and only one forwarder stays
     * attached.
     */
    private android.support.v4.view.ViewPager.OnPageChangeListener mPageForwarder;

    /**
     * Set when a drag begins and cleared as soon as the pager reports any position or pixel offset
     * other than 0. It stays true only while the user drags at the left edge of item 0.
     */
    boolean isFirstPageScroll = false;
    public ViewPagerAgent(Context context){
        this.context = context;
    }

    public void setViewPager(android.support.v4.view.ViewPager view){
        mViewPager = view;
    }

    public android.support.v4.view.ViewPager getViewPager(){
        return mViewPager;
    }

    @Override
    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        mViewPager.setCurrentItem(item, smoothScroll);
    }

    @Override
    public PagerAdapter getAdapter() {
        // The cast throws ClassCastException if the pager's adapter is not this package's
        // PagerAdapter type.
        return (PagerAdapter)mViewPager.getAdapter();
    }

    @Override
    public void handleReClick(int pos) {
        // A tap on a tab that is not the current page is ignored here; only a repeat tap becomes
        // onPageReselected.
        if (getCurrentItem() == pos && mSohuOnPageListener != null) {
            mSohuOnPageListener.onPageReselected(pos);
        }
    }

    @Override
    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener pageListener) {
        this.mSohuOnPageListener = pageListener;
        android.support.v4.view.ViewPager.OnPageChangeListener listener = new android.support.v4.view.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // The app listener may be null; the forwarder is still registered so
                // isFirstPageScroll keeps being tracked.
                if (mSohuOnPageListener != null) {
                    mSohuOnPageListener.onPageScrolled(i, v, i2);
                }
                // Any movement away from item 0's resting offset, for example dragging left toward
                // item 1, means this is no longer an edge drag.
                if(i != 0 || i2 != 0){
                    isFirstPageScroll = false;
                }
            }

            @Override
            public void onPageSelected(int i) {
                if (mSohuOnPageListener != null) {
                    mSohuOnPageListener.onPageSelected(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                if (mSohuOnPageListener != null) {
                    mSohuOnPageListener.onPageScrollStateChanged(i);
                }
                if(i == android.support.v4.view.ViewPager.SCROLL_STATE_DRAGGING){
                    isFirstPageScroll = true;
                }
            }
        };
        // Replaces the forwarder registered by any earlier call.
        if (mPageForwarder != null) {
            mViewPager.removeOnPageChangeListener(mPageForwarder);
        }
        mPageForwarder = listener;
        mViewPager.addOnPageChangeListener(listener);
    }

    /**
     * Must follow setViewPager. Each call replaces the pager's touch listener and builds a new
     * GestureDetector.
     */
    public void setOnPageExitListener(final ViewPager.OnPageExitListener pageExitListener) {
        this.pageExitListener = pageExitListener;
        mGesture = new GestureDetector(context,new MyGestureDetector());
        mViewPager.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Exit tracking runs only on the first page; on other pages events go straight to
                // the pager.
                if (mViewPager.getCurrentItem() == 0) {
                    switch(event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {
                            touchDistanceXValid = false;
                            mLastMotionX = mInitialMotionX = event.getX();
                            break;
                        }
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            mInitialMotionX = -1f;
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            // A MOVE with no recorded start, such as when the DOWN arrived while
                            // another page was showing, starts measuring from this point.
                            if(mInitialMotionX < 0) {
                                mLastMotionX = mInitialMotionX = event.getX();
                                touchDistanceXValid = false;
                            } else{
                                mLastMotionX = event.getX();
                            }
                            float diff = Math.abs(mInitialMotionX - mLastMotionX);
                            // Integer half width: for a 1080px pager a 540px drag from the start
                            // point validates the gesture.
                            if(diff >= mViewPager.getWidth() / 2){
                                touchDistanceXValid = true;
                            }
                            break;
                        }
                    }
                    // The detector sees the gesture only during an edge drag, so flings on normal
                    // page swipes never reach onFling.
                    if(isFirstPageScroll) {
                        mGesture.onTouchEvent(event);
                    }
                }
                // The pager still receives every event through its own onTouchEvent, so paging
                // keeps working alongside the exit detection.
                return mViewPager.onTouchEvent(event);
            }

        });
    }
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        int mMinimumVelocity;
        public MyGestureDetector(){
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        }
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            boolean result = false;
            // A positive velocityX is a rightward fling. It counts only if it exceeds the
            // platform's scaled minimum fling speed, the drag covered half the width, and the
            // pager has not moved off item 0.
            if(velocityX > 0 && Math.abs(velocityX) > mMinimumVelocity && touchDistanceXValid && isFirstPageScroll) {
                if (pageExitListener != null) {
                    pageExitListener.onPageExit(0);
                }
                result = true;
            }else{
                // Any other fling falls back to the default handling.
                result = super.onFling(e1, e2, velocityX, velocityY);
            }
            return result;
        }
    }
}
