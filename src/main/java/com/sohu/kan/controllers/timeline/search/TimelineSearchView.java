/*
 * A search header for the timeline. Each of the three constructors inflates timeline_search_layout
 * into this view, finds its children, shows the user's stored search hint and applies the theme.
 * inflateView has to run before initUI, because initUI reads mRootView. A click anywhere on the
 * root goes to the listener registered through onSearchClickListener, and is ignored while none is
 * set.
 */
package com.sohu.kan.controllers.timeline.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

/**
 * 时间线搜索头部view
 *
 */
public class TimelineSearchView extends RelativeLayout {
	protected Context             mContext = null;
	protected View                mRootView = null;

	ViewGroup ll_parent_view; // 父容器
	ViewGroup ll_content_view; // 内容区
	TextView textView; // 搜索提示文字
	ImageView iv_search; // 搜索图标

	private OnSearchClickListener listener = null;

	public interface OnSearchClickListener{
		void onClick();
	}
	
	public TimelineSearchView(Context context) {
		super(context);
		this.mContext = context;
		inflateView();
		initUI();
	}
	
	public TimelineSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		inflateView();
		initUI();
	}
	
	public TimelineSearchView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		inflateView();
		initUI();
	}

	protected void inflateView() {
		// With a root given and no attach flag, inflate attaches the layout to this view and
		// returns the root, so mRootView is this view itself.
		mRootView = LayoutInflater.from(mContext)
				.inflate(R.layout.timeline_search_layout, this);
	}
	
	protected void initUI() {
		ll_parent_view = (ViewGroup) mRootView
				.findViewById(R.id.ll_parent_view);
		ll_content_view = (ViewGroup) mRootView
				.findViewById(R.id.ll_content_view);
		textView = (TextView) mRootView.findViewById(R.id.tv_text);
		iv_search = (ImageView) mRootView.findViewById(R.id.iv_search);
		// 点击
		mRootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onClick();
				}
			}
		});
		setDefaultSearchText();
		applyTheme();
	}
	
	/**
	 * When the stored search text is empty, nothing is set and the hint text from the layout stays
	 * in place.
	 */
	public void setDefaultSearchText() {
		if(TextUtils.isEmpty(Global.getUserDetail().getSearchText())){
		}else{
			if(null != textView){
				textView.setText(Global.getUserDetail().getSearchText());
			}
		}
	}

	/**
	 * Replaces any earlier listener; passing null makes clicks do nothing.
	 */
	public void onSearchClickListener(OnSearchClickListener l){
		listener = l;
	}

	/**
	 * Each view gets a pair of light and night resources, and ThemeUtility chooses between them;
	 * the container and content area take background colours, the text a colour selector, and the
	 * icon an image selector.
	 */
	public void applyTheme(){
		ThemeUtility.setDrawableBackground(ll_parent_view, R.color.gray_divider_light_v3, R.color.Blk_9_night);
		ThemeUtility.setDrawableBackground(ll_content_view, R.color.white, R.color.bg_3_night);
		ThemeUtility.setTextViewColor(textView, R.color.timeline_search_text_selector, R.color.timeline_search_text_selector_night);
		ThemeUtility.setImageViewSrc(iv_search, R.drawable.common_search_icon_selector, R.drawable.common_search_icon_selector_night);
	}
}
