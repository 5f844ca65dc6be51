/*
 * A ListView that enlarges a header supplied by an IZoomer when the user drags down while the
 * first item is visible, then animates it back on release. setIZoomer must be called before any
 * touch event, because onTouchEvent reads the holder without a null check. It records the header's
 * rest height (holderHeight) after the header's first layout. During a drag, onTouchEvent passes
 * damped finger movement to updateHeaderHeight, which grows the root and zoom views between
 * holderHeight and holderHeight times the magnification power. On up or cancel, resetHeaderHeight
 * starts the Scroller, and computeScroll shrinks both views frame by frame until rest height,
 * which clears isOverScrolled.
 */
package com.sohu.kan.common.view.pullrefreshview.pullzoom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Scroller;

import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.pullrefreshview.EmptyViewMethodAccessor;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;

public class ZoomListView extends ListView implements EmptyViewMethodAccessor {

    /**
     * Length in milliseconds of the spring-back started by resetHeaderHeight; it is static and not
     * final, so a change applies to every instance.
     */
    public static int SCROLL_DURATION = 300;
    /**
     * Drag damping: each move's finger travel is divided by this before it resizes the header, so
     * 80 px of travel grows the header by 50 px.
     */
    private final static float OFFSET_RADIO = 1.6f;

    private Scroller mScroller; // used for scroll back
    private OverScrollListener mListener;

    /**
     * Upper limit of header growth as a multiple of holderHeight; setIZoomer raises any value
     * under 1.3 to 1.3.
     */
    private float mMagnificationPower;
    public PullToRefreshListView mPullRefreshListView;
    private IZoomer holder;
    private int height;
    private int headerHeight;

    /**
     * -1 means no gesture is being tracked; onTouchEvent seeds it from the first event it sees,
     * and up or cancel sets it back to -1.
     */
    private float mLastY = -1;

    /**
     * Set by any move while position 0 is first visible; computeScroll clears it when the animated
     * header reaches holderHeight.
     */
    private boolean isOverScrolled;
    private int mActivePointerId = -1;

    /**
     * Set when a second pointer goes down during an over-scroll; moves are then measured on the
     * active pointer's own last y.
     */
    private boolean isRecord;
    private int mTotalItemCount;
    private float mLastMotionY;

    /**
     * Largest drag distance in pixels per move event that is passed on to the zoom.
     */
    private int MAX = 400;


    private AbsListView.OnScrollListener mScrollListener;

    /**
     * Zoom view height when the spring-back starts; computeScroll subtracts from it the distance
     * the root view has already shrunk.
     */
    private int profileBgHeight;
    private boolean hasSet = false;
    /**
     * Measured rest height of the zoom root view; it stays 0 until the first global layout, and
     * both resize paths do nothing while it is 0.
     */
    private int holderHeight;

    public ZoomListView(Context context) {
        this(context, null);
    }

