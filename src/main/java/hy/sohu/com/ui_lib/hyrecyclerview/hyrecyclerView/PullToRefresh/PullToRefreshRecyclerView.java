/*
 * Adds pull-to-refresh on top of the header and footer list. setAdapter puts a zero-height
 * FrameLayout first among the headers. While the list is at its top, vertical finger moves change
 * that container's height, scaled by refreshRatio, and setHeaderHeight turns each height into a
 * state and calls the creator's pull callbacks. A release past releaseRefreshHeight animates the
 * header to that height, sets STATE_REFRESHING and calls the listener's onRefresh. finishRefresh
 * and its aliases animate it back to 0; only then does the state return to STATE_NONE and a
 * pending RetryListener run once. One height animation runs at a time.
 */
package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.PullToRefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.ui_lib.hyrecyclerview.DefaultHeaderAndFooterCreator.DefaultRefreshHeaderCreator;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.BaseRecycleViewModel;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.HeaderAndFooterRecyclerView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.LoadAndRefreshListener;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.RefreshAnimListener;
import unnamed.ActivityUtils;

/**
 * A list that refreshes when pulled down at its top. The first header is a container whose height
 * follows the pull; a {@link DefaultRefreshHeaderCreator} makes what it shows. Released past
 * releaseRefreshHeight the container stays open and the listener's onRefresh runs until
 * finishRefresh closes it again.
 */
public class PullToRefreshRecyclerView extends HeaderAndFooterRecyclerView {

    /**
     * While dragging the state moves among NONE, PULLING and RELEASE_TO_REFRESH; it is REFRESHING
     * from release until the closing animation ends.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_PULLING = 1;
    public static final int STATE_RELEASE_TO_REFRESH = 2;
    public static final int STATE_REFRESHING = 3;

    /**
     * Told when the bottom row starts and ends springing back after a pull past the end.
     */
    public interface BottomPullListener {
        void onPullStart(int state, boolean noMore, int height);

        void onPullEnd(int state, boolean noMore, int height);
    }

    /**
     * Run once, after a refresh has closed or after the next layout.
     */
    public interface RetryListener {
        void onRetry();
    }

