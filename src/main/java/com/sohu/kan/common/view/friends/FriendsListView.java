/*
 * Hosts a ListView that draws a FriendsIndexScroller over its rows and lets that scroller see
 * touches before the list does. Every constructor enables fast scrolling, which creates the
 * scroller once; setAdapter and the first onSizeChanged pass the adapter and size on to it. A
 * touch the scroller consumes never reaches the list's own scrolling, and a fling shows the
 * scroller.
 */
package com.sohu.kan.common.view.friends;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sohu.kan.common.utils.LogUtils;

public class FriendsListView extends ListView {

	private static final String TAG = FriendsListView.class.getSimpleName();

	protected boolean mIsFastScrollEnabled = false;
	protected FriendsIndexScroller mScroller = null;
	protected GestureDetector mGestureDetector = null;
	protected boolean inSearchMode = false;
	protected boolean autoHide = false;
	/**
	 * Makes onSizeChanged pass only the first size to the scroller.
	 */
	boolean isSizeSet = false;

	public FriendsListView(Context context) {
		super(context);
		this.setFastScrollEnabled(true);
	}

	public FriendsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setFastScrollEnabled(true);
	}

	public FriendsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setFastScrollEnabled(true);
	}

	@Override
	public boolean isFastScrollEnabled() {
		return mIsFastScrollEnabled;
	}

	/**
	 * The scroller is shown or hidden at once according to autoHide as it stands when the scroller
	 * is made.
	 */
	public void createScroller() {
		mScroller = new FriendsIndexScroller(getContext(), this);
		mScroller.setAutoHide(autoHide);
		mScroller.setShowIndexContainer(true);
		if (autoHide) {
			mScroller.hide();
		} else {
			mScroller.show();
		}
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		mIsFastScrollEnabled = enabled;
		if (mIsFastScrollEnabled) {
			if (mScroller == null)
				createScroller();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// Overlay the fast scroller on top
		if (!inSearchMode) {
			if (mScroller != null)
				mScroller.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true here takes the gesture away from the child rows once the scroller claims
		// it.
		if (mScroller != null && mScroller.onInterceptTouchEvent(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		LogUtils.d(TAG, "---onTouchEvent---");
			if (mScroller != null && mScroller.onTouchEvent(ev)) {
				LogUtils.d(TAG, "---mScroller.onTouchEvent---");
				// A cancelled gesture triggers a redraw so the scroller overlay is repainted.
				if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
					LogUtils.d(TAG, "---need invalidate---");
					invalidate();
				}
				return true;
			}

			// Created on the first touch the scroller does not take; it only shows the scroller on
			// a fling, and the list still handles the event itself.
			if (mGestureDetector == null) {
				mGestureDetector = new GestureDetector(getContext(),
						new GestureDetector.SimpleOnGestureListener() {
							@Override
							public boolean onFling(MotionEvent e1, MotionEvent e2,
									float velocityX, float velocityY) {
								if (mScroller != null)
									mScroller.show();
								return super.onFling(e1, e2, velocityX, velocityY);
							}
						});
			}
			mGestureDetector.onTouchEvent(ev);
			return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (mScroller != null)
			mScroller.setAdapter(adapter);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (!isSizeSet && mScroller != null) {
			mScroller.onSizeChanged(w, h, oldw, oldh);
			isSizeSet = true;
		}
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
	}
}
