/*
 * Pages a RecyclerView one item at a time by pairing a LinearLayoutManager with a ScrollPageHelper
 * snap helper chosen from the orientation, and reports paging events to a ViewStateListener.
 * Scroll calls record the signed distance of the latest step. The child attach listener uses that
 * sign to tell which way a detached child left, and the idle scroll state turns the snapped view
 * into a selection change. onAttachedToWindow binds the snap helper and child listener, and
 * onDetachedFromWindow removes the listener. The page listener may be set at any time because each
 * callback checks it for null.
 */
package hy.sohu.com.app.circle.map.view.widgets.pagerv;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ErrorReporter;
import unnamed.ScrollPageHelper;
import unnamed.ViewStateListener;

/**
 * Description: 一屏一页列表的Manager
 */
public class PagerLayoutManager extends LinearLayoutManager {

    private final int orientation;
    private ScrollPageHelper snapHelper;
    /**
     * Last nonzero dx or dy passed to a scroll call; only its sign is read, to tell the direction
     * when a child detaches.
     */
    private int scrollOffset;
    /**
     * Adapter position of the last reported page; it is -1 until an idle state finds a snap view,
     * so the first settle counts as a change.
     */
    private int selectedPosition = -1;
    private RecyclerView recyclerView;
    private ViewStateListener pageListener;

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        this.orientation = orientation;
        initSnapHelper();
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                if (pageListener != null) {
                    pageListener.onFinish();
                }
                // 手指离开屏幕，并且滚动结束后的位置关系
                View snapView = snapHelper.findSnapView(this);
                int position = 0;
                if (snapView != null) {
                    position = getPosition(snapView);
                    if (selectedPosition == position) {
                        //未改变，还是上一个
                        return;
                    } else {
                        selectedPosition = position;
                    }
                }
                int itemCount = getItemCount();
                if (pageListener != null && itemCount > 0) {
                    pageListener.onSelectChange(snapView, position == itemCount - 1);
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (pageListener != null) {
                    pageListener.onStart();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                break;
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An empty adapter or a zero step scrolls nothing and leaves scrollOffset holding the
        // previous direction.
        if (getItemCount() == 0 || dx == 0) {
            return 0;
        }
        scrollOffset = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0 || dy == 0) {
            return 0;
        }
        scrollOffset = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        // 必须使用RecycleView with PagerLayoutManager
        if (view != null) {
            super.onAttachedToWindow(view);
            recyclerView = view;
        } else {
            ErrorReporter.report("The attach RecycleView must not null!!");
            return;
        }

        if (snapHelper == null) {
            initSnapHelper();
        }
        try {
            // View刚attach到RecycleView时就调用，因此使用try-catch捕获重复异常
            if (recyclerView.getOnFlingListener() == null) {
                snapHelper.attachToRecyclerView(recyclerView);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        recyclerView.addOnChildAttachStateChangeListener(scrollListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        if (recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(scrollListener);
        }
    }

    private void initSnapHelper() {
        switch (orientation) {
            case HORIZONTAL:
                snapHelper = new ScrollPageHelper(Gravity.START, false);
                break;
            case VERTICAL:
                snapHelper = new ScrollPageHelper(Gravity.TOP, false);

                break;
            default:
                snapHelper = new ScrollPageHelper(Gravity.TOP, false);
                break;
        }
    }

    /**
     * RecycleView子View绑定状态监听
     */
    private final RecyclerView.OnChildAttachStateChangeListener scrollListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // With exactly one item an attached child is reported shown; with any other count it
            // is reported hidden.
            if (getItemCount() == 1) {
                if (pageListener != null) {
                    pageListener.onShow(view);
                }
            } else {
                if (pageListener != null) {
                    pageListener.onHide(view);
                }
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // A scrollOffset of 0 or more counts as the forward direction. A forward detach is
            // reported only when more than one item exists, a backward one regardless of count.
            if (scrollOffset >= 0) {
                //向左滑动
                if (pageListener != null && getItemCount() > 1) {
                    pageListener.onVisibilityChange(true, view);
                }
            } else {
                //向右滑动
                if (pageListener != null) {
                    pageListener.onVisibilityChange(false, view);
                }
            }
        }
    };

    /**
     * 设置RecycleView滚动变化监听
     */
    public void setPageListener(ViewStateListener pageListener) {
        this.pageListener = pageListener;
    }
}
