/*
 * Wraps a scrollable content view, created by the subclass, in a vertical LinearLayout and turns
 * vertical drags at the content's edge into negative scrolling of this container, uncovering an
 * area that negative padding keeps hidden. onInterceptTouchEvent decides when a drag begins, and
 * onTouchEvent then moves the container through pullEvent, or through onPullEvent when a top
 * layout is enabled, dividing finger travel by FRICTION. Those paths switch mState between
 * PULL_TO_REFRESH and RELEASE_TO_REFRESH against a height threshold. Lifting the finger in
 * RELEASE_TO_REFRESH sets REFRESHING and calls a refresh listener; otherwise the container
 * animates back. Animations are SmoothScrollRunnable instances posted on one Handler, each new one
 * stopping the previous, and callers end a refresh with onRefreshComplete, which resets the
 * layouts and scrolls back to 0.
 */
package com.sohu.kan.common.view.pullrefreshview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.pullrefreshview.skin.NewYearLoadingLayout;

public abstract class PullToRefreshBase<T extends View > extends LinearLayout {
    public static final boolean mEnableMultTouch = true;
    /**
     * Per-step offset factor for dispatchEventForViewFling: each synthetic move travels
     * VIEW_FLING_DISTANCE * velocity / 1000 pixels, e.g. 10 * 5000 / 1000 = 50 px for a 5000 px/s
     * fling.
     */
    private static final int VIEW_FLING_DISTANCE = 10;
    // ===========================================================
    // Constants
    // ===========================================================

    private static final String TAG = PullToRefreshBase.class.getSimpleName();
    /**
     * Bundle keys written by onSaveInstanceState and read back by onRestoreInstanceState; the
     * super state is nested under STATE_SUPER.
     */
    static final String STATE_STATE = "ptr_state";
    static final String STATE_MODE = "ptr_mode";
    static final String STATE_CURRENT_MODE = "ptr_current_mode";
    static final String STATE_DISABLE_SCROLLING_REFRESHING = "ptr_disable_scrolling";
    static final String STATE_SHOW_REFRESHING_VIEW = "ptr_show_refreshing_view";
    static final String STATE_SUPER = "ptr_super";

    /**
     * Marks that no pointer is being tracked; set on UP, CANCEL and initial construction.
     */
    private static final int INVALID_POINTER = -1;
    /**
     * Finger travel is divided by this before it becomes scroll, so a 100 px drag moves the
     * container 50 px.
     */
    private static final float FRICTION = 2.0f;
    /**
     * Values of mState. isRefreshing treats both REFRESHING and MANUAL_REFRESHING as refreshing;
     * setRefreshing is the only place that stores MANUAL_REFRESHING.
     */
    public static final int MANUAL_REFRESHING = 0x3;
    public static final int REFRESHING = 0x2;
    public static final int RELEASE_TO_REFRESH = 0x1;
    public static final int PULL_TO_REFRESH = 0x0;
    /**
     * Values of mMode. MODE_BOTH is 3, but the code always compares modes with ==, never as bit
     * flags.
     */
    public static final int MODE_BOTH = 0x3;
    public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
    public static final int MODE_PULL_UP_TO_REFRESH = 0x2;

    // ===========================================================
    // Fields
    // ===========================================================
    private int mCurrentMode;
    private Context mContext;
    private ScrollStateListener mStateListener;
    public T mRefreshableView;
    /**
     * Directions this view supports, fixed before init runs because init builds the header and
     * footer from it. The direction of the pull in progress lives in mCurrentMode, which init
     * resolves from MODE_BOTH to pull-down.
     */
    private int mMode = MODE_PULL_DOWN_TO_REFRESH;

    /**
     * Set by pullEvent in skin mode when a pull ends at or above limitHeight but below
     * refreshHeight; setRefreshingInternal then rests at the smaller limitRefreshingHeight offset
     * instead of pullMaxHeight.
     */
    private boolean isQuickRefreshing = false;
    /**
     * Pull distance is always mInitialMotionY - mLastMotionY; pointer switches shift
     * mInitialMotionY so that this difference survives the switch.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    private float mInitialMotionY;

    /**
     * Container scrollY captured at ACTION_DOWN; each pull computes its new scroll as this value
     * plus the scaled finger distance.
     */
    int mInitialScrollY;
    /**
     * Minimum vertical movement, in pixels, before onInterceptTouchEvent treats a move as a pull.
     */
    private int mTouchSlop;
    /**
     * True from the move that starts a pull until UP or CANCEL; while set, onInterceptTouchEvent
     * steals every non-DOWN event from the child.
     */
    private boolean mIsBeingDragged = false;
    /**
     * Current refresh state, one of the PULL_TO_REFRESH..MANUAL_REFRESHING constants.
     */
    private int mState = PULL_TO_REFRESH;
    private boolean mPullToRefreshEnabled = true;

    /**
     * Header objects are created only when the mode includes pull-down and the footer only when it
     * includes pull-up, so in the other modes these fields stay null.
     */
    public LoadingLayout mHeaderLayout;
    public NewYearLoadingLayout mNewYearLoading;
    public LoadingLayout mFooterLayout;

    /**
     * Drives both the hiding padding and the non-skin release threshold. It starts as the measured
     * header height, is replaced by the footer height in MODE_BOTH, and grows by mTopLayoutHeight
     * when a top layout is set.
     */
    private int mHeaderHeight;

    /**
     * Measured height of the skin layout; used for the timeline padding and as the resting offset
     * when useSkin is set.
     */
    private int mNewYearLoadingHeight;

    /**
     * When true, both touch handlers consume every event while refreshing, so the content cannot
     * be scrolled or pulled.
     */
    private boolean mDisableScrollingWhileRefreshing = false;
    private OnRefreshListener mOnRefreshListener;
    private OnCompleteListener mCompleteListener;
    private OnRefreshListener2 mOnRefreshListener2;

    private OnRefreshDownListener mOnRefreshDownListener;

    /**
     * When false, starting a refresh scrolls the container back to 0 instead of keeping the header
     * visible.
     */
    private boolean mShowViewWhileRefreshing = true;
    /**
     * Created lazily on the first MOVE seen by onTouchEvent and released when
     * onInterceptTouchEvent sees UP or CANCEL; handleQuickScroll reads the fling speed from it.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Id of the pointer whose Y drives the pull; switched on POINTER_DOWN and on lifting the
     * active pointer.
     */
    private int mActivePointerId = INVALID_POINTER;

    private int mMinimumVelocity;
    private int mMaximumVelocity;

    /**
     * Pixel thresholds computed in init for skin mode: pullMaxHeight caps the pull and is the full
     * refresh offset, limitHeight is the minimum pull that arms a refresh, refreshHeight splits
     * quick from full refresh, and limitRefreshingHeight is the quick or manual resting offset.
     */
    private float pullMaxHeight;
    private float limitHeight;
    private float limitRefreshingHeight;
    private float refreshHeight;

    /**
     * Created on the constructing thread; every SmoothScrollRunnable is posted here, so animation
     * steps run on that thread's looper.
     */
    private final Handler mHandler = new Handler();
    /**
     * The animation that currently owns the scroll; stopped before any new one is created, so two
     * animations never drive the scroll at once.
     */
    private SmoothScrollRunnable mCurrentSmoothScrollRunnable;
    /**
     * Switches onTouchEvent from pullEvent to onPullEvent and release handling from scroll-to-0 to
     * handleQuickScroll and resetTopLayout.
     */
    boolean isEnableTopLayout = false;
    IHeaderLayoutEventHandler mIHeaderLayoutEventHandler;
    /**
     * The header's own measured height, kept so that mHeaderHeight can be recomputed when the top
     * layout is added, enabled, disabled or removed.
     */
    int mLimitPullDownDistance;
    /**
     * Set by dispatchEventForReleaseControl; the next real UP seen by onInterceptTouchEvent within
     * 200 ms of needInterceptNextTouchUpTime is consumed.
     */
    boolean isNeedInterceptNextTouchUp = false;
    long needInterceptNextTouchUpTime = 0;
    /**
     * Optional view shown by scrolling the container down by mTopLayoutHeight; isTopLayoutVisible
     * records whether it was fully shown at the last DOWN or was snapped open on release.
     */
    public View mTopLayoutView;
    public int mTopLayoutHeight = 0;
    public boolean isTopLayoutVisible = false;
    /**
     * Skin mode flag, set by setLayoutPaddingforTimeline; it selects the dp thresholds and the
     * skin layout height instead of mHeaderHeight throughout the pull and refresh code.
     */
    private boolean useSkin = false;

