/*
 * Container that inflates a full-size loading layout and keeps its LoadingBaseSns child so that
 * visibility changes reach it.
 */
package com.sohu.kan.common.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.sohu.kan.R;

/**
 * 移植的加载控件。
 */
public class LoadingViewTransplantSns extends RelativeLayout {

	// 加载中
	private RelativeLayout view;
	private LoadingBaseSns loadingBase;
	private Context context;

	public LoadingViewTransplantSns(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// With a null root the layout's root params are dropped, so addView supplies MATCH_PARENT
		// in both directions.
		view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.loading_view_transplant_sns_kan, null);
		loadingBase = (LoadingBaseSns) view.findViewById(R.id.fullLoadingPageProBar);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		applyTheme();
	}

	public void applyTheme() {
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Passes the same value to the inner loading view, so it changes along with this
		// container.
		loadingBase.setVisibility(visibility);
	}

}
