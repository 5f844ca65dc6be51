/*
 * A friends list view whose touch interception can be switched off and whose index scroller is
 * drawn without a bar background.
 */
package com.sohu.kan.common.view.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FriendsContactListView extends FriendsListView {

	public FriendsContactListView(Context context) {
		super(context);
	}

	public FriendsContactListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean interceptTouchFlag = true;

	public void setInterceptTouchFlag(boolean flag) {
		this.interceptTouchFlag = flag;
	}

	public boolean getInterceptTouchFlag() {
		return this.interceptTouchFlag;
	}

	/**
	 * While the flag is true, its default, this never intercepts, so touches reach the children;
	 * false restores the parent's handling.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (interceptTouchFlag) {
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public void createScroller() {
		mScroller = new FriendsIndexScroller(getContext(), this);
		mScroller.setAutoHide(autoHide);
		mScroller.setShowIndexContainer(false);// 无索引栏背景
		// A new scroller starts hidden, so hide() does nothing here, while show() begins its
		// fade-in.
		if (autoHide) {
			mScroller.hide();
		} else {
			mScroller.show();
		}
	}

	
}