    // ===========================================================
    // Constructors
    // ===========================================================

    /**
     * set ScrollStateListener
     * 
     * @param stateListener
     */
    public void setScrollStateListener(ScrollStateListener stateListener) {
        mStateListener = stateListener;
    }

    /**
     * Constructor
     * 
     * @param context
     */
    public PullToRefreshBase(Context context) {
        super(context);
        this.init(context, (AttributeSet) null);
    }

    /**
     * Constructor
     * 
     * @param context
     * @param mode
     */
    public PullToRefreshBase(Context context, int mode) {
        // mMode is assigned before init because init uses it to decide which loading layouts to
        // build and which padding to apply.
        super(context);
        mMode = mode;
        this.init(context, (AttributeSet) null);
    }

    /**
     * Constructor
     * 
     * @param context
     * @param attrs
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    /**
     * Runs from the superclass constructors, so createRefreshableView is called before any
     * subclass field initializers have run. Order matters: thresholds first, then the content view
     * at child index 0, then the footer after it, then the padding that hides the edges.
     */
    private void init(Context ctx, AttributeSet attrs) {
        this.setOrientation(LinearLayout.VERTICAL);
        mContext = ctx;
        // Touch slop and fling limits are density-scaled pixel values from ViewConfiguration.
        mTouchSlop = ViewConfiguration.get(ctx).getScaledTouchSlop();

        ViewConfiguration configruation = ViewConfiguration.get(getContext());
        // Fixed pixel thresholds for the skin pull, obtained through ScreenUtils.dp2Px; they are
        // not rescaled if the configuration changes later.
        pullMaxHeight = ScreenUtils.dp2Px(mContext, 172);
        refreshHeight = ScreenUtils.dp2Px(mContext, 70);
        limitHeight = ScreenUtils.dp2Px(mContext, 53);
        limitRefreshingHeight = ScreenUtils.dp2Px(mContext, 44);
        mMinimumVelocity = configruation.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configruation.getScaledMaximumFlingVelocity();

        // Subclass factory; the returned view is stored before addRefreshableView puts it into
        // this layout.
        mRefreshableView = this.createRefreshableView(ctx, attrs);

        this.addRefreshableView(ctx, mRefreshableView);
        ctx.getString(R.string.pull_to_refresh_pull_label);
        ctx.getString(R.string.pull_to_refresh_refreshing_label);
        ctx.getString(R.string.pull_to_refresh_release_label);
        ctx.getString(R.string.pull_up_refresh_refreshing_label);
        ctx.getString(R.string.pull_up_to_get_more_sns);
        ctx.getString(R.string.pull_up_to_refresh_release_label_sns);

        // measureView gives the natural heights before any layout pass, so the hiding padding can
        // be applied right away.
        if (mMode == MODE_PULL_DOWN_TO_REFRESH || mMode == MODE_BOTH) {
            mHeaderLayout = new LoadingLayout(ctx);
            mNewYearLoading = new NewYearLoadingLayout(ctx);
            measureView(mHeaderLayout);
            measureView(mNewYearLoading);
            mHeaderHeight = mHeaderLayout.getMeasuredHeight();
            mNewYearLoadingHeight = mNewYearLoading.getMeasuredHeight();
            // Remembers the header's own height before mHeaderHeight is changed by the footer or
            // top layout.
            mLimitPullDownDistance = mHeaderHeight;
        }
        // The footer is added after the content view, so it sits below it inside this layout.
        if (mMode == MODE_PULL_UP_TO_REFRESH || mMode == MODE_BOTH) {
            mFooterLayout = new LoadingLayout(ctx);
            mFooterLayout.reset();
            addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            measureView(mFooterLayout);
            // Overwrites mHeaderHeight with the footer height, so in MODE_BOTH both paddings and
            // the release threshold use the footer's height; mLimitPullDownDistance keeps the
            // header's.
            mHeaderHeight = mFooterLayout.getMeasuredHeight();

        }

        this.setLayoutPadding();
        // MODE_BOTH has no single direction, so the current mode starts as pull-down until a drag
        // picks one.
        mCurrentMode = (mMode != MODE_BOTH) ? mMode : MODE_PULL_DOWN_TO_REFRESH;
    }

    /**
     * Non-skin mode removes the hiding padding and sizes the header to the timeline bar dimension;
     * this branch dereferences mHeaderLayout, so the mode must include pull-down. Either branch
     * also switches every threshold choice that depends on useSkin.
     */
    public void setLayoutPaddingforTimeline(boolean useSkin) {
        if (!useSkin) {
            this.useSkin = false;
            setPadding(0, 0, 0, 0);
            mHeaderLayout.setHeight((int) (getContext().getResources().getDimension(
                    R.dimen.timeline_header_bar_height)));
        } else {
            this.useSkin = true;
            setSkinLayoutPaddingforTimeline();
        }
    }

    /**
     * Top padding is the timeline bar height minus the skin layout height, so only a bar-high
     * strip stays visible; e.g. a 48 px bar and a 200 px skin layout give padding -152.
     */
    public void setSkinLayoutPaddingforTimeline() {
        setPadding(
                0,
                (int) (getContext().getResources().getDimension(R.dimen.timeline_header_bar_height)) - mNewYearLoadingHeight,
                0, 0);
    }

    /**
     * INVISIBLE keeps the header's space in the layout, so the content stays pushed down by the
     * tab height while the header itself is not drawn.
     */
    public void setLoadingHeightForPrivateMessage() {
        setPadding(0, 0, 0, 0);
        mHeaderLayout.setHeight((int) (getContext().getResources().getDimension(
                R.dimen.message_notice_tab_height)));
        mHeaderLayout.setVisibility(View.INVISIBLE);
    }

    public void setDefaultHeaderPadding() {
        setPadding(0, 0, 0, 0);
    }

    /**
     * Negative padding by mHeaderHeight pushes the edge areas outside this view's bounds; e.g. 80
     * in MODE_BOTH gives top and bottom padding of -80. Called again whenever mHeaderHeight
     * changes.
     */
    private void setLayoutPadding() {
        switch (mMode) {
            case MODE_BOTH:
                setPadding(0, -mHeaderHeight, 0, -mHeaderHeight);
                break;
            case MODE_PULL_UP_TO_REFRESH:
                setPadding(0, 0, 0, -mHeaderHeight);
                break;
            case MODE_PULL_DOWN_TO_REFRESH:
            default:
                setPadding(0, -mHeaderHeight, 0, 0);
                break;
        }
    }

