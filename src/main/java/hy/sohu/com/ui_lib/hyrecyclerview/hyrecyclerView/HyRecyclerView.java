/*
 * Adds paging to a pull-to-refresh RecyclerView: it loads the next page when the user scrolls near
 * or to the end, or pulls up past the end, and shows loading, loadable or no-more states through
 * footerHelper. setAdapter wraps the caller's adapter in a PullToLoadAdapter.
 * onScrollStateChanged, tryLoadMore, onPullRelease and updateLoadState each set isLoading before
 * calling pagingLoadListener.onLoadMore with the real item count, and that flag blocks further
 * loads until stopLoadMore, setNoMore or resetState clears it. An upward drag at the bottom grows
 * the bottom view through setState and setBottomHeight, and on release an animator shrinks it back
 * to 1 px. Glide requests pause shortly after a fling starts and resume when scrolling stops.
 */
package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.hyrecyclerview.DefaultHeaderAndFooterCreator.LoadViewFactory;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.HeaderAndFooterObserver;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.PullToRefresh.PullToRefreshRecyclerView;
import unnamed.Logger2;
import unnamed.ReportablePage;
import unnamed.StringUtil2;

public class HyRecyclerView extends PullToRefreshRecyclerView implements ReportablePage {

    /**
     * 底部加载布局的拉动状态
     */
    private interface State {
        /**
         * In setState, SETTLING and SETTLED are sticky: once pullState holds either, further drags
         * only resize the bottom view and never change the state.
         */
        int NONE = 0;
        int DISAPPEAR = 1;
        int APPEAR = 2;
        int SETTLING = 3;
        int SETTLED = 4;
    }

    /**
     * Holds one of the State values and starts at NONE. setNoMore forces SETTLED when there is no
     * more data, and resetState returns it to NONE.
     */
    public int pullState = 0;
    //当列表滑动到底部时且继续往上滑动的力量的系数，默认是0.5
    public float pullRatio = 0.5f;
    //当前底部加载布局的Margin布局
    public MarginLayoutParams bottomViewParams;
    //向上滑动到底部时
    public float firstY = 0;
    //是否开始向上拉动
    public boolean hasMoved = false;
    //是开启底部加载
    public boolean loadEnabled = true;
    //是否可以底部加载
    public boolean canPullLoad = true;
    //底部释放时滑动高度
    public int releaseLoadHeight;
    //底部加载布局
    public LoadViewFactory footerHelper;
    /**
     * The adapter actually installed in the RecyclerView. Its positions include headers, spacers
     * and trailing items, so positions from the layout manager must be compared against its count,
     * not realAdapter's.
     */
    public PullToLoadAdapter wrapperAdapter;
    public ValueAnimator releaseAnimator;

    /**
     * While this is 1, updateLoadState returns at once, so footer styles are not switched in the
     * middle of the release animation.
     */
    public int animState = 0; // 0 default ,1 animator start

