/*
 * Holds a ListView that stretches a header view by changing its RelativeLayout top margin between
 * a resting value taken from the header and zero. setExpandHeader has to run first, since the
 * other header methods read expandHeader and originMargin. moveHeader shifts the margin by a
 * damped drag distance. resetHeader animates the margin back to rest, and getScrollingRate turns
 * the current margin into a fraction of the stretch.
 */
package com.sohu.kan.common.view.pullrefreshview.pullzoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.pullrefreshview.EmptyViewMethodAccessor;

public class ExpandHeaderListView extends ListView implements EmptyViewMethodAccessor{

	private float lastY = -1;
	private int friction = 2;//阻尼
	private boolean hasMoved = false; //是否滑动过
	private float currentY;//当前滑动的
	private View expandHeader;//需要实现拉伸的Header View
	private int originMargin;//原Header View的Margin值
	/**
	 * Set right after the reset animation starts, and cleared by the update whose value equals
	 * originMargin.
	 */
	private boolean isCollapse;

	public ExpandHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExpandHeaderListView(Context context){
		this(context, null);
	}

	public ExpandHeaderListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	/**
	 * 更新View
	 * @param delta
	 */
	private void moveHeader(float delta){
		if(expandHeader != null){
			RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)expandHeader.getLayoutParams();
			// Damping: with friction 2, a drag of 60 px moves the margin 30 px.
			float detlaRate = delta/friction;
			int movement = params.topMargin + (int)detlaRate;
			// Clamped to the range originMargin to 0. With originMargin -300, a margin of -20 plus
			// 40 is held at 0, and -290 minus 30 is held at -300.
			if(movement>=0)movement=0;
			if(movement<=originMargin)movement = originMargin;
			LogUtils.d("cx_moveHeader","movement="+movement);
			params.topMargin = movement;

			expandHeader.requestLayout();
		}

	}
	/**
	 * 松开手后，复原
	 */
	private void resetHeader() {
		if (expandHeader != null) {
			final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) expandHeader.getLayoutParams();
			//属性动画
			final ValueAnimator marginAnimation = ValueAnimator.ofFloat(params.topMargin, originMargin);
			marginAnimation.setDuration(300);
			marginAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			marginAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float val = (float) animation.getAnimatedValue();

					if(val ==originMargin){
						isCollapse =false;
					}
					RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams) expandHeader.getLayoutParams();

					newParams.setMargins(0, (int) val, 0, 0);
					expandHeader.requestLayout();
				}
			});
			marginAnimation.start();
			isCollapse = true;
		}
	}

	public void setExpandHeader(View expandHeader){
		this.expandHeader = expandHeader;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)expandHeader.getLayoutParams();
		// Read once. The margin at this moment becomes the resting point and lower bound for the
		// other methods.
		originMargin = params.topMargin;

	}
	/**
	 * Needs setExpandHeader first. With originMargin -200 and topMargin -50, the result is 150 /
	 * 200 = 0.75. At or below the resting margin it returns 0.
	 */
	public float getScrollingRate(){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) expandHeader.getLayoutParams();
		float result = 0;
		if (params.topMargin > originMargin) {
			result = (float) Math.abs(params.topMargin - originMargin)
					/ Math.abs(originMargin);

			LogUtils.d("cx_expand", "result="+result);
		}
		return result;
	}


	private boolean isScrolling(){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) expandHeader.getLayoutParams();
		LogUtils.d("cx_expand","params.topMargin="+params.topMargin);
		LogUtils.d("cx_expand","originMargin="+originMargin);
		return params.topMargin != originMargin;
	}

	private boolean isOnTop(){
		// An empty list counts as on top, because the missing child's top is taken as 0.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() > 0 ? getChildAt(0).getTop() : 0) >= 0;

	}

	public int getFriction() {
		return friction;
	}

	public void setFriction(int friction) {
		this.friction = friction;
	}

	/**
	 * Discards the view, so this hook sets no empty view on the list.
	 */
	@Override
	public void setEmptyViewInternal(View emptyView) {

	}
}