    /**
     * Returns true only when this container takes the gesture away from the content view: once a
     * vertical drag past the slop starts at a ready edge, or while refreshing with scrolling
     * disabled.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mPullToRefreshEnabled) {
            return false;
        }

        // Stealing every event during refresh blocks both the child's scrolling and any new pull.
        if (isRefreshing() && mDisableScrollingWhileRefreshing) {
            return true;
        }

        // getAction is not masked here, so secondary pointer events carry index bits and fall into
        // the default branch.
        final int action = event.getAction();

        // End of gesture: drag state and velocity tracker are reset on every UP or CANCEL,
        // including those this method swallows.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            mActivePointerId = INVALID_POINTER;
            releaseVelocityTracker();
            // The flag is cleared on the first UP regardless of elapsed time, so at most one UP
            // per synthesized sequence can be swallowed.
            if (isNeedInterceptNextTouchUp && action == MotionEvent.ACTION_UP) {
                isNeedInterceptNextTouchUp = false;
                // swallow the UP that follows a synthesized release-control sequence
                if (System.currentTimeMillis() - needInterceptNextTouchUpTime < 200) {
                    return true;
                }
            }
            return false;
        }

        // Once a pull has started, keep intercepting so the child stops receiving the gesture.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // Drag detection only runs while the subclass reports the content at a pullable
                // edge for the configured mode.
                if (isReadyForPull()) {

                    final float y = event.getY();
                    final float dy = y - mLastMotionY;
                    final float yDiff = Math.abs(dy);
                    final float xDiff = Math.abs(event.getX() - mLastMotionX);
                    // Example: slop 16, a move of 20 px down and 5 px sideways passes both tests;
                    // 20 px down and 25 px sideways is left to the child as a horizontal gesture.
                    if (yDiff > mTouchSlop && yDiff > xDiff) {
                        if ((mMode == MODE_PULL_DOWN_TO_REFRESH || mMode == MODE_BOTH)
                                && dy >= 0.0001f && isReadyForPullDown()) {

                            if (mHeaderLayout != null) {
                                mHeaderLayout.setVisibility(VISIBLE);
                            }
                            // Only the last position moves here; mInitialMotionY stays at the DOWN
                            // point, so the first pullEvent already includes the slop distance,
                            // e.g. DOWN at 100 and drag start at 120 give a 10 px scroll.
                            mLastMotionY = y;

                            // The scroll listener hears STATE_START_SCROLL when a pull-down drag
                            // begins; pull-up drags do not report it.
                            if (!mIsBeingDragged && mStateListener != null) {
                                mStateListener.onScroll(ScrollStateListener.STATE_START_SCROLL);
                            }
                            mIsBeingDragged = true;
                            if (mMode == MODE_BOTH) {
                                mCurrentMode = MODE_PULL_DOWN_TO_REFRESH;
                            }
                        } else if ((mMode == MODE_PULL_UP_TO_REFRESH || mMode == MODE_BOTH)
                                && dy <= 0.0001f && isReadyForPullUp()) {
                            mLastMotionY = y;
                            mIsBeingDragged = true;
                            if (mMode == MODE_BOTH) {
                                mCurrentMode = MODE_PULL_UP_TO_REFRESH;
                            }
                        } else if ((mMode == MODE_BOTH) && dy <= 0.0001f && isReadyForPullDown()) {

                        }
                        // With a top layout enabled and the container already scrolled down, a
                        // qualifying vertical move starts a pull-down drag even when the direction
                        // tests above did not match, e.g. an upward move while the top layout is
                        // shown.
                        if (isEnableTopLayout && !mIsBeingDragged && getScrollY() < 0) {
                            mLastMotionY = y;
                            mIsBeingDragged = true;
                            mCurrentMode = MODE_PULL_DOWN_TO_REFRESH;
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                if (isEnableTopLayout) {
                    // The top layout counts as visible only when scrollY is exactly
                    // -mTopLayoutHeight; resetTopLayout uses this to decide where to snap on
                    // release.
                    isTopLayoutVisible = getScrollY() == -mTopLayoutHeight;
                }
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = event.getX();
                    mIsBeingDragged = false;
                    mInitialScrollY = getScrollY();
                    // Every DOWN at a ready edge notifies the down-listener and refreshes the
                    // header's time display, before any drag is known to happen.
                    if (mHeaderLayout != null && mOnRefreshDownListener != null) {
                        mOnRefreshDownListener.onRefresh();
                        mHeaderLayout.setTimerefreshing();
                    }
                    mActivePointerId = MotionEventCompat.getPointerId(event, 0);
                }
                break;
            }
            default:
                break;
        }

        // Returns false at DOWN and for non-qualifying moves, letting the child handle them until
        // a drag starts.
        return mIsBeingDragged;
    }

    /**
     * Receives events after this container intercepted them, or when the child did not consume
     * them; it drives the pull while dragging and decides on release whether to refresh or animate
     * back.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        if (!mPullToRefreshEnabled) {
            return false;
        }

        if (isRefreshing() && mDisableScrollingWhileRefreshing) {
            return true;
        }

        // Masked action so that POINTER_DOWN and POINTER_UP are recognised for multi-touch
        // handling.
        final int action = MotionEventCompat.getActionMasked(event);
        // A DOWN flagged as touching a screen edge is declined, so no gesture starts here from it.
        if (action == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }

        switch (action) {

            case MotionEvent.ACTION_DOWN: {
                // Claiming the DOWN when ready makes the framework deliver the rest of the gesture
                // to this method.
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mInitialScrollY = getScrollY();
                    mIsBeingDragged = false;
                    mActivePointerId = MotionEventCompat.getPointerId(event, 0);
                    return true;
                }
                break;
            }

            // A new finger becomes the active pointer. Shifting mInitialMotionY keeps the current
            // pull distance: initial 100, last 160 (60 px) and a new finger at 300 give initial
            // 240 and last 300, still 60 px.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(event);
                final int y = (int) MotionEventCompat.getY(event, index);
                mActivePointerId = MotionEventCompat.getPointerId(event, index);
                mInitialMotionY = y - (mLastMotionY - mInitialMotionY);
                mLastMotionY = y;
                return true;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Consumed so the child never sees a pointer lift in the middle of a pull.
                onSecondaryPointerUp(event);
                return true;
            }

            case MotionEvent.ACTION_MOVE: {

                // Velocity is sampled on every MOVE, including before a drag starts, so
                // handleQuickScroll sees the whole gesture.
                acquireVelocityTracker(event);
                if (!mIsBeingDragged) {
                    break;
                }

                if (mActivePointerId != INVALID_POINTER) {
                    final int pointIndex = MotionEventCompat.findPointerIndex(event,
                            mActivePointerId);
                    // The active pointer is not in this event, so the move is ignored rather than
                    // read from a wrong index.
                    if (pointIndex == -1) {

                        break;
                    }
                    final float y = MotionEventCompat.getY(event, pointIndex);

                    // The top-layout path needs the per-event delta to detect an upward move back
                    // to 0; the plain path recomputes from the total distance held in the motion
                    // fields.
                    if (isEnableTopLayout) {
                        float myDeltaY = (float) (y - mLastMotionY);
                        mLastMotionY = y;
                        onPullEvent(event, myDeltaY);
                    } else {
                        mLastMotionY = y;
                        pullEvent();
                    }
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Lifting ends the pull; only a gesture that was actually dragging reaches the
                // refresh or snap-back logic.
                mActivePointerId = INVALID_POINTER;
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // OnRefreshListener takes precedence over OnRefreshListener2. With neither
                    // set, the state stays RELEASE_TO_REFRESH and the container is left where the
                    // finger lifted.
                    if (mState == RELEASE_TO_REFRESH) {
                        if (null != mOnRefreshListener) {
                            setRefreshingInternal(true);
                            mOnRefreshListener.onRefresh();

                        } else if (mOnRefreshListener2 != null) {
                            setRefreshingInternal(true);
                            if (mCurrentMode == MODE_PULL_DOWN_TO_REFRESH) {
                                mOnRefreshListener2.onPullDownToRefresh();
                            } else if (mCurrentMode == MODE_PULL_UP_TO_REFRESH) {
                                mOnRefreshListener2.onPullUpToRefresh();
                            }
                        }
                    } else {
                        // Released short of the threshold: without a top layout the container
                        // animates to 0; with one, a fast upward fling is handed to the content,
                        // otherwise resetTopLayout snaps open or closed.
                        if (!isEnableTopLayout) {
                            smoothScrollTo(0);
                            if (null != mOnRefreshDownListener) {
                                mOnRefreshDownListener.onNotRefresh();
                            }
                        }

                        else {
                            if (!handleQuickScroll()) {
                                resetTopLayout();
                            }
                        }
                    }
                    return true;
                }
                break;
            }// case
            default:
                break;
        }// switch

        return false;
    }// onTouchEvent

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final boolean getShowViewWhileRefreshing() {
        return mShowViewWhileRefreshing;
    }

    public final boolean isPullToRefreshEnabled() {
        return mPullToRefreshEnabled;
    }

    public final int getCurrentMode() {
        return mCurrentMode;
    }

    public final int getMode() {
        return mMode;
    }

    public final boolean isDisableScrollingWhileRefreshing() {
        return mDisableScrollingWhileRefreshing;
    }

    /**
     * MANUAL_REFRESHING counts as refreshing so that setRefreshing cannot restart a refresh
     * already in progress.
     */
    public final boolean isRefreshing() {
        return mState == REFRESHING || mState == MANUAL_REFRESHING;
    }

