/*
 * A tip bubble popup: the constructor inflates the tip layout and makes the window transparent and
 * sized to its content, show sets the text and places the window just below an anchor view, and
 * applyTheme sets the day or night bubble background and text color. The constructor does not call
 * applyTheme, so until it runs the bubble looks as the layout defines it.
 */
package com.sohu.kan.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.snsbridge.StringUtils;

/**
 * 气泡提示弹出窗口控件
 */
public class PopWindowTipView extends PopupWindow {
	private Context mContext;
	public LinearLayout mPopWindowTipViewLayout;
	public View mLayout;
	public TextView mTvTip;

	public PopWindowTipView(Context context, ViewGroup rootView) {
		super(context);

		mContext = context;
		// A non-null rootView only supplies layout parameters; the layout is not attached to it.
		// In either case mLayout and the lookups below refer to the inflated view, which is
		// returned.
		mLayout = LayoutInflater.from(context).inflate(R.layout.pop_window_tip_view, rootView, false);
		mPopWindowTipViewLayout = (LinearLayout) mLayout.findViewById(R.id.pop_window_tip_view_layout);
		mTvTip = (TextView) mLayout.findViewById(R.id.tv_timeline_mid_tip);
		setContentView(mLayout);

		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * 显示气泡提示
	 * 
	 * @param context			 context
	 * @param baseView			anchor view
	 * @param tips				tips
	 */
	public void show(Context context, View baseView, String tips) {
		// A null anchor or empty text shows nothing.
		if(baseView == null || StringUtils.isEmpty(tips)){
			return;
		}
		mTvTip.setText(tips);
		mLayout.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
		Rect rect = ScreenUtils.getViewLocation(baseView);
		int xOff = baseView.getMeasuredWidth();
		// Shifts the bubble left by a quarter of the anchor's width: with a left edge of 200 and a
		// width of 80, x is 180. y is the anchor's bottom but never less than 57 dp from the top.
		int x = rect.left - xOff / 4;
		int y = Math.max(rect.bottom, ScreenUtils.dp2Px(context, 57f));
		LogUtils.d("PopWindow", "x:" + x + ",y:" + y);
		
		setOutsideTouchable(false);
		showAtLocation(baseView, Gravity.NO_GRAVITY, x, y);
	}
	
	public void applyTheme(){
		ThemeUtility.setDrawableBackground(mPopWindowTipViewLayout, R.drawable.icon_timeline_pop_light, R.drawable.icon_timeline_pop_night);
		ThemeUtility.setTextViewColor(mTvTip, R.color.Blk_1, R.color.Blk_1_night);
	}
}