    /**
     * initViews must run first, because it creates footerHelper, and the layout listener
     * registered afterwards calls updateLoadState, which uses it.
     */
    public HyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initTouchListener();
        registerLayoutListener();
    }

    /**
     * 原始的Adapter
     */
    public Adapter realAdapter;
    /**
     * 底部脚布局
     */
    public List footerViews = new ArrayList();
    /**
     * Recycled and nulled in onDetachedFromWindow. The touch listener obtains a new one on the
     * next event if the view is reused.
     */
    public VelocityTracker velocityTracker = VelocityTracker.obtain();
    public int prevState;
    /**
     * 刷新中
     */
    public boolean refreshing = false;
    /**
     * resetState records SETTLED here before it clears pullState to NONE.
     */
    public int pendingState = 0;

    /**
     * Taken from View.getHandler() when scrolling starts, if not yet known. View.getHandler()
     * returns null while the view is not attached, so every use checks for null.
     */
    public Handler handler = getHandler();

    /**
     * Glide is bound to the given context. releaseLoadHeight is 46 dp in pixels, for example 138
     * px at a density of 3. The factory's bottom and load views are requested once here so they
     * exist before the first layout or touch.
     */
    private void initViews(Context context) {

        getRecycleViewModel();

        glideManager = Glide.with(context);
        releaseLoadHeight = DensityUtils.dp2px(viewContext, 46f);
        footerHelper = new LoadViewFactory();
        footerHelper.getBottomView(context, false);
        footerHelper.getLoadView(context, false);
    }

    /**
     * @param moveY
     * @desc 对加载拉动状态进行设置
     */
    private void setState(float moveY) {
        // In the other states, the pull distance picks APPEAR or DISAPPEAR. With releaseLoadHeight
        // 138, a moveY of 150 gives APPEAR and 80 gives DISAPPEAR. prevState keeps the state that
        // was replaced. onTouchEvent only passes positive values, so the zero branch is reached
        // only from other callers.
        if (pullState == State.SETTLING || pullState == State.SETTLED) {
            setBottomHeight(moveY);
            return;
        }
        if (moveY == 0) {
            pullState = State.NONE;
        } else if (Math.abs(moveY) >= releaseLoadHeight) {
            prevState = pullState;
            pullState = State.APPEAR;
        } else if (Math.abs(moveY) < releaseLoadHeight) {
            prevState = pullState;
            pullState = State.DISAPPEAR;
        }
        setBottomHeight(moveY);
    }

    @Override
    public void requestSettleScroll() {
        // Posting runs settleScroll on a later message of the UI thread instead of inside the
        // caller's current frame.
        post(() -> settleScroll());
    }

    /**
     * 重新设置状态
     */
    public void resetState() {
        // The SETTLED state is saved in pendingState before pullState is cleared, so the fact that
        // the list was settled is not lost.
        if (pullState == State.SETTLED) {
            pendingState = State.SETTLED;
        }

        isLoading = false;
        pullState = State.NONE;
        if (dataObserver != null && dataObserver.autoUpdate) {
            dataObserver.updatePlaceholder();
        }
    }

    /**
     * register the layout listener ，when layout changed ,to reset the load buttom state if need to
     */
    public final void registerLayoutListener() {
        // Every layout pass, including size changes of the list, re-evaluates the footer through
        // updateLoadState.
        addOnLayoutChangeListener((final View v, int left, int top, int right,
                                   int bottom, int oldLeft, int oldTop,
                                   int oldRight, int oldBottom) -> onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));

    }

    /**
     * the touch listener to track the touch velocity
     */
    public final void initTouchListener() {
        // Returns false, so each event still reaches onTouchEvent. The tracker only records
        // movement, with velocity computed per 500 ms on each move, and the result is left in the
        // tracker.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                int action = ev.getAction();
                if (velocityTracker == null) {
                    VelocityTracker vt = VelocityTracker.obtain();
                    velocityTracker = vt;
                } else if (action == MotionEvent.ACTION_DOWN) {
                    velocityTracker.clear();
                }

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        velocityTracker.addMovement(ev);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        velocityTracker.addMovement(ev);
                        // 速度单位为：像素/500毫秒
                        velocityTracker.computeCurrentVelocity(500);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public final boolean isAtBottom() {
        // canScrollVertically(1) is false when the list cannot scroll further down, which also
        // holds when the content is shorter than the view.
        return !canScrollVertically(1);
    }

    public boolean isNearBottom() {
        Logger2.info("alpha_dev", "ScrollExtent = " + computeVerticalScrollExtent() + ", ScrollOffset = " + computeVerticalScrollOffset()
                + ", ScrollRange = " + computeVerticalScrollRange());
        // True when the visible extent plus the scroll offset is within 650 px of the total range.
        // For example, extent 1000 and offset 2400 give 3400 + 650 = 4050, which is at least a
        // range of 4000, so the result is true.
        return computeVerticalScrollExtent() + computeVerticalScrollOffset() + 650 >= computeVerticalScrollRange();
    }

    public final void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        Logger2.debug("beta_dev", "onLayoutChange top = " + top + ",bottom = " + bottom + ",oldTop = " + oldTop + ",oldBottom = " + oldBottom);
        updateLoadState();
    }

    public boolean isMoreThanScreen;
    public int scrollType;
    public RequestManager glideManager;
    public boolean requestsPaused = false;
    /**
     * Posted with a 50 ms delay when a fling starts and removed again when scrolling goes idle.
     */
    public Runnable pauseRequestsTask = () -> pauseGlideRequests();

    public final void pauseGlideRequests() {
        // The flag makes repeated calls pause Glide only once. It is set even if pauseRequests
        // threw, so the idle branch still calls resumeRequests later.
        if (!requestsPaused) {
            try {
                glideManager.pauseRequests();
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestsPaused = true;
        }
    }

    public final void settleScroll() {
        // With more than 5 scrolled items, the list first jumps to position 5, so the smooth
        // scroll to the top animates across only a few items.
        if (scrollCount > 5) {
            scrollToPosition(5);
        }
        smoothScrollToPosition(0);
    }

    public final void resetScrollType() {
        scrollType = 0;
    }

    //往RecyclerView里面添加view代替滑动
    public final View addFooterView(View view) {
        // The passed view is only removed from the list if present and is not added itself. A new
        // blank view, full width and one screen tall, is added in its place and returned as the
        // footer.
        if (view != null && (footerViews.contains(view))) {
            footerViews.remove(view);
        }

        View footerView1 = new View(viewContext);

        footerView1.setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtils.getScreenHeight(viewContext)));

        footerViews.add(footerView1);
        return footerView1;
    }

    public int scrollCount = 0;
    public int extraCount = 0;
    public int spareCount = 0;
    public boolean pendingFlag = false;
    public boolean isScrolling = false;
    // 为 true 时空闲状态不触发底部加载
    public boolean skipLoadOnIdle = false;

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Preloading runs on any state except dragging (1), when the parent's animator is idle and
        // getState() is not 3. A load is considered only while the bottom view is collapsed to 1
        // px.
        if (preLoading && !isLoading && loadEnabled && !noMore && pagingLoadListener != null && state != 1 && getValueAnimator() != null && !getValueAnimator().isRunning() && getState() != 3) {
            Logger2.info("gamma_dev", "onScrollStateChanged: 没有更多数据了" + noMore + ":" + pullState + ":" + getBottomView().getLayoutParams().height + ":" + getState());
            boolean isLoad = false;
            if (getBottomView().getLayoutParams().height == 1) {
                isLoad = true;
            } else if (noMore) {
                isLoad = true;
            }
            if (isLoad) {
                Boolean isLoadTriggerable = isLoadTriggerable();
                if (getLayoutManager() instanceof LinearLayoutManager) {
                    int lastVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                    if (null != realAdapter && realAdapter.getItemCount() > 0 && realAdapter.getItemCount() > preLoadCount) {
                        // The threshold counts headers and spacers before the real items. With 1
                        // header, 0 spacers, 20 items and preLoadCount 3, it is 1 + 0 + 20 - 3 =
                        // 18, so a last visible position of 19 starts the load. Lists with no more
                        // than preLoadCount items never preload here.
                        if (lastVisibleItemPosition > getHeadersCount() + getPlaceHolderCount() + realAdapter.getItemCount() - preLoadCount && isLoadTriggerable) {
                            isLoading = true;
                            Logger2.info("alpha_dev", "onStartLoading1");
                            footerHelper.showLoading();
                            pagingLoadListener.onLoadMore(realAdapter.getItemCount());
                        }
                    }
                }
            }
        }

        Logger2.info("alpha_dev", "onScrollStateChanged state = " + state);
        // getHandler() is null until the view is attached, so the lookup is retried on every state
        // change until it succeeds.
        if (handler == null) {
            handler = getHandler();
        }
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Cancels a pause still waiting from a short fling, then resumes Glide only if it
                // was actually paused.
                if (handler != null) {
                    handler.removeCallbacks(pauseRequestsTask);
                }
                if (requestsPaused) {
                    try {
                        glideManager.resumeRequests();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    requestsPaused = false;
                }
                // fall through：拖动时同样检查是否需要触发底部加载
            case RecyclerView.SCROLL_STATE_DRAGGING:
                isScrolling = false;

                Logger2.info("alpha_dev", "SCROLL_STATE_IDLE isBottom = " + isNearBottom() + ", bottom =  " + isAtBottom());

                // Starts a load once the list can scroll no further, unless loading is disabled,
                // no data is left, a load is running or skipLoadOnIdle is set. isLoadTriggerable
                // keeps lists that do not fill the view from loading here.
                if (isAtBottom() && loadEnabled && !noMore && !isLoading && pagingLoadListener != null && !skipLoadOnIdle) {
                    if (null != realAdapter && isLoadTriggerable()) {
                        isLoading = true;
                        Logger2.info("alpha_dev", "onStartLoading2");
                        footerHelper.showLoading();

                        pagingLoadListener.onLoadMore(realAdapter.getItemCount());
                    }
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                isScrolling = true;
                // Removing before posting restarts the 50 ms delay on each settle, so Glide pauses
                // only if the fling is still running when the delay ends.
                if (handler != null) {
                    handler.removeCallbacks(pauseRequestsTask);
                    handler.postDelayed(pauseRequestsTask, 50);
                }
                break;
        }
    }

    public int noMoreBottomState = 0; //0正常  1可拉取刷新，禁止加载加载  2可显示无更多数据，禁止加载刷新

    public Boolean isLoadTriggerable() {
        // Allows 20 px of slack: content whose last item ends up to 20 px above the list's bottom
        // edge still counts as filling the view.
        return isMoreThanOneScreen(20);
    }

    //通过计算获知列表内容是否超过一屏，用于决定是否触发自动加载。
    public Boolean isMoreThanOneScreen(int offset) {

        Logger2.info("beta_dev", "moreThanOneScreen mScrollFooter size = " + footerViews.size() + ", mScrollType = " + scrollType);
        // With scrollType 1, the spacer footers added by scrollToFooter would distort a fresh
        // measurement, so the value cached by updateLoadState is returned instead.
        if (scrollType == 1) {
            return isMoreThanScreen;
        }

        if (null == realAdapter || realAdapter.getItemCount() == 0) {
            return false;
        }
        if (getLayoutManager() instanceof LinearLayoutManager) {
            // Returns -1 when no item is completely visible. That matches neither branch below, so
            // the result is false.
            int last = ((LinearLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();

            if (wrapperAdapter != null) {
                if (last == wrapperAdapter.getItemCount() - 1) {
                    int lastPosition = ((LinearLayoutManager) getLayoutManager()).getChildCount() - 1;
                    View view = ((LinearLayoutManager) getLayoutManager()).getChildAt(lastPosition);
                    if (view != null) {
                        int[] locChild = new int[2];
                        view.getLocationOnScreen(locChild);

                        int[] locParent = new int[2];
                        getLocationOnScreen(locParent);
                        // The last child must reach the list's bottom edge. With the list top at
                        // 200 and height 1600, the edge is 1800. A child at 1500 that is 290 tall,
                        // plus offset 20, reaches 1810, which is true. A child starting below 1800
                        // gives false.
                        if (locChild[1] > locParent[1] + getHeight()) {
                            return false;
                        } else {
                            Logger2.debug("beta_dev", "locChild bottom: " + (locChild[1] + view.getHeight()));
                            Logger2.debug("beta_dev", "locParent bottom: " + (locParent[1] + getHeight()));
                            Logger2.debug("beta_dev", "screenBottom: " + DensityUtils.getScreenHeight(viewContext));
                            Logger2.debug("beta_dev", "offset: " + offset);
                            if (locChild[1] + view.getHeight() + offset >= locParent[1] + getHeight()) {
                                return true;
                            }
                        }
                    }
                } else if (last < wrapperAdapter.getItemCount() - 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void onPullRelease() {
        // hasMoved is cleared so the next drag takes a fresh firstY in onTouchEvent.
        hasMoved = false;
        Logger2.info("alpha_dev", "replyPull state: " + pullState);
        // A release while APPEAR or DISAPPEAR moves to SETTLING and starts a load unless one is
        // running or no data is left. Either way, the bottom view then animates back.
        if (pullState == State.APPEAR || pullState == State.DISAPPEAR) {
            pullState = State.SETTLING;
            if (!(isLoading) && !noMore) {
                isLoading = true;
                if (pagingLoadListener != null) {
                    Logger2.info("alpha_dev", "onStartLoading3");
                    footerHelper.showLoading();
                    pagingLoadListener.onLoadMore(realAdapter.getItemCount());
                }
            }
            if (pullState != State.SETTLING) {
                return;
            }
        }
        float downY = getBottomView().getLayoutParams().height;
        if (downY <= 0) {// 高度<=0 时不需要回弹动画
            return;
        }

        // 底层回弹复位
        long time = (long) (0.5 * downY);
        long temp = 300;
        if (time < temp) {
            time = temp;
        }
        float current = downY;
        float totall = 1;
        // The animation ends at 1, not 0, matching the 1 px minimum that setBottomHeight enforces
        // and that other methods test for.
        releaseAnimator = ValueAnimator.ofFloat(current, totall)
                .setDuration(time);
        releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setBottomHeight(value);
            }
        });

        releaseAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animState = 1;
                if (bottomPullListener != null) {
                    bottomPullListener.onPullStart(pullState, noMore, (int) downY);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancellation takes the same path as completion, so animState always returns to 0
                // and onPullEnd is reported once either way.
                animState = 0;
                if (bottomPullListener != null) {
                    bottomPullListener.onPullEnd(pullState, noMore, (int) downY);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animState = 0;
                if (bottomPullListener != null) {
                    bottomPullListener.onPullEnd(pullState, noMore, (int) downY);
                }
            }
        });

        releaseAnimator.start();
    }

    public void setPendingReset() {
        pendingFlag = true;
    }


    /**
     * Undoes the scroll made by scrollToFooter. With a stored offset of 300 and currentOffer 100,
     * the list scrolls back 200. With currentOffer 300 or more, it scrolls back the full 300. The
     * footer stays locked while the 300 ms task removes the spacer views, and scrollType resets to
     * 0 after 600 ms.
     */
    public void consumeScrollOffset(int currentOffer) {

        if (scrollOffset > 0) {
            //传入的偏移量小于自身偏移量时只消费剩余部分，否则直接使用自己的偏移量
            if (currentOffer < scrollOffset) {
                scrollOffset = scrollOffset - currentOffer;
            }
            wrapperAdapter.setFooterLocked(true);
            smoothScrollBy(0, 0 - scrollOffset);
            scrollOffset = 0;
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (footerViews != null) {
                        if (footerViews.size() > 0) {
                            for (View view1 : (List<View>) footerViews) {
                                removeFooterView(view1);
                            }
                        }
                    }

                    footerViews.clear();
                    wrapperAdapter.setFooterLocked(false);

                }
            }, 300);

            this.postDelayed(() -> resetScrollType(), 600);
        }


    }


    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public int scrollOffset = 0;

    /**
     * Scrolls the list so the bottom of scrollView lands at screenHeight. If its bottom is at 2300
     * and screenHeight is 2000, offer is 300: the list scrolls up 300 and stores it for
     * consumeScrollOffset. With scrollType 1, addFooterView becomes the footer factory so
     * screen-tall spacers give the list room to scroll.
     */
    public void scrollToFooter(View scrollView, int screenHeight, int scrollType) {

        Logger2.debug("delta_dev", "end: " + screenHeight);
        Logger2.debug("delta_dev", "screenHeight: " + DensityUtils.getScreenHeight(viewContext));
        this.scrollType = scrollType;
        if (scrollView != null && screenHeight > 0) {
            int[] location = new int[2];
            scrollView.getLocationOnScreen(location);
            //这个start是指，scrollView底部位置
            int start = location[1] + scrollView.getMeasuredHeight();
            int offer = start - screenHeight;

            Logger2.debug("delta_dev", "start: " + start + " end: " + screenHeight + " offset: " + offer);
            if (offer > 0) {
                scrollOffset = offer;
                if (this.scrollType == 1) {
                    setFooterViewFactory(view -> addFooterView(view));
                }
                //布局的滑动
                smoothScrollBy(0, offer);
            }


        }


    }

    public final void updateLoadState() {

        //当前正在执行释放动画时，不刷新Footer布局
        if (animState == 1) {
            return;
        }
        // An empty real adapter always shows the no-more style and leaves canPullLoad unchanged.
        if (realAdapter != null && realAdapter.getItemCount() == 0) {
            footerHelper.showNoMore(noMore);
            return;
        }

        //noMore 用于显示‘到底了’，
        //当没有更多的操作时
        if (noMore) {
            // noMoreBottomState selects the no-data style. 0 measures whether the content fills
            // the view and caches the result for isMoreThanOneScreen. 1 always allows pulling, and
            // 2 always shows no more. Any other value leaves the footer unchanged.
            if (noMoreBottomState == 0) {
                isMoreThanScreen = isLoadTriggerable();
                //如果能够触发则显示可加载样式，否则显示“到底了”样式
                if (isMoreThanScreen) {
                    footerHelper.showLoadable();
                    canPullLoad = true;
                    return;
                } else {
                    footerHelper.showNoMore(noMore);
                    canPullLoad = false;
                    return;
                }
            } else if (noMoreBottomState == 1) {
                footerHelper.showLoadable();
                canPullLoad = true;
                return;
            } else if (noMoreBottomState == 2) {
                footerHelper.showNoMore(noMore);
                canPullLoad = false;
                return;
            }


        } else {
            if (isLoading == true) {
                footerHelper.showLoading();
            } else {
                footerHelper.showNoMore(noMore);
            }

            // When the content does not fill the view and layoutChangeLoadMore is set, the next
            // page loads at once, without the footer's loading style. Because this runs on every
            // layout change, short lists keep loading until they fill the view.
            if (isMoreThanOneScreen(0) == false && null != realAdapter) {
                if ((isLoading != true) && (pagingLoadListener != null) && (realAdapter.getItemCount() > 0) && (layoutChangeLoadMore == true)) {
                    isLoading = true;
                    Logger2.info("alpha_dev", "onStartLoading4");
                    pagingLoadListener.onLoadMore(realAdapter.getItemCount());
                }
            } else if (isMoreThanOneScreen(0) == true && null != realAdapter && loadEnabled == true) {
                canPullLoad = true;
            }


        }

    }

    public void setNoMore(boolean noMore) {
        isLoading = false;
        // The load state holder is keyed by this view's identity hash. SETTLED makes later drags
        // only resize the bottom view, and updateLoadState then picks the footer style.
        loadStateHolder.setHasMore(System.identityHashCode(this), !noMore);
        pullState = (noMore ? State.SETTLED : State.NONE);
        if (noMore) {
            this.noMore = true;
        } else {
            this.noMore = false;
        }
        updateLoadState();
    }


    /**
     * Heights below 1 are clamped to 1. The bottom view's layout params must be
     * MarginLayoutParams, or the cast throws ClassCastException.
     */
    public final void setBottomHeight(float value) {
        if (value < 1) {
            value = 1;
        }
        if (getBottomView() != null) {
            bottomViewParams = (MarginLayoutParams) getBottomView().getLayoutParams();
            bottomViewParams.height = (int) value;
            getBottomView().setLayoutParams(bottomViewParams);
        }
    }


    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return super.generateLayoutParams(lp);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // A layout requested while RecyclerView is still computing one is skipped. Exceptions from
        // the layout pass are logged rather than thrown.
        try {
            if (isComputingLayout()) {
                return;
            }
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        //屏幕触摸事件，更新上拉的距离
        if (!canPullLoad || !loadEnabled) {
            return super.onTouchEvent(ev);
        }
        if (getLoadView() == null) {
            return super.onTouchEvent(ev);
        }
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:


                //判断是否到底
                if (!isAtBottom()) {
                    return super.onTouchEvent(ev);
                }

                // Until a non-negative distance sets hasMoved, each move takes a new firstY, so
                // the first move at the bottom yields 0 and only sets the baseline. With firstY
                // 1500, rawY 1300 and ratio 0.5, moveY is 100.
                if (!hasMoved) {
                    firstY = ev.getRawY();
                    Logger2.debug("beta_dev", "mFirstY : " + firstY);
                }
                float moveY = (firstY - ev.getRawY()) * pullRatio;
                Logger2.debug("beta_dev", "move distance: " + moveY + ", isBottom = " + isAtBottom());
                if (moveY >= 0) {//处理手指抖动,不是向上而是向下慢慢移动
                    hasMoved = true;
                }
                if (moveY <= 0) {// 如果手指向下了，就没责任进行处理
                    return super.onTouchEvent(ev);
                }
                setState(moveY);
                return true;// 此处是关键，保持进行bottom-layout的改变，不进行listview的up操作
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                float endY = (firstY - ev.getRawY()) * pullRatio;
                if (endY <= 0) {
                    return super.onTouchEvent(ev);
                }
                Logger2.debug("beta_dev", "up distance: " + endY);
                // If the bottom view was pulled open, the release animation runs, and the list
                // gets a CANCEL copy instead of the UP, so RecyclerView does not start a fling
                // from this gesture.
                if (getBottomView().getLayoutParams().height > 1) {
                    onPullRelease();
                    // 将自定义的方法与listview的up事件分别处理
                    MotionEvent ev2 = MotionEvent.obtain(ev);
                    ev2.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev2);
                    ev2.recycle();
                    return true;
                }
                break;
            default:
                return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean tryLoadMore(MotionEvent ev) {
        // Each guard returns false so the caller can handle the event itself: loading must be
        // enabled and idle, data must remain, the list must be at the bottom, and no refresh or
        // animation may be running.
        if (!canPullLoad || !loadEnabled) {
            return false;
        }

        if (getLoadView() == null) {
            return false;
        }

        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            return false;
        }
        if (getValueAnimator() != null && getValueAnimator().isRunning()) {
            return false;
        }

        if (getState() == 3) {
            return false;
        }

        if (noMore || isLoading || pagingLoadListener == null || realAdapter == null) {
            return false;
        }

        if (!isAtBottom()) {
            return false;
        }

        if (isRefreshing() && getRefreshEnabled()) {
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // A second call within 300 ms returns true without loading again, so repeated events do
        // not start duplicate loads.
        if (currentTimeMillis - lastLoadTime < 300) {
            return true;
        }
        lastLoadTime = currentTimeMillis;

        isLoading = true;
        if (footerHelper != null) {
            footerHelper.showLoading();
        }
        pagingLoadListener.onLoadMore(realAdapter.getItemCount());
        return true;
    }

    public long lastLoadTime = 0;

    @Override
    public void setAdapter(Adapter adapter) {
        // realAdapter is always the passed adapter. When that is already a PullToLoadAdapter,
        // realAdapter and wrapperAdapter are the same object, and item counts then include the
        // wrapper's extra rows.
        realAdapter = adapter;
        if (adapter instanceof PullToLoadAdapter) {
            wrapperAdapter = (PullToLoadAdapter) adapter;
        } else {
            wrapperAdapter = new PullToLoadAdapter(getContext(), adapter);
        }

        super.setAdapter(wrapperAdapter);
        setRecyclerViewType(0);
        wrapperAdapter.bindRecyclerView(this);


        if (realAdapter instanceof HyBaseNormalAdapter) {
            ((HyBaseNormalAdapter) realAdapter).attachRecyclerView(this);
        }

        // The wrapper reports footer events to footerHelper. With noMoreBottomState 2, a new
        // adapter starts in the no-more state.
        wrapperAdapter.setLoadListener(footerHelper);

        if (noMoreBottomState == 2) {
            noMore = true;
            footerHelper.showNoMore(true);
        }
    }

    /**
     * The count helpers return 0 before setAdapter. The preload threshold in onScrollStateChanged
     * adds the header and spacer counts.
     */
    public int getFootersCount() {
        if (wrapperAdapter != null) {
            return wrapperAdapter.getTrailingItemCount();
        }
        return 0;
    }

    public int getHeadersCount() {

        if (wrapperAdapter != null) {
            return wrapperAdapter.getHeaderCount();
        }
        return 0;
    }

    public int getPlaceHolderCount() {

        if (wrapperAdapter != null) {
            return wrapperAdapter.getSpacerCount();
        }
        return 0;
    }

    public HeaderAndFooterObserver getDataObserver() {
        return dataObserver;
    }

    @Override
    public RecyclerView.Adapter getRealAdapter() {

        return realAdapter;
    }


    /**
     * Enables the automatic load in updateLoadState for content that does not fill the view.
     */
    public void setLayoutChangeLoadmore(boolean loadMore) {
        layoutChangeLoadMore = loadMore;
    }




    public void setPreLoading(boolean preload) {
        preLoading = preload;
    }

    /**
     * Sets preLoadCount, the number of items from the end at which onScrollStateChanged starts
     * preloading.
     */
    public void setProLoadIndex(int index) {
        preLoadCount = index;
    }

    public boolean isLoading = false;
    public boolean noMore = false;
    public boolean preLoading = true;
    public boolean layoutChangeLoadMore = false;
    public int preLoadCount = 3;

    public void setNomoreText(int resId) {
        footerHelper.setNomoreText(StringUtil2.getStringRes(resId));
    }

    public void setNomoreText(String text) {
        footerHelper.setNomoreText(text);
    }

    public void setNomoreTextColor(int color) {
        footerHelper.setNomoreTextColor(color);
    }

    public void setNomoreBkgColor(int color) {
        footerHelper.setNomoreBkgColor(color);
    }

    /**
     * 设置底部上拉释放时loading view的显示高度
     *
     * @param releaseLoadHeight
     */
    public void setReleaseLoadHeight(int releaseLoadHeight) {
        this.releaseLoadHeight = releaseLoadHeight;
    }

    /**
     * 设置手指拖动底部的回弹系数
     *
     * @param pullLoadRatio 范围为0~1，如果0.5则说明手指拉动底部1个距离，底部布局会向上位移0.5个距离
     */
    public void setPullLoadRatio(float pullLoadRatio) {
        this.pullRatio = pullLoadRatio;
    }

    /**
     * Disabling forces noMoreBottomState 2. Enabling resets it to 0 only from 2, so a state of 1
     * is kept. The footer is not refreshed here.
     */
    public void setLoadEnable(boolean enable) {
        loadEnabled = enable;
        if (enable) {
            if (noMoreBottomState == 2) {
                noMoreBottomState = 0;
            }
        } else {
            noMoreBottomState = 2;
        }
    }

    /**
     * Also calls setNoMore, which clears isLoading and refreshes the footer through
     * updateLoadState.
     */
    public void setLoadEnableImediately(boolean loadEnabled) {
        setLoadEnable(loadEnabled);
        if (loadEnabled) {
            setNoMore(false);
        } else {
            setNoMore(true);
        }
    }

    /**
     * 设置不同NoMore显示状态 0正常  1可拉取刷新，禁止加载加载  2可显示无更多数据，但是禁止加载刷新
     *
     * @param noMoreState
     */
    public void setNoMoreBottomState(int noMoreState) {
        noMoreBottomState = noMoreState;
    }


    public boolean getLoadEnabled() {
        return loadEnabled;
    }


    public void setBottomViewColor(int color) {
        footerHelper.setBottomViewColor(color);
    }


    @Override
    public void finishRefresh() {
        super.finishRefresh();
        // Pulling up is allowed again after a refresh unless the parent's refreshLocked is set.
        if (!refreshLocked) {
            canPullLoad = true;
        }

    }

    @Override
    public void stopLoading() {
        super.stopLoading();
        if (footerHelper != null) {
            footerHelper.stopLoading();
        }
    }

    /**
     * A page has been loaded: the footer leaves its loading state and the next load may start.
     */
    public void stopLoadMore() {
        isLoading = false;
        if (footerHelper != null) {
            footerHelper.stopLoading();
        }
        // The state is re-evaluated right away, so if the new page still does not fill the view
        // and layoutChangeLoadMore is set, another load starts here.
        updateLoadState();
    }

    /**
     * This and the following finish methods all delegate to stopLoadMore. refreshFinish delegates
     * to finishRefresh.
     */
    public void loadMoreComplete() {
        stopLoadMore();
    }

    public void finishLoadMore() {
        stopLoadMore();
    }

    public void finishLoading() {
        stopLoadMore();
    }

    public void onLoadComplete() {
        stopLoadMore();
    }

    public void onLoadMoreComplete() {
        stopLoadMore();
    }

    public void loadMoreFinish() {
        stopLoadMore();
    }

    public void refreshFinish() {
        finishRefresh();
    }

    public boolean isNoMore() {
        return noMore;
    }

    public boolean isLoadEnable() {
        return loadEnabled;
    }

    public void setOnPagingLoadListener(OnLoadAndRefreshListener loadListener) {
    }


    /**
     * Returns the measured height, which can differ from the layout-params height that
     * setBottomHeight writes until the next layout pass.
     */
    public int getBottomViewHeight() {
        return getBottomView().getHeight();
    }

    /**
     * Both getters go through footerHelper with viewContext on every call rather than keeping a
     * field.
     */
    public View getBottomView() {
        return footerHelper.getBottomView(viewContext, false);
    }

    public View getLoadView() {
        return footerHelper.getLoadView(viewContext, false);
    }

    /**
     * Called when the owning page is destroyed: stops the load animation and drops the scroll
     * listeners, so nothing calls back into the page afterwards.
     */
    public void release() {
        if (releaseAnimator != null) {
            // Listeners are removed before cancel, so cancelling here does not call onPullEnd on a
            // page that is going away.
            releaseAnimator.removeAllListeners();
            releaseAnimator.cancel();
        }
        clearOnScrollListeners();
    }
}