    /**
     * Adds RELEASE_TO_REFRESH, so this is also true while the finger is still down past the
     * threshold.
     */
    public final boolean isReadyRefreshing() {
        return mState == REFRESHING || mState == MANUAL_REFRESHING || mState == RELEASE_TO_REFRESH;
    }

    public final void setDisableScrollingWhileRefreshing(boolean disableScrollingWhileRefreshing) {
        mDisableScrollingWhileRefreshing = disableScrollingWhileRefreshing;
    }

    /**
     * Does nothing when the state is already PULL_TO_REFRESH; otherwise it also runs from
     * RELEASE_TO_REFRESH. The completion listener is called before resetHeader starts the scroll
     * back.
     */
    public final void onRefreshComplete() {
        if (mState != PULL_TO_REFRESH) {
            if (mCompleteListener != null) {
                mCompleteListener.onPullDownToRefreshCompleted();
            }
            resetHeader();

        }
    }

    public final void resetHeaderForTimeline() {
        resetHeader();
    }

    /**
     * Used by onTouchEvent in preference to the OnRefreshListener2 overload when both are set.
     */
    public final void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public final void setOnCompletedListener(OnCompleteListener listener) {
        mCompleteListener = listener;
    }

    /**
     * Called with onPullDownToRefresh or onPullUpToRefresh according to mCurrentMode when the pull
     * is released past the threshold.
     */
    public final void setOnRefreshListener(OnRefreshListener2 listener) {
        mOnRefreshListener2 = listener;
    }

    /**
     * onRefresh fires on every DOWN at a ready edge; onNotRefresh fires after a release that does
     * not start a refresh.
     */
    public final void setOnRefreshDownListener(OnRefreshDownListener listener) {
        mOnRefreshDownListener = listener;
    }

    /**
     * A mutator to enable/disable Pull-To-Refresh for the current View
     * 
     * @param enable Whether Pull-To-Refresh should be used
     */
    public final void setPullToRefreshEnabled(boolean enable) {
        mPullToRefreshEnabled = enable;
    }

    /**
     * A mutator to enable/disable whether the 'Refreshing' View should be
     * automatically shown when refreshing. Default is true.
     * 
     * @param showView Whether the 'Refreshing' View should be automatically
     *            shown
     */
    public final void setShowViewWhileRefreshing(boolean showView) {
        mShowViewWhileRefreshing = showView;
    }

    /**
     * Applied to whichever of header and footer exist for the current mode; the same pattern is
     * used by the two label setters below.
     */
    public void setReleaseLabel(String releaseLabel) {
        if (mHeaderLayout != null)

        {
            mHeaderLayout.setReleaseLabel(releaseLabel);
        }

        if (mFooterLayout != null) {
            mFooterLayout.setReleaseLabel(releaseLabel);
        }
    }

    public void setPullLabel(String pullLabel) {
        if (mHeaderLayout != null) {
            mHeaderLayout.setPullLabel(pullLabel);
        }

        if (mFooterLayout != null) {
            mFooterLayout.setPullLabel(pullLabel);
        }
    }

