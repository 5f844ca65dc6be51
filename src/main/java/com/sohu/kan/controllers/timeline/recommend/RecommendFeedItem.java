/*
 * A timeline feed item that adds a recommendation line and a bottom divider to the base feed item.
 * Inflating feed_recommend_item is followed by binding these two views and then the base views.
 * updateUI runs the base binding, tags the item with the timeline page, and fills the
 * recommendation text only when some is given. applyTheme colours the two extra views before the
 * base theme runs.
 */
package com.sohu.kan.controllers.timeline.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.timeline.feed.FeedItem;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

public class RecommendFeedItem extends FeedItem{
	private static final String TAG = RecommendFeedItem.class.getSimpleName();

	protected TextView mRecommendText = null;
	protected View mBottomDivider;
	
	public RecommendFeedItem(Context context, ViewGroup parent) {
		super(context, parent);
	}
	
	@Override
	protected void inflateContentView(LayoutInflater inflate, ViewGroup parent) {
		LogUtils.d(TAG, "---inflateContentView---");

		/** 变量赋值 */
		layout = mInflater.inflate(R.layout.feed_recommend_item, parent, false);
		// initUI has to run after layout is assigned, because every lookup in it reads from
		// layout.
		initUI(mInflater, parent);
	}
	
	@Override
	protected void initUI(LayoutInflater mInflater, ViewGroup parent) {
		LogUtils.d(TAG, "---initUI---");

		mRecommendText = (TextView) layout.findViewById(R.id.feed_item_recommend_text);
		mBottomDivider = layout.findViewById(R.id.feed_detail_divider);
		
		/** 最后别忘了加上父类中的方法 */
		super.initUI(mInflater, parent);
	}
	
	@Override
	public void hideDivider(){
		mBottomDivider.setVisibility(View.GONE);
	}
	
	@Override
	public void showDivider() {
		mBottomDivider.setVisibility(View.VISIBLE);
	}
	
	@Override
	public View getLayout() {
		return layout;
	}

	public void updateUI(Feed feed, String recommendText, int position) {
		super.updateUI(feed, position);
		
		setBrowsePage(SnsBiPages.TimeLine);
				
		// A null or empty recommendText leaves the view's current text unchanged, so a reused item
		// keeps its earlier line.
		if(!TextUtils.isEmpty(recommendText)){
			// The view is looked up again here in case initUI has not filled the field yet.
			if (mRecommendText == null) {
				mRecommendText = (TextView) layout.findViewById(R.id.feed_item_recommend_text);
			}
			mRecommendText.setText(recommendText);
		}
	}
	
	@Override
	public void applyTheme() {
		ThemeUtility.setTextViewColor(mRecommendText, R.color.Blk_6, R.color.Blk_5_night);
		ThemeUtility.setDrawableBackground(mBottomDivider, R.color.Blk_12, R.color.Blk_12_night);
		super.applyTheme();
	}
}
