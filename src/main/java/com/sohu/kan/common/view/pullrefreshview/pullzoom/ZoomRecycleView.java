/*
 * A RecyclerView that enlarges an IZoomer's header when dragged down at the top of its content and
 * springs it back on release, using the same touch, resize and Scroller steps as ZoomListView.
 * setIZoomer must run before any touch input, and it records the header's rest height after its
 * first layout. onTouchEvent sends damped moves to updateHeaderHeight, up or cancel calls
 * resetHeaderHeight, and computeScroll animates both views back. setAdapter wraps every adapter in
 * a PullRecyclerAdapter, and the header, footer and count helpers read that wrapper, returning 0
 * or false until an adapter is set. First and last visible positions are worked out for each
 * layout manager type, taking the place of ListView's methods.
 */
package com.sohu.kan.common.view.pullrefreshview.pullzoom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.Scroller;

import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.pullrefreshview.EmptyViewMethodAccessor;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshRecycleView;
import com.sohu.kan.controllers.adapter.PullRecyclerAdapter;

public class ZoomRecycleView extends RecyclerView implements EmptyViewMethodAccessor {

    /**
     * Length in milliseconds of the spring-back; it is static and not final, so a change applies
     * to every instance.
     */
    public static int SCROLL_DURATION = 300;
    /**
     * Divisor that damps finger travel before it resizes the header: 80 px of drag grows the
     * header by 50 px.
     */
    private final static float OFFSET_RADIO = 1.6f;

    private Scroller mScroller; // used for scroll back
    private ZoomListView.OverScrollListener mListener;

    /**
     * Maximum header height as a multiple of holderHeight; setIZoomer never lets it fall below
     * 1.3.
     */
    private float mMagnificationPower;
    public PullToRefreshRecycleView mPullRefreshListView;
    private IZoomer holder;
    private int height;
    private int headerHeight;

    /**
     * -1 marks that no gesture is tracked; it is seeded on the first event and set back to -1 on
     * up or cancel.
     */
    private float mLastY = -1;

    /**
     * Set by any move while the first visible position is 0; computeScroll clears it once the
     * header is back at holderHeight.
     */
    private boolean isOverScrolled;
    private int mActivePointerId = -1;

    /**
     * Set by a second pointer going down during an over-scroll; moves are then measured on the
     * active pointer alone.
     */
    private boolean isRecord;
    private int mTotalItemCount;
    private float mLastMotionY;

    /**
     * Per-event cap in pixels on the drag distance used for zooming.
     */
    private int MAX = 400;


    private AbsListView.OnScrollListener mScrollListener;

    /**
     * Zoom view height taken when the spring-back starts; computeScroll shrinks it by as much as
     * the root has shrunk.
     */
    private int profileBgHeight;
    private boolean hasSet = false;
    /**
     * Rest height of the zoom root view, measured after its first layout; it is 0 before that,
     * which disables resizing and the spring-back.
     */
    private int holderHeight;

    public ZoomRecycleView(Context context) {
        this(context, null);
    }