    public ZoomListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ZoomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context, new DecelerateInterpolator());
    }

    public void setIZoomer(final IZoomer holder) {
        if (!hasSet) {
            this.holder = holder;
            mMagnificationPower = Math.max(holder.getMagnificationPower(), 1.3f);
            // The height is only known after layout, so the listener reads it once and then
            // unregisters itself, using the older method name before Jelly Bean.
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
     * Reused buffer for the header's on-screen bounds, filled again on each move.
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
                        // The first pointer becomes the tracked pointer for multi-touch moves only
                        // while the header is enlarged.
                        if (isOverScrolled) {
                            mActivePointerId = ev.getPointerId(0);
                            final int index = ev.getActionIndex();
                            mLastMotionY = ev.getY(index);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // If a second pointer was recorded during the over-scroll, this up returns
                        // true and skips the state reset, the spring-back and the list's own
                        // handling.
                        if (isOverScrolled && isRecord && (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
                            return flag;

                        mLastY = -1;
                        mActivePointerId = -1;
                        isRecord = false;
                        // The spring-back runs only when position 0 is the first visible item,
                        // which is when the header can be on screen.
                        if (getFirstVisiblePosition() == 0) {
                            resetHeaderHeight();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Single-pointer travel since the last event; a positive value means the
                        // finger moved down.
                        float deltaY = ev.getY() - mLastY;
                        // With multi-touch recorded, travel is measured on the active pointer, so
                        // switching fingers does not make the header jump.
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
                                // The header grows only while it is fully visible; if it is partly
                                // scrolled off, the list scrolls normally instead.
                                if (rect.height() >= holderHeight) { // 松开之后回弹回原height此时不可有deltaY影响
                                    // At exactly rest height, an upward drag goes to the list so
                                    // it scrolls; every other case here resizes the header and
                                    // consumes the event so the list does not move.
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
            // Events not consumed above, including those whose pointer lookup threw, get the
            // default list handling.
            flag = super.onTouchEvent(ev);
        }
        return flag;
    }


    //----------- implements EmptyViewMethodAccessor method -----------
    @Override
    public void setEmptyView(View emptyView) {
        // Delegates to the PullToRefreshListView given to setmPullRefreshListView, which must be
        // set first; setEmptyViewInternal reaches the plain ListView behaviour.
        mPullRefreshListView.setEmptyView(emptyView);
    }

    @Override
    public void setEmptyViewInternal(View emptyView) {
        super.setEmptyView(emptyView);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }


    public void setOverScrollListener(OverScrollListener listener) {
        this.mListener = listener;
    }

    public void setmPullRefreshListView(PullToRefreshListView view) {
        this.mPullRefreshListView = view;
    }

    //----------------Scroller method----------------

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns false once the animation has finished, so this block runs
        // only during a spring-back started by resetHeaderHeight.
        if (mScroller.computeScrollOffset() && holder != null) {
            // This cast requires the zoom root view to carry list layout params, as a child of
            // this list such as a header view has.
            final LayoutParams lp = (LayoutParams) holder.getZoomRootView().getLayoutParams();
            lp.height = mScroller.getCurrY();
            // The zoom view shrinks by the same amount as the root: with profileBgHeight 350, a
            // start height of 450 and a current height of 400, it becomes 350 - 50 = 300.
            holder.getZoomView().getLayoutParams().height = profileBgHeight - Math.abs((height - lp.height));
            // Both views snap to their rest heights when the animation passes holderHeight or the
            // zoom view would fall below its origin height.
            if (lp.height <= holderHeight || holder.getZoomView().getLayoutParams().height < holder.getOriginHeight()) {
                lp.height = holderHeight;
                holder.getZoomView().getLayoutParams().height = holder.getOriginHeight();
            }

            if (holder.useMatrix() == 1) {
                updateMatrix(lp.height);
            }

            holder.getZoomRootView().requestLayout();
            if (holderHeight != 0 && lp.height == holderHeight) {
                isOverScrolled = false;
            }
        }
    }

    /**
     * Keeps tracking valid when a finger lifts: if it was the active pointer, the other of the
     * first two pointers becomes active, and its y is cut to whole pixels.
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
     * Resizes the header by offset pixels and returns whether it did; it acts only while the root
     * height is WRAP_CONTENT or lies between holderHeight and holderHeight times the power.
     */
    private boolean updateHeaderHeight(float offset) {
        boolean flag = false;

        if (holder != null && holderHeight != 0) {
            final LayoutParams lp = (LayoutParams) holder.getZoomRootView().getLayoutParams();
            if (lp.height == LayoutParams.WRAP_CONTENT || (lp.height >= holderHeight && lp.height <= holderHeight * mMagnificationPower)) {
                flag = true;
                // The root and zoom views move by the same whole-pixel amount; the int cast drops
                // any fraction.
                lp.height += (int) offset;
                holder.getZoomView().getLayoutParams().height += (int) offset;

                // Example with holderHeight 300 and power 1.5: a height under 300 snaps back to
                // rest, and a height of 450 or more stops at 450 with the zoom view at origin +
                // 150.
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
                    // Progress runs from 0 at rest to 1 at full zoom, so a root height of 375
                    // reports 75 / 150 = 0.5; the state argument is always 1 here.
                    mListener.onOverScroll((lp.height - holderHeight) * 1.0f / (holderHeight * (mMagnificationPower - 1)), 1);
                }
            }
        }

        return flag;
    }

    /**
     * Switches the picture view to matrix mode when it is a MatrixImageView; any exception is
     * logged and swallowed.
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

    private void resetHeaderHeight() {
        int height = getHeaderViewHeight();
        if (holderHeight != 0 && height >= holderHeight) {
            this.height = height;
            // This is the zoom height that matches the current root height, since both grow by the
            // same amount: origin 200, root 450 and rest 300 give 350.
            profileBgHeight = holder.getOriginHeight() + height - holderHeight;
            mScroller.startScroll(0, height, 0, holderHeight - height, SCROLL_DURATION);
            if (mListener != null) {
                // needAnim tells the listener whether the pull went more than 30 dp past rest
                // height.
                if (Math.abs(holderHeight - height) > ScreenUtils.dp2Px(getContext(), 30)) {
                    mListener.refresh(true);
                } else {
                    mListener.refresh(false);
                }
            }
        }
    }

    @Override
    public void setSelectionFromTop(int position, int y) {
        super.setSelectionFromTop(position, y);
    }

    public interface OverScrollListener {
        void onOverScroll(float overMagnification, int state);

        void onContentScroll(int height);

        void refresh(boolean needAnim);
    }

}