    public void setRefreshingLabel(String refreshingLabel) {
        if (mHeaderLayout != null) {
            mHeaderLayout.setRefreshingLabel(refreshingLabel);
        }

        if (mFooterLayout != null) {
            mFooterLayout.setRefreshingLabel(refreshingLabel);
        }
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Ignored while already refreshing. setManulRefreshing stores REFRESHING and the next line
     * replaces it with MANUAL_REFRESHING; onRestoreInstanceState resumes a refresh only for a
     * saved REFRESHING value.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            setManulRefreshing(doScroll);
            mState = MANUAL_REFRESHING;
        }
    }

    /**
     * All scrolling in this class passes through here. Positive offsets are clamped to 0, so the
     * container never scrolls up past its content; pull-up offsets therefore end at 0, e.g. a
     * target of 80 lands on 0.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (y > 0) {
            y = 0;
        }
        // Skipping an unchanged offset avoids a redundant scroll and invalidate on repeated
        // animation frames.
        if (y != getScrollY()) {

            super.scrollTo(x, y);
        }

    }

    /**
     * If the lifted finger was the active one, the other of the first two pointers takes over,
     * with the same distance-preserving shift as POINTER_DOWN.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == mActivePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            final int y = (int) MotionEventCompat.getY(ev, newPointerIndex);
            mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
            mInitialMotionY = y - (mLastMotionY - mInitialMotionY);
            mLastMotionY = y;
        }
    }

    /**
     * Starts a new gesture by redispatching the given event as a DOWN and then two MOVEs, each 100
     * px higher than the last. At scrollY 0, the interception checks see an upward move, so unless
     * pull-up applies these reach the content view. The caller's event object itself is changed to
     * DOWN.
     */
    void dispatchEventForReleaseControl(MotionEvent ev, float delta) {
        isNeedInterceptNextTouchUp = true;
        needInterceptNextTouchUpTime = System.currentTimeMillis();
        ev.setAction(MotionEvent.ACTION_DOWN);
        dispatchTouchEvent(ev);
        // Copies of the event are obtained so the moves can be shifted, and each is recycled after
        // dispatch; the caller keeps ownership of ev.
        MotionEvent deliverEvent0 = MotionEvent.obtain(ev);
        deliverEvent0.setLocation(deliverEvent0.getX(), deliverEvent0.getY() - 100);
        deliverEvent0.setAction(MotionEvent.ACTION_MOVE);
        dispatchTouchEvent(deliverEvent0);
        MotionEvent deliverEvent = MotionEvent.obtain(deliverEvent0);
        deliverEvent0.recycle();
        deliverEvent.setLocation(deliverEvent.getX(), deliverEvent.getY() - 100);
        deliverEvent.setAction(MotionEvent.ACTION_MOVE);
        dispatchTouchEvent(deliverEvent);
        deliverEvent.recycle();
    }

    /**
     * Treats the release as a fling only when the container is scrolled down (scrollY < 0), the
     * vertical velocity is upward (negative), and it is faster than 4000 px/s. It then snaps to 0
     * and returns true even when the content is not a ListView; otherwise it returns false and the
     * caller snaps the top layout.
     */
    private boolean handleQuickScroll() {
        boolean isFling = false;
        if (null == mVelocityTracker) {
            return isFling;
        }

        // Units of 1000 give pixels per second, capped at the system maximum fling speed.
        mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
        int initialVelocity = (int) mVelocityTracker.getYVelocity();

        if (!(getScrollY() < 0) || initialVelocity >= 0
                || !(Math.abs(initialVelocity) > 4000)) {
            return isFling;
        }

        // Jump to 0 without animation so the synthetic swipe that follows starts with the content
        // at the top of this container.
        setHeaderScroll(0);

        T refreshView = getRefreshableView();

        if (null != refreshView) {
            // Only ListView content gets a replayed fling; the swipe is dispatched to this
            // container, which routes it through the normal interception checks.
            if (refreshView instanceof ListView) {
                dispatchEventForViewFling(this, Math.abs(initialVelocity));
            }
        }
        isFling = true;

        return isFling;
    }

    /**
     * Animates over 300 ms or jumps at once to the offset that fully shows the top layout.
     */
    public void scroll2ShowTopLayout(boolean needAnima) {
        if (needAnima) {
            quickScrollTo(-mTopLayoutHeight, 300);
        } else {
            scrollTo(0, -mTopLayoutHeight);
        }
    }

    /**
     * Snap rules when not refreshing: if the top layout was fully shown at DOWN, it stays shown
     * only when the release offset is at least its height, else it closes. If it was not shown, it
     * always opens. Example: height 120, shown at DOWN, released at -80, so it closes to 0. While
     * refreshing, it rests at the header offset instead.
     */
    private void resetTopLayout() {
        LogUtils.d(TAG, "---resetTopLayout---");
        if (!isRefreshing()) {
            final int scrollY = getScrollY();
            if (isTopLayoutVisible) {
                if (Math.abs(scrollY) >= mTopLayoutHeight) {
                    isTopLayoutVisible = true;
                    quickScrollTo(-mTopLayoutHeight);
                } else {
                    isTopLayoutVisible = false;
                    quickScrollTo(0);
                }
            } else {
                isTopLayoutVisible = true;
                quickScrollTo(-mTopLayoutHeight);
            }
            if (null != mOnRefreshDownListener) {
                mOnRefreshDownListener.onNotRefresh();
            }
        } else {
            // mHeaderHeight includes the top layout height once a top layout is set, so this
            // offset shows both the top layout and the header.
            isTopLayoutVisible = true;
            quickScrollTo(-this.getMyHeaderHeight(useSkin));
        }

    }

    /**
     * Skin mode measures offsets against the skin layout; otherwise mHeaderHeight, with its footer
     * and top layout adjustments, is used.
     */
    private int getMyHeaderHeight(boolean isUseSkin) {
        if (isUseSkin) {
            return mNewYearLoadingHeight;
        } else {
            return mHeaderHeight;
        }
    }

    /**
     * One tracker is reused for the whole gesture; every MOVE passed to onTouchEvent is added.
     */
    private void acquireVelocityTracker(final MotionEvent event) {
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * Cleared and recycled back to the pool, then nulled so the next gesture obtains a fresh
     * tracker.
     */
    private void releaseVelocityTracker() {
        if (null != mVelocityTracker) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Replays a fast upward swipe at the receiver's centre: DOWN, two MOVEs and UP, each step
     * offsetY higher, spaced 10, 10 and 8 ms apart. Since each 10 ms step covers velocity * 10 /
     * 1000 px, the swipe runs at about the measured speed, e.g. 5000 px/s gives y 400, 350, 300,
     * 250.
     */
    private void dispatchEventForViewFling(View receiver, float velocityY) {
        final int centerX = receiver.getWidth() / 2;
        final int centerY = receiver.getHeight() / 2;

        // A receiver that has not been laid out has zero size, and no events are sent.
        if (centerX == 0 || centerY == 0)
            return;

        final long downtime = SystemClock.uptimeMillis();
        long eventTime = downtime;
        int offsetY = (int) (VIEW_FLING_DISTANCE * velocityY / 1000);
        int y = centerY;
        MotionEvent event = MotionEvent
                .obtain(downtime, eventTime, MotionEvent.ACTION_DOWN, centerX, y, 0);
        receiver.dispatchTouchEvent(event);
        event.recycle();
        eventTime += 10;
        y -= offsetY;
        event = MotionEvent.obtain(downtime, eventTime, MotionEvent.ACTION_MOVE, centerX, y, 0);
        receiver.dispatchTouchEvent(event);
        event.recycle();
        eventTime += 10;
        y -= offsetY;
        event = MotionEvent.obtain(downtime, eventTime, MotionEvent.ACTION_MOVE, centerX, y, 0);
        receiver.dispatchTouchEvent(event);
        event.recycle();
        eventTime += 8;
        y -= offsetY;
        event = MotionEvent.obtain(downtime, eventTime, MotionEvent.ACTION_UP, centerX, y, 0);
        receiver.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Add a View which will be used as the Refreshable View.
     * 
     * @param context - Context to create view with
     * @param refreshableView - View to add
     */
    protected void addRefreshableView(Context context, T refreshableView) {
        // Height 0 with weight 1 makes the content fill whatever vertical space the other children
        // leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
    }

    /**
     * Implemented by derived class to return whether the View is in a state
     * where the user can Pull to Refresh by scrolling down.
     * 
     * @return true if the View is currently scrolled to the top.
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * Implemented by derived class to return whether the View is in a state
     * where the user can Pull to Refresh by scrolling up.
     * 
     * @return true if the View is currently in a position where it is scrolled
     *         to the bottom.
     */
    protected abstract boolean isReadyForPullUp();

    /**
     * Called by the internal init method to create a View which will be used as
     * the Refreshable View of this class.
     * 
     * @param context - Context to create view with
     * @param attrs - AttributeSet from wrapped class. Means that anything you
     *            include in the XML layout declaration will be routed to the
     *            created View
     * @return New instance of the Refreshable View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected final LoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    protected final LoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    protected final NewYearLoadingLayout getNewYearLoading() {
        return mNewYearLoading;
    }

    /**
     * Returns the adjusted threshold, which may be the footer height or include the top layout
     * height, not only the header's measured height.
     */
    public final int getHeaderHeight() {
        return mHeaderHeight;
    }

    protected final int getState() {
        return mState;
    }

    /**
     * Only state, modes and the two refresh flags are saved; scroll position and listeners are not
     * part of the Bundle.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putInt(STATE_STATE, mState);
        bundle.putInt(STATE_MODE, mMode);
        bundle.putInt(STATE_CURRENT_MODE, mCurrentMode);
        bundle.putBoolean(STATE_DISABLE_SCROLLING_REFRESHING, mDisableScrollingWhileRefreshing);
        bundle.putBoolean(STATE_SHOW_REFRESHING_VIEW, mShowViewWhileRefreshing);
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        return bundle;
    }

    /**
     * A restored mMode does not create or remove the header and footer, which init built from the
     * constructor's mode. Missing keys fall back to the defaults passed to each getter.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            final int viewState = bundle.getInt(STATE_STATE, PULL_TO_REFRESH);
            mMode = bundle.getInt(STATE_MODE, MODE_PULL_DOWN_TO_REFRESH);
            mCurrentMode = bundle.getInt(STATE_CURRENT_MODE, MODE_PULL_DOWN_TO_REFRESH);

            mDisableScrollingWhileRefreshing = bundle.getBoolean(
                    STATE_DISABLE_SCROLLING_REFRESHING, true);
            mShowViewWhileRefreshing = bundle.getBoolean(STATE_SHOW_REFRESHING_VIEW, true);

            super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));

            // Only a saved REFRESHING state resumes; setRefreshingInternal shows the refreshing
            // layouts and scrolls them into view before the state is stored.
            if (viewState == REFRESHING) {
                setRefreshingInternal(true);
                mState = viewState;
            }

        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Returns every layout and handler to its idle look and animates the container to 0;
     * smoothScrollTo's finish callback resets the skin layout again once the scroll reaches 0.
     */
    protected void resetHeader() {
        mState = PULL_TO_REFRESH;
        mIsBeingDragged = false;

        if (mHeaderLayout != null) {
            // The loading view is hidden before reset so no spinner shows while the header scrolls
            // away.
            mHeaderLayout.getLoadingView().setVisibility(View.INVISIBLE);
            mHeaderLayout.reset();

        }
        if (mNewYearLoading != null)
            mNewYearLoading.reset();
        if (mIHeaderLayoutEventHandler != null) {
            mIHeaderLayoutEventHandler.reset();
        }

        if (mFooterLayout != null) {
            mFooterLayout.reset();
        }

        smoothScrollTo(0);
    }

    /**
     * Called when the UI has been to be updated to be in the 'Refreshing'
     * state.
     * 
     * @param doScroll - Whether the UI should scroll for this event.
     */
    protected void setRefreshingInternal(boolean doScroll) {
        // The header side is marked refreshing only if the content is at its top, the footer side
        // only if at its bottom. mNewYearLoading is created together with mHeaderLayout in init,
        // so it is non-null here.
        this.mState = REFRESHING;
        if (mHeaderLayout != null && this.isReadyForPullDown()) {
            mHeaderLayout.refreshing();
            mNewYearLoading.refreshing();
            if (mIHeaderLayoutEventHandler != null) {
                mIHeaderLayoutEventHandler.refreshing();
            }
        }
        if (mFooterLayout != null && this.isReadyForPullUp()) {
            mFooterLayout.refreshing();
        }
        // Resting offset: in skin mode, -limitRefreshingHeight after a quick pull or
        // -pullMaxHeight after a full one, reported to the skin layout; otherwise minus the header
        // height. Pull-up uses the opposite sign, which scrollTo clamps to 0.
        if (doScroll) {
            if (mShowViewWhileRefreshing) {
                int scrollToY;
                if (useSkin) {
                    if (isQuickRefreshing) {
                        scrollToY = (int) -limitRefreshingHeight;
                    } else {
                        scrollToY = (int) -pullMaxHeight;
                    }
                    mNewYearLoading.getHeightChangeListener().onScrollHeightChanged(scrollToY);
                } else
                    scrollToY = -getMyHeaderHeight(useSkin);

                switch (this.mCurrentMode) {
                    case MODE_PULL_DOWN_TO_REFRESH:
                        this.smoothScrollTo(scrollToY);
                        break;
                    case MODE_PULL_UP_TO_REFRESH:
                    default:
                        this.smoothScrollTo(-scrollToY);
                        break;
                }
            } else {
                this.smoothScrollTo(0);
            }
        }
    }

    /**
     * Programmatic refresh: unlike setRefreshingInternal it does not check the content's edge,
     * uses the header's manulRefreshing look, and animates over 400 ms to -limitRefreshingHeight
     * in skin mode or minus the header height otherwise.
     */
    protected void setManulRefreshing(boolean doScroll) {
        this.mState = REFRESHING;
        if (mHeaderLayout != null)
        {
            mHeaderLayout.manulRefreshing();
            if (mIHeaderLayoutEventHandler != null) {
                mIHeaderLayoutEventHandler.refreshing();
            }

        }

        if (mNewYearLoading != null)
        {
            mNewYearLoading.refreshing();
        }
        if (doScroll) {
            if (mShowViewWhileRefreshing) {
                if (useSkin)
                    quickScrollTo((int) -limitRefreshingHeight, 400);
                else
                    quickScrollTo(-getMyHeaderHeight(useSkin), 400);
            } else {
                this.smoothScrollTo(0);
            }
        }
    }

    /**
     * Jumps without animation; the offset still goes through the clamping scrollTo.
     */
    public final void setHeaderScroll(int y) {
        LogUtils.d(TAG, "setHeaderScroll");
        LogUtils.d(TAG, "y: " + y);
        this.scrollTo(0, y);
    }

    /**
     * Animates over the default 480 ms. Any running animation is stopped first. If the container
     * is already at the target and that target is 0, STATE_END_SCROLL is reported at once; an
     * unchanged non-zero target does nothing.
     */
    public final void smoothScrollTo(int y) {
        LogUtils.d(TAG, "smoothScrollTo");
        LogUtils.d(TAG, "y: " + y);
        if (mCurrentSmoothScrollRunnable != null) {
            mCurrentSmoothScrollRunnable.stop();
        }
        if (this.getScrollY() != y) {
            mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(mHandler, getScrollY(), y);
            mHandler.post(mCurrentSmoothScrollRunnable);
            // Attaching the listener after post still works because the first step cannot run
            // before this method returns when called on the handler's thread.
            mCurrentSmoothScrollRunnable.setScrollFinishListenr(new ScrollFinishLisner() {
                @Override
                public void scrollFinished() {
                    if (mNewYearLoading != null) {
                        mNewYearLoading.reset();
                    }
                }
            });
        } else if (this.getScrollY() == 0) {
            if (this.mStateListener != null) {
                this.mStateListener.onScroll(ScrollStateListener.STATE_END_SCROLL);
            }
        }
    }

    public void stopScroll() {
        if (mCurrentSmoothScrollRunnable != null) {
            mCurrentSmoothScrollRunnable.stop();
        }
    }

    /**
     * 200 ms variant; no finish listener is attached, so only STATE_END_SCROLL is reported when
     * the target is 0.
     */
    protected final void quickScrollTo(int y) {
        quickScrollTo(y, 200);
    }

    protected final void quickScrollTo(int y, int duration) {
        if (mCurrentSmoothScrollRunnable != null) {
            mCurrentSmoothScrollRunnable.stop();
        }
        if (this.getScrollY() != y) {
            mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(mHandler, getScrollY(), y,
                    duration);
            mHandler.post(mCurrentSmoothScrollRunnable);
        }
    }

    /**
     * If the top layout measured 0 in setTopLayoutView, its measured height is picked up here
     * after a size change; a non-zero height is never refreshed.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (null != mTopLayoutView && 0 == mTopLayoutHeight) {
            mTopLayoutHeight = mTopLayoutView.getMeasuredHeight();
        }
    }

    /**
     * Actions a Pull Event
     * 
     * @return Returns true if the Event has been handled, false if there has
     *         been no change
     */
    private boolean pullEvent() {
        // Moves the container for a plain pull and updates mState. Pull-down keeps only a downward
        // finger distance and halves it: initial 100, last 260 gives min(-160, 0) / 2 = -80, added
        // to mInitialScrollY.
        final int oldScrollValue = this.getScrollY();
        final int newScrollValue;
        final float initialMotionValue, lastMotionValue;

        initialMotionValue = mInitialMotionY;
        lastMotionValue = mLastMotionY;

        // Pull-up keeps only the positive distance, so a finger moving down in pull-up mode gives
        // 0 instead of scrolling the wrong way.
        switch (mCurrentMode) {
            case MODE_PULL_UP_TO_REFRESH:
                newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0)
                        / FRICTION);
                break;
            case MODE_PULL_DOWN_TO_REFRESH:
            default:
                newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0)
                        / FRICTION);
                break;
        }

        // Skin mode caps the scroll at -pullMaxHeight however far the finger travels.
        if (useSkin) {
            this.setHeaderScroll((int) (mInitialScrollY + newScrollValue <= -pullMaxHeight ? -pullMaxHeight
                    : mInitialScrollY + newScrollValue));
        } else
            this.setHeaderScroll(mInitialScrollY + newScrollValue);

        // Handlers and layouts receive the absolute scroll, so the height they see is the visible
        // pull in pixels.
        if (mIHeaderLayoutEventHandler != null) {
            int tempHeight = Math.abs(this.getScrollY());
            mIHeaderLayoutEventHandler.OnHeightChanged(tempHeight);

        }

        if (mHeaderLayout != null) {
            int tempHeight = Math.abs(this.getScrollY());
            mHeaderLayout.OnHeightChanged(tempHeight);
        }

        if (mNewYearLoading != null) {
            int tempHeight = Math.abs(this.getScrollY());
            mNewYearLoading.OnHeightChanged(tempHeight);
        }

        // Thresholds are compared with newScrollValue, the pull since DOWN, not with the absolute
        // scroll. The non-skin threshold is the header offset; in skin mode refreshHeight is used.
        if (newScrollValue != 0) {
            int limitPullDownDistance = getMyHeaderHeight(useSkin);
            if (useSkin)
                limitPullDownDistance = (int) refreshHeight;

            // A new pull during a refresh drops back to PULL_TO_REFRESH, so the next release
            // decides again whether to refresh.
            if (mState == REFRESHING) {
                this.mState = PULL_TO_REFRESH;
            }
            // Skin mode arms a refresh from limitHeight upward and records whether the pull stayed
            // below refreshHeight; the header layouts are not told releaseToRefresh on this path.
            // Non-skin example with an 80 px threshold: a scroll of 80 stays PULL_TO_REFRESH, 81
            // switches.
            if (useSkin && Math.abs(newScrollValue) >= limitHeight) {
                this.mState = RELEASE_TO_REFRESH;
                if (Math.abs(newScrollValue) < refreshHeight) {
                    isQuickRefreshing = true;
                } else {
                    isQuickRefreshing = false;
                }
                return true;
            } else if (this.mState == PULL_TO_REFRESH
                    && limitPullDownDistance < Math.abs(newScrollValue)) {
                // Only the layout for the current direction switches to its release look; the
                // pull-up branch uses the footer, which exists only in pull-up modes.
                this.mState = RELEASE_TO_REFRESH;
                switch (mCurrentMode) {

                    case MODE_PULL_UP_TO_REFRESH:
                        mFooterLayout.releaseToRefresh();
                        break;
                    case MODE_PULL_DOWN_TO_REFRESH:
                        mHeaderLayout.releaseToRefresh();
                        if (mIHeaderLayoutEventHandler != null) {
                            mIHeaderLayoutEventHandler.releaseToRefresh();
                        }
                        break;
                    default:
                        break;
                }

                if (this.mState == RELEASE_TO_REFRESH) {
                    return true;
                }
            } else if (this.mState == RELEASE_TO_REFRESH
                    && limitPullDownDistance >= Math.abs(newScrollValue)) {

                this.mState = PULL_TO_REFRESH;
                switch (mCurrentMode) {
                    case MODE_PULL_UP_TO_REFRESH:
                        mFooterLayout.pullToRefresh();
                        break;
                    case MODE_PULL_DOWN_TO_REFRESH:
                        mHeaderLayout.pullToRefresh();
                        if (mIHeaderLayoutEventHandler != null) {
                            mIHeaderLayoutEventHandler.pullToRefresh();
                        }
                        break;
                    default:
                        break;
                }

                if (this.mState == PULL_TO_REFRESH) {
                    return true;
                }

            }
        }

        // Compares the old absolute scroll with the new relative value, so a non-zero
        // mInitialScrollY can make this true even when nothing moved.
        return oldScrollValue != newScrollValue;
    }

    /**
     * Top-layout pull path: uses the signed total distance, so upward drags can shrink the offset
     * back toward 0, which scrollTo clamps. Returns true only when it handed the gesture back to
     * the content.
     */
    private boolean onPullEvent(MotionEvent ev, float myDeltaY) {
        boolean isNeedSendDownEvent = false;
        int final_value = 0;
        // Example: DOWN at 100, finger at 340 gives round(-240 / 2) = -120.
        final_value = Math.round((mInitialMotionY - mLastMotionY) / FRICTION);

        this.setHeaderScroll(mInitialScrollY + final_value);

        if (mIHeaderLayoutEventHandler != null) {
            // The top layout's height is subtracted so header animations start only once the pull
            // goes past it: top layout 120 and scroll -200 report 80.
            int tempHeight = Math.abs(this.getScrollY()) - mTopLayoutHeight;
            tempHeight = tempHeight < 0 ? 0 : tempHeight;
            mIHeaderLayoutEventHandler.OnHeightChanged(tempHeight);
        }
        if (mHeaderLayout != null) {
            int tempHeight = Math.abs(this.getScrollY()) - mTopLayoutHeight;
            tempHeight = tempHeight < 0 ? 0 : tempHeight;
            mHeaderLayout.OnHeightChanged(tempHeight);
        }

        // The hand-off happens only when the finger is moving up and the container has reached
        // exactly 0.
        if ((isEnableTopLayout && myDeltaY < 0 && getScrollY() == 0)) {
            // pulled back to the top: hand the gesture over to the refreshable view
            mIsBeingDragged = false;
            isNeedSendDownEvent = true;
            dispatchEventForReleaseControl(ev, myDeltaY);

        } else {

            // State changes on this path use the actual scroll rather than the pull since DOWN.
            onScrollHeightChange(this.getScrollY());
        }

        return isNeedSendDownEvent;
    }

    public void setIHeaderLayoutEvent(IHeaderLayoutEventHandler handler) {
        this.mIHeaderLayoutEventHandler = handler;
    }

    /**
     * Same state transitions as pullEvent's non-skin branch, measured on the absolute scroll. The
     * threshold includes the top layout height when one is set: header 80 and top layout 120 need
     * more than 200 px to arm. Always returns true.
     */
    boolean onScrollHeightChange(int scrollHeight) {
        int tempHeight = scrollHeight;
        // A zero offset changes no state, so a pull that returns to 0 keeps whatever state it had.
        if (tempHeight != 0) {
            int limitPullDownDistance = this.getMyHeaderHeight(useSkin);

            if (this.mState == REFRESHING) {
                this.mState = PULL_TO_REFRESH;
            }
            if (this.mState == PULL_TO_REFRESH
                    && limitPullDownDistance < Math.abs(tempHeight)) {
                this.mState = RELEASE_TO_REFRESH;
                switch (mCurrentMode) {

                    case MODE_PULL_UP_TO_REFRESH:
                        mFooterLayout.releaseToRefresh();
                        break;
                    case MODE_PULL_DOWN_TO_REFRESH:
                        mHeaderLayout.releaseToRefresh();

                        if (mIHeaderLayoutEventHandler != null) {
                            mIHeaderLayoutEventHandler.releaseToRefresh();
                        }

                        break;
                    default:
                        break;
                }
            } else if (this.mState == RELEASE_TO_REFRESH
                    && limitPullDownDistance >= Math.abs(tempHeight)) {

                this.mState = PULL_TO_REFRESH;
                switch (mCurrentMode) {
                    case MODE_PULL_UP_TO_REFRESH:
                        mFooterLayout.pullToRefresh();
                        break;
                    case MODE_PULL_DOWN_TO_REFRESH:
                        mHeaderLayout.pullToRefresh();
                        if (mIHeaderLayoutEventHandler != null) {
                            mIHeaderLayoutEventHandler.pullToRefresh();
                        }

                        break;
                    default:
                        break;
                }
            }
        }

        return true;
    }

    /**
     * @return Whether the refreshable view is ready to be pulled in the
     *         current mode.
     */
    private boolean isReadyForPull() {
        // MODE_BOTH is ready at either edge; an unknown mode value is never ready.
        switch (mMode) {
            case MODE_PULL_DOWN_TO_REFRESH:
                return isReadyForPullDown();
            case MODE_PULL_UP_TO_REFRESH:
                return isReadyForPullUp();
            case MODE_BOTH:
                return isReadyForPullUp() || isReadyForPullDown();
        }
        return false;
    }

    /**
     * Recomputes the threshold and padding so the hidden area covers the top layout only while it
     * is enabled. Disabling also jumps the container to 0.
     */
    public void setTopLayoutEnable(boolean is) {
        this.isEnableTopLayout = is;
        if (this.isEnableTopLayout) {
            showTopLayout(true);
            mHeaderHeight = mLimitPullDownDistance + mTopLayoutHeight;
            setLayoutPadding();
        } else {
            showTopLayout(false);
            mHeaderHeight = mLimitPullDownDistance;
            setLayoutPadding();
            setHeaderScroll(0);
        }
    }

    /**
     * GONE removes the view from layout, so it takes no space while hidden.
     */
    public void showTopLayout(boolean is) {
        if (is) {
            if (null != mTopLayoutView) {
                mTopLayoutView.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != mTopLayoutView) {
                mTopLayoutView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Undoes setTopLayoutView and also disables the top-layout touch path; with no top layout set,
     * nothing changes.
     */
    public void removeTopLayoutView() {
        if (mTopLayoutView != null) {
            removeView(mTopLayoutView);
            mTopLayoutView = null;
            mTopLayoutHeight = 0;
            mHeaderHeight = mLimitPullDownDistance;
            isEnableTopLayout = false;
            setLayoutPadding();
        }

    }

    /**
     * Replaces any previous top layout and adds the new one at child index 1. mHeaderHeight and
     * padding are updated immediately, but isEnableTopLayout is left unchanged.
     */
    public void setTopLayoutView(View v) {
        LogUtils.d(TAG, "---setTopLayoutView---");
        if (mTopLayoutView != null) {
            removeView(mTopLayoutView);
            mTopLayoutView = null;
        }
        mTopLayoutView = v;
        addView(mTopLayoutView, 1, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        measureView(mTopLayoutView);
        // Measured before layout with an unbounded height; if this gives 0, onSizeChanged fills it
        // in later.
        mTopLayoutHeight = mTopLayoutView.getMeasuredHeight();
        mHeaderHeight = mLimitPullDownDistance + mTopLayoutHeight;

        this.setLayoutPadding();

    }

    public View getTopLayoutView() {
        return mTopLayoutView;
    }

    /**
     * Jumps without animation to fully shown or fully hidden.
     */
    public void setTopLayoutShow(boolean rightnow) {
        if (rightnow) {
            setHeaderScroll(-mTopLayoutHeight);
        } else {
            setHeaderScroll(0);
        }
    }

    /**
     * Forwards to the content view without calling super, so this container's own long-click flag
     * is unchanged.
     */
    @Override
    public void setLongClickable(boolean longClickable) {
        getRefreshableView().setLongClickable(longClickable);
    }

    /**
     * Measures a view that has not been laid out. The width is measured against an unspecified
     * parent size of 0; the height is exact when the layout params give a positive height,
     * otherwise unbounded, so getMeasuredHeight returns the natural height.
     */
    protected void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    // ===========================================================
    // Inner, Anonymous Classes, and Enumerations
    // ===========================================================

    public interface OnCompleteListener {
        /**
         * Called from onRefreshComplete before the header is reset, and only when a refresh or
         * armed pull was active.
         */
        public void onPullDownToRefreshCompleted();
    }

    /**
     * Interface that allows the wrapped Refreshable View to signal back to this
     * Activity.
     */
    public interface OnRefreshListener {
        /**
         * Called on release past the threshold, after the state has been set to REFRESHING and the
         * layouts scrolled into place.
         */
        public void onRefresh();
    }

    /**
     * Interface that allows the wrapped Refreshable View to signal back to this
     * Activity.
     */
    public interface OnRefreshListener2 {
        /**
         * Chosen by mCurrentMode at release; the state is already REFRESHING when either method
         * runs.
         */
        public void onPullDownToRefresh();

        public void onPullUpToRefresh();
    }

    public interface OnRefreshDownListener {
        /**
         * Called on each DOWN at a ready edge, before any drag is known to happen.
         */
        public void onRefresh();

        /**
         * Called after a release that does not start a refresh, and after a top-layout snap when
         * not refreshing.
         */
        public void onNotRefresh();

    }

    public interface IHeaderLayoutEventHandler {
        /**
         * Mirrors the header's transitions: pullToRefresh and releaseToRefresh on threshold
         * crossings, refreshing on refresh start, reset from resetHeader.
         */
        public void pullToRefresh();

        public void releaseToRefresh();

        public void refreshing();

        public void reset();

        /**
         * Receives the visible pull height in pixels; on the top-layout path the top layout's
         * height is already subtracted and the value is at least 0.
         */
        public void OnHeightChanged(int height);
    }

    /**
     * Interface that allows the user to get the last visiable item. This is
     * used when implement auto fetch more feature.
     */
    public interface OnLastItemVisibleListener {

        public void onLastItemVisible();
    }

    public interface ScrollStateListener {
        /**
         * START is sent when a pull-down drag begins; END when an animation to 0 finishes or
         * smoothScrollTo is asked for 0 while already there.
         */
        public static final int STATE_START_SCROLL = 1;

        public static final int STATE_END_SCROLL = 2;

        void onScroll(int state);
    }

    public interface ScrollFinishLisner {
        /**
         * Invoked only when an animation whose target is 0 completes.
         */
        public void scrollFinished();
    }

    /**
     * One scroll animation. The first run only records the start time; each later run, about 16 ms
     * apart, sets the scroll from the elapsed fraction through an OvershootInterpolator. It stops
     * when the position equals the target or stop is called.
     */
    final class SmoothScrollRunnable implements Runnable {
        private Interpolator mInterpolator;
        private int mScrollToY;
        private int mScrollFromY;
        private Handler mHandler;

        private boolean mContinueRunning = true;
        /**
         * -1 marks "not started yet", so the first run only records the start time and no move
         * happens on that run.
         */
        private long mStartTime = -1;
        private int mCurrentY = -1;
        private static final int ANIMATION_DURATION_MS = 480;
        /**
         * Despite the name, this is the delay between frames in milliseconds: 1000 / 60 = 16 with
         * integer division.
         */
        private static final int ANIMATION_FPS = 1000 / 60;
        private ScrollFinishLisner mListener;
        int mDurationMs = ANIMATION_DURATION_MS;

        public SmoothScrollRunnable(Handler handler, int fromY, int toY) {
            init(handler, fromY, toY);
        }

        public SmoothScrollRunnable(Handler handler, int fromY, int toY, int duration) {
            mDurationMs = duration;
            init(handler, fromY, toY);
        }

        protected void init(Handler handler, int fromY, int toY) {
            mHandler = handler;
            mScrollFromY = fromY;
            mScrollToY = toY;
            // Tension 0.8 can carry the value slightly past the target before settling; any
            // overshoot past 0 is clamped by scrollTo.
            mInterpolator = new OvershootInterpolator(0.8f);
        }

        @Override
        public void run() {
            /**
             * Only set mStartTime if this is the first time we're starting,
             * else actually calculate the Y delta
             */
            if (mStartTime == -1) {
                mStartTime = System.currentTimeMillis();
            } else {

                /**
                 * We do do all calculations in long to reduce software float
                 * calculations. We use 1000 as it gives us good accuracy and
                 * small rounding errors
                 */
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime))
                        / mDurationMs;
                // Clamped to 0..1000 per mille, so after the duration the interpolator returns
                // exactly 1 and the position lands on the target, which ends the loop.
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                // Example: -80 to 0 over 480 ms; at 240 ms the fraction is 0.5, the interpolation
                // is 0.975, deltaY = round(-80 * 0.975) = -78, so the scroll becomes -80 + 78 =
                // -2.
                final int deltaY = Math.round((mScrollFromY - mScrollToY)
                        * mInterpolator.getInterpolation(normalizedTime / 1000f));
                mCurrentY = mScrollFromY - deltaY;
                setHeaderScroll(mCurrentY);
            }

            if (mContinueRunning && mScrollToY != mCurrentY) {
                // TODO: Fix this so it doesn't rely directly on FPS

                mHandler.postDelayed(this, ANIMATION_FPS);
            } else {
                // Finish callbacks fire only for animations aimed at 0, not for those that rest at
                // a header offset.
                if (mScrollToY == 0) {
                    if (mListener != null) {
                        mListener.scrollFinished();
                    }
                    if (mStateListener != null) {
                        mStateListener.onScroll(ScrollStateListener.STATE_END_SCROLL);
                    }

                }
            }
        }

        public void stop() {
            mContinueRunning = false;
            // removeCallbacks drops an already queued step, so a stopped animation does not run
            // again and does not report completion.
            mHandler.removeCallbacks(this);
        }

        public void setScrollFinishListenr(ScrollFinishLisner listenr) {
            mListener = listenr;
        }
    }

}