    public ZoomRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context, new DecelerateInterpolator());
    }

    public void setIZoomer(final IZoomer holder) {
        if (!hasSet) {
            this.holder = holder;
            mMagnificationPower = Math.max(holder.getMagnificationPower(), 1.3f);
            // The listener waits for layout so the measured height is real, then removes itself so
            // the rest height is read only once.
            holder.getZoomRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    headerHeight = holderHeight = holder.getZoomRootView().getMeasuredHeight();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        holder.getZoomRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        holder.getZoomRootView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Reused for the header's visible bounds on every move.
     */
    Rect rect = new Rect();

    // Exceptions from pointer lookups are swallowed; the event then goes to the default handling.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean flag = true;
        if (!holder.isZoomEnable()) {
            flag = super.onTouchEvent(ev);
        } else {
            if (mLastY == -1) {
                mLastY = ev.getY();
            }
            try {
                switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        mLastY = ev.getY();
                        // Only during an over-scroll is the first pointer kept as the tracked
                        // pointer.
                        if (isOverScrolled) {
                            mActivePointerId = ev.getPointerId(0);
                            final int index = ev.getActionIndex();
                            mLastMotionY = ev.getY(index);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // An up that ends a gesture with a recorded second pointer returns true at
                        // once, without resetting fields, springing back or calling the
                        // RecyclerView handler.
                        if (isOverScrolled && isRecord && (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
                            return flag;

                        mLastY = -1;
                        mActivePointerId = -1;
                        isRecord = false;
                        // getFirstVisiblePosition here is this class's own method, so the result
                        // depends on the layout manager type.
                        if (getFirstVisiblePosition() == 0) {
                            resetHeaderHeight();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Travel since the last event, positive when the finger moves down.
                        float deltaY = ev.getY() - mLastY;
                        // When multi-touch is recorded, travel comes from the active pointer's
                        // last y, which avoids a jump when another finger becomes active.
                        if (isOverScrolled && isRecord) {
                            final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
                            deltaY = ev.getY(activePointerIndex) - mLastMotionY;
                            mLastY = ev.getY(activePointerIndex);
                            mLastMotionY = mLastY;
                        } else {
                            mLastY = ev.getY();
                        }

                        if (getFirstVisiblePosition() == 0) {
                            if (deltaY > MAX) {
                                deltaY = MAX;
                            }
                            isOverScrolled = true;

                            if (holder != null) {
                                holder.getZoomRootView().getGlobalVisibleRect(rect);
                                // Zooming happens only while the whole header is visible;
                                // otherwise the move falls through to normal scrolling.
                                if (rect.height() >= holderHeight) { // 松开之后回弹回原height此时不可有deltaY影响
                                    // An upward drag at exactly rest height scrolls the content
                                    // through the RecyclerView; other moves resize the header and
                                    // consume the event.
                                    if (rect.height() == holderHeight && deltaY < 0) {
                                        return super.onTouchEvent(ev);
                                    }
                                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                                    return flag;
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:// 第二个手指按下
                        if (isOverScrolled) {
                            final int index = ev.getActionIndex();
                            mLastMotionY = ev.getY(index);
                            mActivePointerId = ev.getPointerId(index);
                            mLastY = ev.getY(index);
                            isRecord = true;
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:// 第几个手指离开屏幕
                        if (isOverScrolled) {
                            isRecord = false;
                        }
                        onSecondaryPointerUp(ev);
                        if (mActivePointerId != -1) {
                            mLastMotionY = ev.getY(ev.findPointerIndex(mActivePointerId));
                        }
                        break;
                }
            } catch (IllegalArgumentException e) {
                // ignore
            } catch (Exception e) {
                // ignore
            }
            // Anything not consumed above, including events whose pointer lookup threw, reaches
            // the default RecyclerView handling.
            flag = super.onTouchEvent(ev);
        }
        return flag;
    }


    //----------- implements EmptyViewMethodAccessor method -----------
    @Override
    public void setEmptyView(View emptyView) {
        // Needs setmPullRefreshListView to have been called first, since the call goes straight to
        // that view.
        mPullRefreshListView.setEmptyView(emptyView);
    }

    @Override
    public void setEmptyViewInternal(View emptyView) {
        // Goes to the pull-to-refresh view as well, the same as setEmptyView.
        mPullRefreshListView.setEmptyView(emptyView);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }


    public void setOverScrollListener(ZoomListView.OverScrollListener listener) {
        this.mListener = listener;
    }


    /**
     * Wrapper built by setAdapter; until then it is null and the helper methods below return 0 or
     * false.
     */
    PullRecyclerAdapter newAdapter;

    /**
     * Header and footer views are kept by the wrapper adapter, so calls made before setAdapter are
     * dropped.
     */
    public void addHeaderView(View view) {
        if (newAdapter != null)
            newAdapter.addHeaderView(view);
    }

    public void addFooterView(View view) {
        if (newAdapter != null)
            newAdapter.addFooterView(view);
    }

    public void setmPullRefreshListView(PullToRefreshRecycleView view) {
        this.mPullRefreshListView = view;
    }

    //----------------Scroller method----------------

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs only while the Scroller started by resetHeaderHeight is still animating.
        if (mScroller.computeScrollOffset() && holder != null) {
            // No cast is needed here, because only the height field of the root view's layout
            // params is used.
            final ViewGroup.LayoutParams lp = holder.getZoomRootView().getLayoutParams();
            lp.height = mScroller.getCurrY();
            // With profileBgHeight 350, a start height of 450 and a current height of 400, the
            // zoom view becomes 350 - 50 = 300, shrinking in step with the root.
            holder.getZoomView().getLayoutParams().height = profileBgHeight - Math.abs((height - lp.height));
            // Stops both views at their rest heights if the animation passes holderHeight or the
            // zoom view would fall below its origin height.
            if (lp.height <= holderHeight || holder.getZoomView().getLayoutParams().height < holder.getOriginHeight()) {
                lp.height = holderHeight;
                holder.getZoomView().getLayoutParams().height = holder.getOriginHeight();
            }

            if (holder.useMatrix() == 1) {
                updateMatrix(lp.height);
            }

            holder.getZoomRootView().requestLayout();
            // Back at rest height, the over-scroll state ends.
            if (holderHeight != 0 && lp.height == holderHeight) {
                isOverScrolled = false;
            }
        }
    }

    /**
     * If the lifted finger was the active one, the other of the first two pointers takes over, and
     * its y is cut to whole pixels.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastY = (int) ev.getY(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }


    private int getHeaderViewHeight() {
        // zoomRootView
        return holder == null ? 0 : holder.getZoomRootView().getHeight();
    }

    /**
     * Resizes the header by offset pixels and returns whether it did; this happens only while the
     * root height is WRAP_CONTENT or between holderHeight and holderHeight times the power.
     */
    private boolean updateHeaderHeight(float offset) {
        boolean flag = false;

        if (holder != null && holderHeight != 0) {
            final ViewGroup.LayoutParams lp = holder.getZoomRootView().getLayoutParams();
            if (lp.height == LayoutParams.WRAP_CONTENT || (lp.height >= holderHeight && lp.height <= holderHeight * mMagnificationPower)) {
                flag = true;
                // Both views change by the same whole-pixel amount, so the zoom view stays origin
                // height plus the root's growth.
                lp.height += (int) offset;
                holder.getZoomView().getLayoutParams().height += (int) offset;

                // Example with holderHeight 300 and power 1.5: below 300 both views snap to rest;
                // at 450 or more the root stops at 450 and the zoom view at origin + 150.
                if (lp.height < holderHeight) {
                    lp.height = holderHeight;
                    holder.getZoomView().getLayoutParams().height = holder.getOriginHeight();
                } else if (lp.height >= holderHeight * mMagnificationPower) {
                    lp.height = (int) (holderHeight * mMagnificationPower);
                    holder.getZoomView().getLayoutParams().height = (int) ((mMagnificationPower - 1) * holderHeight) + holder.getOriginHeight();
                }

                if (holder.useMatrix() == 1) {
                    updateMatrix(lp.height);
                }

                holder.getZoomRootView().requestLayout();
                if (mListener != null) {
                    mListener.onContentScroll((int) offset);
                    // The ratio is 0 at rest and 1 at full zoom, so a root of 375 gives 75 / 150 =
                    // 0.5; the state argument is always 1.
                    mListener.onOverScroll((lp.height - holderHeight) * 1.0f / (holderHeight * (mMagnificationPower - 1)), 1);
                }
            }
        }

        return flag;
    }

    /**
     * Switches the picture view to matrix mode when it is a MatrixImageView, logging and
     * swallowing any exception.
     */
    public void updateMatrix(int height) {
        try {
            ImageView temp = holder.getZoomPicView();
            if (temp != null && temp instanceof MatrixImageView) {
                ((MatrixImageView) temp).setUseMatrix(1);
            }
        } catch (Exception e) {
            Log.e("dev123", "error occurred when using matrix to show image view");
        }
    }

    /**
     * Animates from the current header height down to holderHeight, only when the header is at or
     * above rest height and holderHeight is known.
     */
    private void resetHeaderHeight() {
        int height = getHeaderViewHeight();
        if (holderHeight != 0 && height >= holderHeight) {
            this.height = height;
            // This is the zoom view's current height, which is where computeScroll starts
            // shrinking it.
            profileBgHeight = holder.getZoomView().getLayoutParams().height;
            mScroller.startScroll(0, height, 0, holderHeight - height, SCROLL_DURATION);
            if (mListener != null) {
                // The listener gets needAnim true only when the pull went more than 30 dp past
                // rest height.
                if (Math.abs(holderHeight - height) > ScreenUtils.dp2Px(getContext(), 30)) {
                    mListener.refresh(true);
                } else {
                    mListener.refresh(false);
                }
            }
        }
    }

    /**
     * Count reported by the wrapper adapter, or 0 before setAdapter.
     */
    public int getItemCount() {
        return newAdapter != null ? newAdapter.getItemCount() : 0;
    }

    public int getFooterCount() {
        return newAdapter != null ? newAdapter.getFooterViewsCount() : 0;
    }

    public boolean isHeader(int pos) {
        return newAdapter != null ? newAdapter.isHeader(pos) : false;
    }

    public boolean isFooter(int pos) {
        return newAdapter != null ? newAdapter.isFooter(pos) : false;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Every adapter is wrapped, so getAdapter returns the PullRecyclerAdapter rather than the
        // adapter passed in.
        newAdapter = new PullRecyclerAdapter(adapter);
        super.setAdapter(newAdapter);
    }

    /**
     * A staggered grid reports one last position per span, and the largest is used; a layout
     * manager of another type falls back to its last item index.
     */
    public int getLastVisiblePosition() {
        int position;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
            position = getMaxPosition(lastPositions);
        } else {
            position = getLayoutManager().getItemCount() - 1;
        }
        return position;
    }

    /**
     * Returns Integer.MIN_VALUE for an empty array.
     */
    private int getMaxPosition(int[] positions) {
        int maxPosition = Integer.MIN_VALUE;
        for (int position : positions) {
            maxPosition = Math.max(maxPosition, position);
        }
        return maxPosition;
    }

    public int getHeaderViewsCount() {
        return newAdapter != null ? newAdapter.getHeaderViewsCount() : 0;
    }

    /**
     * Used by the zoom checks in place of ListView's method; without a layout manager, or with one
     * of another type, it returns 0, so the content counts as at the top.
     */
    public int getFirstVisiblePosition() {
        int position = 0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = layoutManager.findFirstVisibleItemPositions(new int[layoutManager.getSpanCount()]);
            // Takes the smallest first-visible position over all spans, so the top counts as
            // reached when some span shows item 0.
            position = getMinPositions(lastPositions);
        }
        return position;
    }

    /**
     * Returns Integer.MAX_VALUE for an empty array.
     */
    private int getMinPositions(int[] positions) {
        int size = positions.length;
        int minPosition = Integer.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            minPosition = Math.min(minPosition, positions[i]);
        }
        return minPosition;
    }


    /**
     * The listener field and setOverScrollListener use ZoomListView.OverScrollListener, not this
     * interface.
     */
    public interface OverScrollListener {
        void onOverScroll(float overMagnification, int state);

        void onContentScroll(int height);

        void refresh(boolean needAnim);
    }

}
