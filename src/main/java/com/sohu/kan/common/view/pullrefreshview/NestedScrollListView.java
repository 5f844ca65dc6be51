/*
 * A ListView that lets the user drag past its last row by stretching a transparent footer. While
 * the last row is on screen, each move's vertical delta, capped at MAX and halved, changes the
 * bottom margin of a spacer inside the footer; the margin may not exceed the distance from the
 * footer's top to the screen bottom. On release resetFooterHeight starts a Scroller, and
 * computeScroll copies its value into the margin until it reaches zero, then clears
 * isOverScrolled. The list registers itself as its own scroll listener and relays events to the
 * caller's listener. setEmptyView delegates to the wrapper set through setmXPullToRefreshListView.
 */
package com.sohu.kan.common.view.pullrefreshview;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.view.ScreenUtils;

public class NestedScrollListView extends ListView implements AbsListView.OnScrollListener, EmptyViewMethodAccessor {
	/**
	 * Static and rewritten by resetFooterHeight on every roll-back, so all instances share the
	 * last computed duration.
	 */
	public static int SCROLL_DURATION = 300;
	/**
	 * Drag deltas are divided by this before they change the margin, so the footer grows at half
	 * the finger's speed.
	 */
	private final static float OFFSET_RADIO = 2f; // support iOS like pull

	/**
	 * Footer whose single transparent child v carries the stretch: changing v's bottom margin
	 * makes this footer taller without drawing anything.
	 */
	public class MyView extends LinearLayout {
		public View v;

		public MyView(Context context) {
			this(context, null);
		}

		public MyView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		@TargetApi(11)
		public MyView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);

