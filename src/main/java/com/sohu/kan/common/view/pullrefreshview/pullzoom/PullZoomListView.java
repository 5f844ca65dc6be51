/*
 * Lets a profile header stretch when the list is dragged down past its top, and spring back on
 * release. setProfileTopViewHolder converts the header's fixed dp sizes to pixels. On each
 * downward touch over-scroll, overScrollBy grows the background image and pushes the avatar,
 * message and relation blocks and their container down by the same amount. onTouchEvent animates
 * all of them back on lift or cancel. Without a holder, both paths fall through to plain ListView
 * behaviour. setEmptyView forwards to mPullRefreshListView, which has to be set first.
 */
package com.sohu.kan.common.view.pullrefreshview.pullzoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.pullrefreshview.EmptyViewMethodAccessor;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.adapter.viewholders.ProfileTopViewHolder;

public class PullZoomListView extends ListView implements EmptyViewMethodAccessor {
	ProfileTopViewHolder holder;
	public  PullToRefreshListView mPullRefreshListView;
	private OverScrollListener mListener;
	/**
	 * Pixel sizes filled in by setProfileTopViewHolder. Every offset is measured from
	 * originalHeight, so at that height each block sits at its original margin.
	 */
	private int avatarOriginalMargin;
	private int messageOriginalMargin;
	private int concernOriginalMargin;
	private int originalHeight;
	private int bgHeight;
	private int getOriginalbgHeight;

	private int drawableHeight;


	public PullZoomListView(Context context) {
		super(context);
	}

	public PullZoomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullZoomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public void  setProfileTopViewHolder(ProfileTopViewHolder holder){
		this.holder = holder;
		// The stretch cap is 1.3 times the resting 210 dp. At density 3 that gives 630 px at rest
		// and 819 px at most.
		drawableHeight= (int)(ScreenUtils.dp2Px(getContext(),210)*1.3);
		originalHeight = ScreenUtils.dp2Px(getContext(),210);
		getOriginalbgHeight = ScreenUtils.dp2Px(getContext(),350);
		avatarOriginalMargin = ScreenUtils.dp2Px(getContext(),160);
		messageOriginalMargin = ScreenUtils.dp2Px(getContext(),224);
		concernOriginalMargin = ScreenUtils.dp2Px(getContext(),224);


	}
	public void setmPullRefreshListView(PullToRefreshListView mPullRefreshListView){
		this.mPullRefreshListView = mPullRefreshListView;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

		if (deltaY < 0 && isTouchEvent&&holder!=null) {
			final ProfileTopViewHolder view = holder;
			// Grows by half the drag step, starting from the current laid-out height: 630 px plus
			// a 40 px step gives 650. A step that would pass the cap changes nothing; it is not
			// clamped.
			int newHeight = (int) (view.profileBg.getHeight() + Math.abs(deltaY)/2f);
			if(newHeight <= drawableHeight) {
					RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)view.rl_avatar.getLayoutParams();

				// Each block moves down by the growth. At 650 px and density 3, the avatar margin
				// is 480 + 20 = 500.
				params.topMargin=(newHeight-originalHeight+avatarOriginalMargin);

				params=(RelativeLayout.LayoutParams)view.messageLayout.getLayoutParams();
				params.topMargin=(newHeight-originalHeight+messageOriginalMargin);
				params=(RelativeLayout.LayoutParams)view.layoutRelation.getLayoutParams();
				params.topMargin=(newHeight-originalHeight+concernOriginalMargin);

				view.layout.getLayoutParams().height=(newHeight-originalHeight+getOriginalbgHeight);

				view.profileBg.getLayoutParams().height = newHeight;
				view.layout.requestLayout();
				if (mListener != null) {
					// The rate is the stretched height over the cap, for example 650 / 819, about
					// 0.79. The type argument is always 1 here.
					mListener.onOverScroll(newHeight * 1.0f / (drawableHeight), 1);
				}
			}
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (holder==null)return super.onTouchEvent(ev);
		// Every lift or cancel calls refresh and runs the spring-back, whether or not the header
		// was stretched.
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			if (mListener != null) {
				mListener.refresh(true);
			}
			final ProfileTopViewHolder view = holder;
			final int height = view.profileBg.getHeight();
			ValueAnimator animator = ValueAnimator.ofInt(height, originalHeight);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator anim) {
					anim.getAnimatedFraction();
					Integer newHeight = (Integer) anim.getAnimatedValue();

					RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)holder.rl_avatar.getLayoutParams();
					params.topMargin=(newHeight-originalHeight+avatarOriginalMargin);

					params=(RelativeLayout.LayoutParams)holder.messageLayout.getLayoutParams();
					params.topMargin=(newHeight-originalHeight+messageOriginalMargin);
					params=(RelativeLayout.LayoutParams)holder.layoutRelation.getLayoutParams();
					params.topMargin=(newHeight-originalHeight+concernOriginalMargin);

					holder.layout.getLayoutParams().height=(newHeight-originalHeight+getOriginalbgHeight);

					holder.profileBg.getLayoutParams().height = newHeight;
					holder.layout.requestLayout();
				}
			});
			// The overshoot makes the header dip below its resting height before it settles.
			animator.setInterpolator(new OvershootInterpolator(4f));
			animator.setDuration(500);
			animator.start();
		}
		// The event also reaches ListView, so normal list handling still runs.
		return super.onTouchEvent(ev);
	}

	public void setOverScrollListener(OverScrollListener listener) {
		this.mListener = listener;
	}

	@Override
	public void setEmptyView(View emptyView) {
		mPullRefreshListView.setEmptyView(emptyView);
	}

	@Override
	public void setEmptyViewInternal(View emptyView) {
		super.setEmptyView(emptyView);
	}
	/**
	 * Widens View's protected method to public; the result is unchanged.
	 */
	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}

	/**
	 * Receives the stretch rate while pulling and a refresh call on every release.
	 */
	public interface OverScrollListener {
		public void onOverScroll(float rate, int type);
		public void refresh(boolean result);

	}
}
