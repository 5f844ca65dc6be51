/*
 * A popup that shows a themed text tip near the bottom of an anchor view. The constructor inflates
 * the tip layout, sets default text, makes the window background transparent and applies light or
 * night theming. show and showDirect replace the text and place the window at a spot worked out
 * from the screen width and the anchor's bottom edge. Only show also runs an entrance animation,
 * after the next global layout pass of the tip layout.
 */
package com.sohu.kan.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.AnimationUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.snsbridge.StringUtils;

public class TimelineGuidePopWindow extends PopupWindow {
	public LinearLayout mPopWindowTipViewLayout;
	public TextView mTvTip;

	public View mLayout;
	private Context mContext;
	/**
	 * Its getBottom() sets the vertical position in both show methods, so it must be non-null
	 * before either is called.
	 */
	public View bottomAnchor;
	public TimelineGuidePopWindow(Context context,ViewGroup rootView, View anchor) {
		super(context);
		this.mContext = context;
		this.bottomAnchor = anchor;
		// rootView only supplies layout params; the layout is not attached to it, so mLayout is
		// the inflated tip layout itself.
		mLayout = LayoutInflater.from(context).inflate(R.layout.pop_window_timeline_guide, rootView, false);
		mPopWindowTipViewLayout = (LinearLayout) mLayout.findViewById(R.id.pop_window_tip_view_layout);
		mTvTip = (TextView) mLayout.findViewById(R.id.tv_timeline_tip);
		this.setContentView(mLayout);
		mTvTip.setText(context.getResources().getString(R.string.timeline_pop_guide)); 
		
		this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		applyTheme();
	}

	public void show(Context context, View parent, String tip) {
		// Nothing is shown when there is no parent or the tip is empty by StringUtils.isEmpty.
		if (parent == null || StringUtils.isEmpty(tip)) {
			return;
		}
		mTvTip.setText(tip);
		// 显示
		DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
		// Left edge is the screen centre minus 138dp: on a 1080px-wide screen at density 3 this is
		// 540 - 414 = 126px.
		final int x = (int) (dm.widthPixels * 0.5f) - (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 138, dm);
		// getBottom() is relative to the anchor's own parent, so y lines up with the screen only
		// when that parent starts at the top.
		final int y =  bottomAnchor.getBottom()- (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 25, dm);
		LogUtils.d("PopWindow", "x:" + x + ",y:" + y);
		LogUtils.d("PopWindow", "mLayout.getWidth:" + mLayout.getWidth());
		this.setOutsideTouchable(false);
		showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		// Animate once the tip layout has been measured, then stop listening
		mPopWindowTipViewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The animation gets x plus 140dp as a position, for example 126 + 420 = 546px at
				// density 3.
				AnimationUtils.showPopViewUp(mPopWindowTipViewLayout, null, x+(int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 140, dm));	
				
				
				// removeOnGlobalLayoutListener exists only from API 16, so older devices use the
				// deprecated name; removing the listener keeps the animation from repeating on
				// later layouts.
				if (android.os.Build.VERSION.SDK_INT < 16) {
					mPopWindowTipViewLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					mPopWindowTipViewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			}
		});
	}
	
	/**
	 * Uses the same placement as show, but adds no layout listener and runs no animation.
	 */
	public void showDirect(Context context, View parent, String tip){
		if (parent == null || StringUtils.isEmpty(tip)) {
			return;
		}
		mTvTip.setText(tip);
		// 显示
		DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
		final int x = (int) (dm.widthPixels * 0.5f) - (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 138, dm);
		final int y =  bottomAnchor.getBottom()- (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 25, dm);
		LogUtils.d("PopWindow", "x:" + x + ",y:" + y);
		LogUtils.d("PopWindow", "mLayout.getWidth:" + mLayout.getWidth());
		this.setOutsideTouchable(false);
		showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
	}

	/**
	 * ThemeUtility picks the light or the night background and text colour for the tip.
	 */
	public void applyTheme() {
		ThemeUtility.setDrawableBackground(mPopWindowTipViewLayout, R.drawable.float_bk_up_light, R.drawable.float_bk_up_night);
		ThemeUtility.setTextViewColor(mTvTip, R.color.Blk_1, R.color.Blk_5_night);
	}
	/**
	 * Returns the inner tip layout, not the inflated root mLayout.
	 */
	public View getRootLayout(){
		return mPopWindowTipViewLayout;
	}
}