			LinearLayout.LayoutParams lp;
			setOrientation(LinearLayout.VERTICAL);
			v = new View(context);
			lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			v.setLayoutParams(lp);
			v.setBackgroundColor(0x00000000);
			addView(v);
		}
	}

	/**
	 * A listener of this type also receives onXScrolling on every frame of the footer roll-back.
	 */
	public interface OnXScrollListener extends OnScrollListener {
		public void onXScrolling(View view);
	}

	private final static int GENERATE = 0;
	private final static int RESET = 1;
	private static int status = GENERATE;

	private OnScrollListener mScrollListener; // user's scroll listener
	/**
	 * Total from the last onScroll, including the added footer row, so lastVisible == total - 1
	 * means the footer is on screen.
	 */
	private int mTotalItemCount;
	// up as pull the list, down to release to roll back
	private MyView mViewFooter;
	/**
	 * Set by the first move that stretches the footer and cleared when the roll-back reaches a
	 * zero margin; while set, the second-finger branches of onTouchEvent are active.
	 */
	private boolean isOverScrolled;

	private XPullToRefreshListView mXPullToRefreshListView;
	private boolean needScrollBack; // 处理下拉刷新完成后回退的问题
	private boolean needSpecialDeal; // 处理要隐藏header及footer后刷新的问题
	private float mLastY = -1; // save event y

	private Scroller mScroller; // used for scroll back
	private int mActivePointerId = -1;// 手指id值 在进入onActionDown中获得 处理多指的情况
	private float mLastMotionY; // 计算维护footer高度用
	private boolean isRecord;// action_move时是否记录Y的值

	/**
	 * Largest upward move in pixels accepted from one MOVE event; after halving, at most MAX / 2
	 * is added to the margin per event.
	 */
	private int MAX = 400;

	public void setMax(int max) {
		MAX = max;
	}

	public NestedScrollListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		// Turns off the platform edge effect, so the footer stretch is the only overscroll
		// feedback.
		setOverScrollMode(View.OVER_SCROLL_NEVER);

		init(context);
	}

	public NestedScrollListView(Context context) {
		this(context, null);
	}

	public NestedScrollListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	private void invokeOnScrolling() {
		if (mScrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) mScrollListener;
			l.onXScrolling(this);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void setEmptyViewInternal(View emptyView) {
		// Reaches ListView's own setEmptyView, bypassing the override below.
		super.setEmptyView(emptyView);
	}

	@Override
	public void setEmptyView(View emptyView) {
		// setmXPullToRefreshListView must have been called first, or this throws
		// NullPointerException.
		mXPullToRefreshListView.setEmptyView(emptyView);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// send to user's listener
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		mTotalItemCount = total;

		// send to user's listener
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, first, visible, total);
		}
	}

	private void init(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());

		mViewFooter = new MyView(context);
		mViewFooter.setBackgroundColor(0x00000000);
		addFooterView(mViewFooter);
		// Goes through super because the override above would only store this list as the caller's
		// listener and never register it.
		NestedScrollListView.super.setOnScrollListener(this);
	}

	private void updateFooterHeight(float delta) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mViewFooter.v.getLayoutParams();
		int height;
		if (lp.bottomMargin == 0 && (mViewFooter.getY() < Global.screenHeight)) {// 锁定之前就需要计算，锁定之后不需要，防止自动弹回的时候计算进来
			// Example: on a 1920 px screen with the footer's top at 1500, the first stretch sets
			// the margin to 420 at once, whatever delta is.
			height = (int) (Global.screenHeight - mViewFooter.getY());
		} else {
			height = (int) (lp.bottomMargin + delta);
		}
		// Later stretches add delta to the margin and are cut to this gap; with the footer top at
		// 1500 on a 1920 screen, a margin of 500 becomes 420.
		float standard = Global.screenHeight - mViewFooter.getY();

		if (height > standard) {// 不能超过底线
			height = (int) standard;
		}
		lp.bottomMargin = height;
		mViewFooter.v.setLayoutParams(lp);
	}

	/**
	 * Sets the margin directly, with no cap and no animation.
	 */
	private void setFooterHeight(int h) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mViewFooter.v.getLayoutParams();
		lp.bottomMargin = h;
		mViewFooter.v.setLayoutParams(lp);
	}

	public int getFooterViewMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mViewFooter.v.getLayoutParams();
		return lp.bottomMargin;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 means no gesture is in progress; UP and CANCEL restore it, so the first event of a
		// gesture seeds the last Y.
		if (mLastY == -1) {
			mLastY = ev.getY();
		}

		// Each touch re-arms the roll-back unless needSpecialDeal is set, undoing an earlier
		// setNeedScrollBack(false).
		if (!needSpecialDeal) {
			setNeedScrollBack(true);
		}

		boolean isHandled = false;
		try {
			// ACTION_MASK strips the pointer index bits so POINTER_DOWN and POINTER_UP match their
			// cases.
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getY();
				if (isOverScrolled) {// 针对3.0及以上处理多点触摸时由于离屏渲染导致ListView移入移出问题
					// Remembers the first pointer and its Y so a second finger can later take over
					// tracking.
					mActivePointerId = ev.getPointerId(0);
					final int index = ev.getActionIndex();
					final float y = ev.getY(index);
					mLastMotionY = y;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (isOverScrolled) {// 针对3.0及以上处理多点触摸时由于离屏渲染导致ListView移入移出问题
					if (isRecord && (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
						// When a second finger was recorded during an overscroll, UP is
						// consumed here. The list never sees it, the footer is not reset, and the
						// tracking fields keep their values.
						return true;
					}
				}

				mLastY = -1; // reset

				mActivePointerId = -1;
				isRecord = false;

				// With needSpecialDeal the footer is left alone and the list jumps to position 2,
				// placed 32 dp from the top; otherwise the footer rolls back when the footer row
				// is visible or needScrollBack is set.
				if (needSpecialDeal) {
					setSelectionFromTop(2, ScreenUtils.dp2Px(getContext(),
							32.0F));
				} else if (getLastVisiblePosition() == mTotalItemCount - 1
						|| needScrollBack) {

					resetFooterHeight();
				}
				break;
			// Ends second-finger tracking; if the lifted finger was the active one,
			// onSecondaryPointerUp moves tracking to another pointer and mLastMotionY is re-read
			// from it.
			case MotionEvent.ACTION_POINTER_UP:
				if (isOverScrolled) {
					isRecord = false;
				}
				onSecondaryPointerUp(ev);
				if (mActivePointerId != -1) {
					final int pointerIndex = ev
							.findPointerIndex(mActivePointerId);
					mLastMotionY = ev.getY(pointerIndex);
				}
				break;
			// During an overscroll a new finger becomes the active pointer and both saved Y values
			// move to it.
			case MotionEvent.ACTION_POINTER_DOWN:
				if (isOverScrolled) {// 针对3.0及以上处理多点触摸时由于离屏渲染导致ListView移入移出问题
					final int pointerIndex = ev.getActionIndex();
					final float y = ev.getY(pointerIndex);

					mLastMotionY = y;
					mActivePointerId = ev.getPointerId(pointerIndex);
					mLastY = ev.getY(pointerIndex);
					isRecord = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// By default the delta uses the primary pointer; with a recorded second finger it
				// is measured on the active pointer against mLastMotionY, so the gap between
				// fingers is not read as movement.
				float deltaY = ev.getY() - mLastY;
				if (isOverScrolled) {// 针对3.0及以上处理多点触摸时由于离屏渲染导致ListView移入移出问题
					if (isRecord) {
						final int pointerIndex;
						pointerIndex = ev.findPointerIndex(mActivePointerId);
						deltaY = ev.getY(pointerIndex) - mLastMotionY;

						mLastY = ev.getY(pointerIndex);
						mLastMotionY = mLastY;
					} else {
						mLastY = ev.getY();
					}
				} else {
					mLastY = ev.getY();
				}

				if ((getLastVisiblePosition() == mTotalItemCount - 1 && (getFooterViewMargin() >= 0 || deltaY < 0))) {// 如果
																														// margin
																														// 不为0不能向下滚动
																														// 只能向上滚动
																														// 其实这里还差个执行动画时不能计算
					if (deltaY < -MAX) {
						// Example: a move of -900 with MAX at 400 becomes -400, adding 200 to the
						// margin after halving.
						deltaY = -MAX;
					}

					isOverScrolled = true;
					if (!needSpecialDeal) {
						// Negated so an upward drag (negative deltaY) grows the margin and a
						// downward one shrinks it.
						updateFooterHeight(-deltaY / OFFSET_RADIO);
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// nothing
		}

		// Every path except the recorded second-finger UP reaches ListView, so normal scrolling
		// and clicks keep working beside the stretch.
		isHandled = super.onTouchEvent(ev);
		return isHandled;
	}

	private void resetFooterHeight() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mViewFooter.v.getLayoutParams();
		int bottomMargin = lp.bottomMargin;
		// Nothing to animate when the margin is not positive. Example: if 150 dp is 450 px, a
		// margin of 1800 gives 1800 * 100 / 450 = 400 ms, while 900 gives 200, raised to 300.
		if (bottomMargin > 0) {
			// duration grows with the margin, never below 300 ms
			SCROLL_DURATION = Math.max(300, bottomMargin * 100
					/ ScreenUtils.dp2Px(getContext(), 150.0F));
			// The Scroller runs from the margin down to zero; invalidate leads to the first
			// computeScroll, which applies each step.
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Runs on each draw while the scroller is active, and postInvalidate schedules the next
		// frame until it finishes.
		if (mScroller.computeScrollOffset()) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mViewFooter.v.getLayoutParams();
			lp.bottomMargin = mScroller.getCurrY();
			mViewFooter.v.setLayoutParams(lp);
			if (lp.bottomMargin == 0) {
				isOverScrolled = false;
			}
			invokeOnScrolling();
			postInvalidate();
		}
	}

	private void onSecondaryPointerUp(final MotionEvent ev) {
		// Extracts the index of the pointer that went up from the action bits.
		final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final int pointerId = ev.getPointerId(pointerIndex);
		if (pointerId == mActivePointerId) {
			// Hands tracking to index 1 when index 0 lifted, otherwise to index 0.
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			mLastY = (int) ev.getY(newPointerIndex);
			mActivePointerId = ev.getPointerId(newPointerIndex);
		}
	}

	public void setmXPullToRefreshListView(
			XPullToRefreshListView xPullToRefreshListView) {
		this.mXPullToRefreshListView = xPullToRefreshListView;
	}

	/**
	 * Turning the roll-back off sets the margin to footerHeight at once, leaving a fixed gap below
	 * the list until a touch re-arms the roll-back.
	 */
	public void setNeedScrollBack(boolean needScrollBack, int footerHeight) {
		this.needScrollBack = needScrollBack;
		if (!needScrollBack) {
			setFooterHeight(0);
			setFooterHeight(footerHeight);
		}
	}

	public void setNeedScrollBack(boolean needScrollBack) {
		this.needScrollBack = needScrollBack;
	}

	public boolean isNeedScrollBack() {
		return this.needScrollBack;
	}

	/**
	 * While true, touches neither stretch the footer nor re-arm the roll-back, and release jumps
	 * to a fixed row instead.
	 */
	public void setNeedSpecialDeal(boolean needSpecialDeal) {
		this.needSpecialDeal = needSpecialDeal;
	}

	public boolean getNeedSpecialDeal() {
		return this.needSpecialDeal;
	}

	public View getNestedFooter() {
		return mViewFooter;
	}
}