    /**
     * May hold an adapter made from a LoadAndRefreshListener by the second setter.
     */
    public OnLoadAndRefreshListener pagingLoadListener;
    public BottomPullListener bottomPullListener;
    public RefreshAnimListener animListener;
    public DefaultRefreshHeaderCreator refreshCreator = new DefaultRefreshHeaderCreator();
    /**
     * Null until the first non-null adapter is set; most methods here do nothing while it is null.
     */
    public FrameLayout refreshHeader;
    /**
     * Made lazily by getRecycleViewModel.
     */
    public BaseRecycleViewModel loadStateHolder;
    /**
     * The latest height animation; starting a new one cancels a running one.
     */
    public ValueAnimator valueAnimator;
    public boolean refreshEnabled = true;
    public boolean refreshLocked = false;
    /**
     * When set, every refresh starts closing right after the listener has been told.
     */
    public boolean justRefreshAnim = false;
    public int refreshState = STATE_NONE;
    /**
     * A release at or past this height starts a refresh, and the header stays open at this height
     * while refreshing.
     */
    public int releaseRefreshHeight;
    public int limitDistance = 0;
    /**
     * Share of finger travel given to the header: with 0.5, a 40 px drag grows it by 20 px.
     */
    public float refreshRatio = 0.5f;
    public int recyclerViewType = 0;
    /**
     * -1 means no touch is tracked; set back to -1 on up or cancel.
     */
    private float lastTouchY = -1;
    /**
     * Run once when a closing animation ends, then cleared.
     */
    private RetryListener pendingRetry;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 60 dp in pixels; on a screen of density 3 this is 180.
        releaseRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The refresh header goes in first, so it stays above every other header.
     */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Only the first non-null adapter creates the header. Later calls find it in the old
        // wrapper, and the parent setAdapter carries it over.
        if (adapter != null && refreshHeader == null) {
            refreshHeader = new FrameLayout(getContext());
            refreshHeader.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            attachRefreshView();
            // Index 0 puts it ahead of headers queued before the adapter was set.
            pendingHeaders.add(0, refreshHeader);
        }
        super.setAdapter(adapter);
    }

    private void attachRefreshView() {
        // Earlier content is removed, so a new creator's view is shown alone.
        refreshHeader.removeAllViews();
        View content = refreshCreator.createView(getContext(), this);
        // The creator may hand back a view that still has a parent; it is detached first because
        // addView throws for a view that has one.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        refreshHeader.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setRefreshViewCreator(DefaultRefreshHeaderCreator creator) {
        if (creator == null) {
            return;
        }
        refreshCreator = creator;
        if (refreshHeader != null) {
            attachRefreshView();
        }
    }

    public BaseRecycleViewModel getRecycleViewModel() {
        if (loadStateHolder == null) {
            // When the context yields an owner, the model comes from that owner's store, so views
            // with the same owner share one instance; otherwise this view keeps its own.
            ViewModelStoreOwner owner = ActivityUtils.getViewModelStoreOwner(getContext());
            loadStateHolder = owner != null ? new ViewModelProvider(owner).get(BaseRecycleViewModel.class)
                    : new BaseRecycleViewModel();
        }
        return loadStateHolder;
    }

    public void setOnLoadAndRefreshListener(OnLoadAndRefreshListener listener) {
        pagingLoadListener = listener;
    }

    public void setOnLoadAndRefreshListener(final LoadAndRefreshListener listener) {
        // Adapts the other listener type: onRefresh calls onStartRefreshing, and onLoadMore passes
        // its count to onStartLoading. Null clears the listener.
        pagingLoadListener = listener == null ? null : new OnLoadAndRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onStartRefreshing();
            }

            @Override
            public void onLoadMore(int count) {
                listener.onStartLoading(count);
            }
        };
    }

    public void setBottomPullListener(BottomPullListener listener) {
        bottomPullListener = listener;
    }

    public void setAnimListener(RefreshAnimListener listener) {
        animListener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnabled = enable;
    }

    public boolean getRefreshEnabled() {
        return refreshEnabled;
    }

    public boolean isRefreshing() {
        return refreshState == STATE_REFRESHING;
    }

    public int getState() {
        return refreshState;
    }

    public ValueAnimator getValueAnimator() {
        return valueAnimator;
    }

    public void setReleaseRefreshHeight(int height) {
        releaseRefreshHeight = height;
    }

    /**
     * The header is never pulled further than this; 0 means no limit.
     */
    public void setLimitDistance(int distance) {
        limitDistance = distance;
    }

    public void setJustRefreshAnim(boolean justAnim) {
        justRefreshAnim = justAnim;
    }

    public void setRecyclerViewType(int type) {
        recyclerViewType = type;
    }

    public void setHeaderViewColor(int color) {
        if (refreshHeader != null) {
            refreshHeader.setBackgroundColor(color);
        }
    }

    public void setRefreshHeaderVisible(boolean visible) {
        if (refreshHeader != null) {
            refreshHeader.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public int getHeaderHeight() {
        // The height in the layout params, which can differ from the measured height until the
        // next layout.
        return refreshHeader == null ? 0 : refreshHeader.getLayoutParams().height;
    }

    private boolean isAtTop() {
        // True only while the header is attached and its top is not above the top padding, so the
        // list is showing its first row.
        return refreshHeader != null && refreshHeader.getParent() != null && refreshHeader.getTop() >= getPaddingTop();
    }

    public void setHeaderHeight(float height) {
        if (refreshHeader == null) {
            return;
        }
        int last = getHeaderHeight();
        // Negative heights become 0, and a positive limitDistance caps the value.
        int value = Math.max(0, (int) height);
        if (limitDistance > 0) {
            value = Math.min(value, limitDistance);
        }
        ViewGroup.LayoutParams params = refreshHeader.getLayoutParams();
        params.height = value;
        refreshHeader.setLayoutParams(params);
        // While refreshing only the height changes; there is no creator callback and no state
        // change.
        if (refreshState == STATE_REFRESHING) {
            return;
        }
        // The creator hears every height change along with the previous height. With
        // releaseRefreshHeight 180, a height of 200 gives RELEASE_TO_REFRESH and calls
        // onReleaseToRefresh once on entry, 100 gives PULLING, and 0 gives NONE.
        refreshCreator.onPull(value, last, releaseRefreshHeight);
        if (value >= releaseRefreshHeight) {
            if (refreshState != STATE_RELEASE_TO_REFRESH) {
                refreshState = STATE_RELEASE_TO_REFRESH;
                refreshCreator.onReleaseToRefresh(value, last);
            }
        } else {
            refreshState = value > 0 ? STATE_PULLING : STATE_NONE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (refreshEnabled && refreshHeader != null) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = e.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move with no tracked down, for example when the down went to a child,
                    // starts tracking here with dy 0.
                    if (lastTouchY < 0) {
                        lastTouchY = e.getRawY();
                    }
                    float dy = (e.getRawY() - lastTouchY) * refreshRatio;
                    lastTouchY = e.getRawY();
                    // Pulls only at the top and never while refreshing. An upward move is allowed
                    // only while it shrinks an open header.
                    if (refreshState != STATE_REFRESHING && isAtTop() && (dy > 0 || getHeaderHeight() > 0)) {
                        setHeaderHeight(getHeaderHeight() + dy);
                        if (getHeaderHeight() > 0) {
                            // The move is consumed while the header is open, so the list does not
                            // scroll as well.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastTouchY = -1;
                    // Past the threshold the refresh starts, and a shorter pull springs back. Both
                    // states come only from setHeaderHeight during a move.
                    if (refreshState == STATE_RELEASE_TO_REFRESH) {
                        startRefreshing(true);
                    } else if (refreshState == STATE_PULLING) {
                        animateHeaderTo(0, STATE_NONE);
                    }
                    break;
                default:
                    break;
            }
        }
        // This runs whether or not refresh is enabled. An up at the end of the list goes to
        // tryLoadMore, and a true result keeps the event from the RecyclerView.
        if (e.getActionMasked() == MotionEvent.ACTION_UP && !canScrollVertically(1) && tryLoadMore(e)) {
            return true;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Called when the finger leaves the list at its end; returns whether a load was handled.
     */
    public boolean tryLoadMore(MotionEvent ev) {
        // By default nothing is handled, so the event goes on to the RecyclerView.
        return false;
    }

    private void startRefreshing(boolean notify) {
        // The state is set first, so pulls and autoRefresh are ignored while the header opens and
        // until it has closed again.
        refreshState = STATE_REFRESHING;
        refreshCreator.onRefreshing();
        animateHeaderTo(releaseRefreshHeight, STATE_REFRESHING);
        if (notify && pagingLoadListener != null) {
            pagingLoadListener.onRefresh();
        }
        if (justRefreshAnim) {
            // The close starts at once and cancels the opening animation. Because the state is
            // already REFRESHING, onRefreshComplete is also called.
            finishRefresh();
        }
    }

    private void animateHeaderTo(final int target, final int endState) {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            // Listeners are removed before cancel, because cancel also ends the animator; the old
            // end listener would otherwise set its end state and run pendingRetry.
            valueAnimator.removeAllListeners();
            valueAnimator.cancel();
        }
        final int start = getHeaderHeight();
        // Captured before the animation, so animListener learns the state the header left, for
        // example REFRESHING, rather than the end state.
        final int startState = refreshState;
        valueAnimator = ValueAnimator.ofInt(start, target).setDuration(250);
        valueAnimator.addUpdateListener(animation -> {
            // The height is set directly rather than through setHeaderHeight, so the creator gets
            // no pull callbacks and limitDistance does not apply.
            ViewGroup.LayoutParams params = refreshHeader.getLayoutParams();
            params.height = (int) animation.getAnimatedValue();
            refreshHeader.setLayoutParams(params);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The state changes only here. For a close, it stays REFRESHING until the header
                // reaches 0.
                refreshState = endState;
                if (endState == STATE_NONE) {
                    refreshCreator.resetState();
                    if (animListener != null) {
                        animListener.onRefreshAnimEnd(startState, start);
                    }
                    if (pendingRetry != null) {
                        // Cleared before the call, so the listener may set a new pending retry
                        // through finishRefresh(listener).
                        RetryListener retry = pendingRetry;
                        pendingRetry = null;
                        retry.onRetry();
                    }
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Opens the header and refreshes as if the list had been pulled, telling the listener.
     */
    public void autoRefresh() {
        // Also does nothing during the closing animation, since the state stays REFRESHING until
        // it ends.
        if (!refreshEnabled || refreshHeader == null || refreshState == STATE_REFRESHING) {
            return;
        }
        // Jumps to the first row so the opening header is on screen.
        scrollToPosition(0);
        startRefreshing(true);
    }

    public void startRefresh() {
        autoRefresh();
    }

    /**
     * Shows the refreshing header without asking the listener for data.
     */
    public void showRefreshLoading(boolean scrollToTop) {
        // Unlike autoRefresh this ignores refreshEnabled, and startRefreshing is told not to call
        // onRefresh.
        if (refreshHeader == null || refreshState == STATE_REFRESHING) {
            return;
        }
        if (scrollToTop) {
            scrollToPosition(0);
        }
        startRefreshing(false);
    }

    /**
     * Closes the refresh header.
     */
    public void finishRefresh() {
        if (refreshHeader == null) {
            return;
        }
        // When the header is already at 0, the 0-to-0 animation still ends, so resetState,
        // animListener and a pending retry still run.
        if (refreshState == STATE_REFRESHING) {
            refreshCreator.onRefreshComplete();
        }
        animateHeaderTo(0, STATE_NONE);
    }

    public void finishRefresh(RetryListener listener) {
        // Replaces any retry that has not run yet.
        pendingRetry = listener;
        finishRefresh();
    }

    public void stopRefresh(RetryListener listener) {
        finishRefresh(listener);
    }

    public void onRefreshComplete() {
        finishRefresh();
    }

    public void refreshComplete() {
        finishRefresh();
    }

    public void stopRefresh() {
        finishRefresh();
    }

    public void stopRefreshing() {
        finishRefresh();
    }

    public void finishRefreshing() {
        finishRefresh();
    }

    /**
     * Stops the header's loading animation.
     */
    public void stopLoading() {
        refreshCreator.stopAnimations();
    }

    public void requestSettleScroll() {
        // Smooth scroll to the first row, which is the refresh header.
        smoothScrollToPosition(0);
    }

    public void scrollToTop() {
        requestSettleScroll();
    }

    /**
     * Runs the listener once the next layout pass is done.
     */
    public void postAfterLayout(final RetryListener listener) {
        // The listener removes itself before calling onRetry, so it runs once; requestLayout asks
        // for the layout pass it waits for.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                removeOnLayoutChangeListener(this);
                listener.onRetry();
            }
        });
        requestLayout();
    }
}
