/*
 * Shows a loading bar and a message area for content that cannot be displayed, built from one
 * inflated layout that is added as a full-size child. The constructor finds the inner views and
 * sets their day and night colors and icon once. Callers reach the loading bar through getLoadView
 * and replace the second tip with setErrorText.
 */
package com.sohu.kan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingBarSns;

/** 
 * 内容被删除/不存在/被屏蔽内容加载失败时的底层View
 */
public class IllegalLoadingViewSns extends RelativeLayout{
	private LinearLayout mRootView;
	private LoadingBarSns mLoadView;
	private Context context;
	
	private LinearLayout ll_illegal_view;
	private ImageView ivIllegal;
	private TextView tv_illegal_tip1;
	private TextView tv_illegal_tip2;
	
	public IllegalLoadingViewSns(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflated without a parent, so addView gives it the match-parent parameters.
		mRootView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.layout_illegal_view, null);
		addView(mRootView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		mRootView.setVisibility(View.VISIBLE);
		
		// These lookups run after addView, so they find the views inside the inflated layout.
		mLoadView = (LoadingBarSns) findViewById(R.id.loading_view);
		ll_illegal_view = (LinearLayout) findViewById(R.id.ll_illegal_view);
		ivIllegal = (ImageView) findViewById(R.id.iv_illegal);
		tv_illegal_tip1 = (TextView) findViewById(R.id.tv_illegal_tip1);
		tv_illegal_tip2 = (TextView) findViewById(R.id.tv_illegal_tip2);
		applyTheme();
	}
	
	private void applyTheme(){
		ThemeUtility.setTextViewColor(tv_illegal_tip1, R.color.Blk_4,R.color.Blk_4_night);
		ThemeUtility.setTextViewColor(tv_illegal_tip2,R.color.Blk_5,R.color.Blk_5_night);
		ThemeUtility.setImageViewSrc(ivIllegal, R.drawable.icon_illegal_day, R.drawable.icon_illegal_night);
		ThemeUtility.setColorBackground(ll_illegal_view, R.color.Blk_11,R.color.Blk_11_night);
	}
	public LoadingBarSns getLoadView(){
		return mLoadView;
	}
	/**
	 * 设置显示的文字
	 */
	public void setErrorText(String errorMsg){
		// Only the second tip changes; the first tip is left as it is.
		tv_illegal_tip2.setText(errorMsg);
	}
}
