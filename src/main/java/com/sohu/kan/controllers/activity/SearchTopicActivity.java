/*
 * An Android screen for picking a topic, which is returned to the caller through setResult with
 * its id and name before the screen finishes. With an empty search box it loads a default topic
 * list in batches of 10, using the score of the last loaded item as the cursor. With a keyword it
 * runs a keyword search paged by pageIndex. Every request reports to the shared
 * topicsHttpCallback, and isRefresh decides whether a response replaces the list or is appended to
 * it. Tapping the search box enters a search mode that hides the header and footer bars and shows
 * a history panel backed by SearchHistorySp.
 */
package com.sohu.kan.controllers.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.SearchHistorySp;
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.InputUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.AdapterForSearchHistory;
import com.sohu.kan.sns_bi.snsbi.SnsBiShareAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Also acts as the history adapter's listener, receiving history item clicks and requests to hide
 * the history panel.
 */
public class SearchTopicActivity extends BaseActivity implements View.OnClickListener, AdapterForSearchHistory.ISearchListener, AdapterForSearchHistory.IDeleteItemListener {

	public static final String TAG = "SearchTopicActivity";

	private PullToRefreshListView sohunewsList;
	private ListView lv;
	private ListView lvSearchHistory;
	/**
	 * When true, the next successful response replaces the adapter's list and re-binds the
	 * adapter. When false, the response is appended to the current list. It also controls which
	 * cursor getTopics sends and whether a failed page is rolled back.
	 */
	private boolean isRefresh = false;
	private boolean isDownloading = false;
	private TopicListAdapter adapter;
	private View emptyView;
	private TextView tvEmpty;
	private LoadingViewSns loadingView;
	private View faileLoadingView;
	private Button faileLoadingViewButton;
	private ImageView ivNetError;
	private RelativeLayout rlSearchHistory;
	private AdapterForSearchHistory historyAdapter;
	private SearchHistorySp searchHistorySp;
	private TextView tvClearHistory;
	private List<String> historyData;
	private View divideLine;
	private EditText mEdSearchWord;
	private ImageView mImGoSearch;
	private TranslateAnimation mHiddenAction;
	private TextView mTvCancelSearch;
	private ImageView mImDelTxt;
	private LinearLayout mSearchContent;
	private LinearLayout mSearchRootView;
	private LinearLayout mLlDel;
	private ViewGroup mHeaderBar;
	private ViewGroup mFooterBar;
	/**
	 * Starts at -1, so the first applyTheme call restyles for any theme value other than -1. Later
	 * calls restyle only when the theme has changed.
	 */
	private int mCurrentTheme = -1;
	/**
	 * Set only by toggleView. The cancel button reads it to choose between leaving search mode and
	 * closing the screen.
	 */
	private boolean mInSearchTopicModeUI = false;
	/**
	 * Zero-based page for keyword search only. getTopics forces it back to 0 whenever the keyword
	 * is empty.
	 */
	private int pageIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_search_topic);

		mHeaderBar = (ViewGroup) findViewById(R.id.base_header_bar);
		mFooterBar = (ViewGroup) findViewById(R.id.base_footer_bar);

		loadingView = (LoadingViewSns) findViewById(R.id.rl_loading_view);
		faileLoadingView = findViewById(R.id.layout_net_error);
		faileLoadingViewButton = (Button) faileLoadingView.findViewById(R.id.layout_net_error_button);
		ivNetError = (ImageView) findViewById(R.id.common_net_work_error_imageview);
		ThemeUtility.setImageViewSrc(ivNetError, R.drawable.net_error_icon, R.drawable.net_error_icon_night);

		emptyView = findViewById(R.id.layout_empty_view);
		tvEmpty = (TextView)emptyView.findViewById(R.id.tv_empty);
		setFullWidthBarView(R.id.base_footer_bar, R.layout.base_header_bar_left_image_go_back, null, null);
		getTitleView().setText("话题");
		// The bar's back button first closes the history panel. If there is a keyword, it clears
		// the box and reloads the default list from the start: the text is now empty and isRefresh
		// is true, so the cursor is 0.0. Only an empty box leaves the screen.
		getFullWidthBar().Left.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rlSearchHistory.getVisibility() == View.VISIBLE) {

					rlSearchHistory.setVisibility(View.GONE);
					sohunewsList.setVisibility(View.VISIBLE);
					InputUtils.hide(mEdSearchWord, mContext);
				}

				if (!TextUtils.isEmpty(mEdSearchWord.getText().toString().trim())) {
					mEdSearchWord.setText("");
					isRefresh = true;
					getTopics();
				}else {
					goBack();
				}
			}
		});

		sohunewsList = (PullToRefreshListView) findViewById(R.id.search_topic_list);
		sohunewsList.setPullToRefreshEnabled(false);
		lv = sohunewsList.getRefreshableView();
		lv.setScrollingCacheEnabled(false);
		sohunewsList.addHeaderlayout(mContext, lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// A topic missing its id or name still closes the screen but sets no result, so
				// the caller gets Android's default RESULT_CANCELED.
				ApiBeans.ApiTopics.TopicDetail topic = (ApiBeans.ApiTopics.TopicDetail) parent.getAdapter().getItem((int) position);
				if (topic.topicId != null && topic.topicName != null) {
					Intent intent = new Intent();
					intent.putExtra("key_topic_id", topic.topicId);
					intent.putExtra("key_topic_name", topic.topicName);
					SearchTopicActivity.this.setResult(RESULT_OK, intent);
					SnsBiShareAgent.topic_choose(mContext, Global.getUserId());
				}
				finish();
			}
		});


		rlSearchHistory = (RelativeLayout) findViewById(R.id.rl_search_history_container);
		// 搜索历史
		lvSearchHistory = (ListView) findViewById(R.id.lv_search_history);

		// 分割线
		divideLine = (View) findViewById(R.id.divider_line);

		// 清除历史
		tvClearHistory = (TextView) findViewById(R.id.tv_clear_history);
		tvClearHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputUtils.hide(mEdSearchWord, mContext);
				// The 150 ms delay lets the keyboard start hiding before the confirmation dialog
				// appears.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						showClearHistoryDialog();
					}
				}, 150);
			}
		});

		// The order matters here. Views must be found before listeners are attached, and the topic
		// adapter must exist before getTopics reads its list. setDataForSearchHistory creates
		// searchHistorySp, which the search box and search icon handlers need.
		initSearchViews();
		initSearchViewListeners();
		adapter = new TopicListAdapter();
		initListener();
		isRefresh = true;
		loadingView.showLoadingViewDelay();
		getTopics();

		historyAdapter = new AdapterForSearchHistory(mContext, this, this);

		lvSearchHistory.setAdapter(historyAdapter);

		setDataForSearchHistory();
		applyTheme();
	}

	private void applyTheme() {
		int newTheme = SnsUtil.getAppTheme(mContext);
		// Skips the restyling when the theme has not changed since the last call.
		if (mCurrentTheme != newTheme) {
			mCurrentTheme = newTheme;
			ThemeUtility.setDrawableBackground(mSearchRootView, R.drawable.Blk_9, R.drawable.Blk_10_night);
			ThemeUtility.setDrawableBackground(mSearchContent, R.color.white, R.drawable.bg_3_night);
			ThemeUtility.setImageViewSrc(mImGoSearch, R.drawable.common_search_icon_selector, R.drawable.common_search_icon_selector_night);
			ThemeUtility.setImageViewSrc(mImDelTxt, R.drawable.search_icon_delete_selector, R.drawable.search_icon_delete_selector_night);
			ThemeUtility.setTextViewColor(mEdSearchWord, R.color.Blk_1, R.color.Blk_1_night);
			if(SnsUtil.isThemeDefaultSimple()){
				mEdSearchWord.setHintTextColor(mContext.getResources().getColor( R.color.Blk_5));
			}else{
				mEdSearchWord.setHintTextColor(mContext.getResources().getColor( R.color.Blk_5_night));
			}
			ThemeUtility.setTextViewColorFromeXml(mTvCancelSearch, R.color.sel_gray_4_light, R.color.sel_gray_3_night);
		}
	}

	private void initSearchViews(){
		mEdSearchWord = (EditText) findViewById(R.id.search_bar_edit);
		mImGoSearch = (ImageView) findViewById(R.id.search_bar_icon_image);
		mSearchRootView = (LinearLayout) findViewById(R.id.ll_search);
		mSearchContent = (LinearLayout) findViewById(R.id.search_bar_layout);
		mTvCancelSearch = (TextView) findViewById(R.id.search_bar_cancel_text);
		mImDelTxt = (ImageView) findViewById(R.id.search_bar_del_image);
		mLlDel = (LinearLayout) findViewById(R.id.search_bar_del_layout);
		sohunewsList = (PullToRefreshListView) findViewById(R.id.search_topic_list);
		// Slides a view from its own position up by its full height (toY of -1.0 relative to
		// itself) over 500 ms. toggleView uses it on the header bar when entering search mode.
		mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);

		mHiddenAction.setDuration(500);
	}
	private void initSearchViewListeners() {

		mEdSearchWord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// History is re-read from storage on each tap, so terms added by earlier searches
				// appear in the panel.
				historyData = searchHistorySp.getAllSearchHistory();
				historyAdapter.setHistoryData(historyData);
				historyAdapter.refreshAdapter();

				rlSearchHistory.setVisibility(View.VISIBLE);
				// The divider and the clear button are shown only when there is history to clear.
				if (!CollectionUtils.isEmpty(historyData)) {
					divideLine.setVisibility(View.VISIBLE);

					tvClearHistory.setVisibility(View.VISIBLE);

				} else {
					divideLine.setVisibility(View.GONE);
					tvClearHistory.setVisibility(View.GONE);
				}
				sohunewsList.setVisibility(View.GONE);

				ViewUtils.dismiss(faileLoadingView);

				toggleView(true, mHiddenAction);
			}
		});

		mImGoSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputUtils.hide(mEdSearchWord, mContext);// 隐藏键盘
				String name = mEdSearchWord.getText().toString().trim();
				// A new keyword search restarts at page 0. With an empty box, getTopics loads the
				// default list and resets pageIndex itself.
				if(!TextUtils.isEmpty(name)){
					pageIndex = 0;
				}
				if (!TextUtils.isEmpty(name)) {
					searchHistorySp.addToSearchHistory(name);
				}
				rlSearchHistory.setVisibility(View.GONE);
				// Clearing the list in place means that when isRefresh is false and the callback
				// appends, it still shows only the new results. For the default list, the emptied
				// list also makes getTopics send a cursor of 0.0.
				adapter.clearDataList();
				sohunewsList.setVisibility(View.VISIBLE);
				lv.setVisibility(View.VISIBLE);

				getTopics();
			}
		});

		mTvCancelSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In search mode, cancel restores the normal layout and shows the topic list
				// again. Otherwise it closes the screen with a slide-out transition.
				if (mInSearchTopicModeUI) {
					InputUtils.hide(mEdSearchWord, mContext);
					toggleView(false, null);
					rlSearchHistory.setVisibility(View.GONE);
					divideLine.setVisibility(View.GONE);
					tvClearHistory.setVisibility(View.GONE);
					sohunewsList.setVisibility(View.VISIBLE);
				} else {
					finish();
					overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				}
			}
		});

		mEdSearchWord.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The delete button is toggled only while the box has focus. Text changes made in
				// code while unfocused leave it as it was.
				if (mEdSearchWord.isFocused()) {
					if (s == null || s.length() == 0) {
						ViewUtils.dismiss(mLlDel);
					} else {
						ViewUtils.show(mLlDel);
					}
				}
			}
		});
		mEdSearchWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's search action does exactly what tapping the search icon does.
				// Other actions return false so the system handles them.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mImGoSearch.performClick();
					return true;
				}
				return false;
			}
		});
		mImDelTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEdSearchWord.setText("");
			}
		});
	}

	private void setDataForSearchHistory() {

		// Creates the storage that both search box handlers and clearSearchHistory use, so it must
		// run before the user can interact.
		searchHistorySp = new SearchHistorySp(getApplicationContext());

		historyData = searchHistorySp.getAllSearchHistory();

		historyAdapter.setHistoryData(historyData);

		// The history panel is hidden at startup when there is nothing stored.
		if (CollectionUtils.isEmpty(historyData)) {

			rlSearchHistory.setVisibility(View.GONE);
		}
	}

	private void showClearHistoryDialog() {
		SelectDialog.Builder builder = new SelectDialog.Builder(mContext);
		builder.setMessage(mContext.getResources().getString(R.string.clear_search_history_dialog))
				.setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveBtn(mContext.getResources().getString(R.string.clear), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						clearSearchHistory();
					}
				});

		SelectDialog dialog = builder.onCreate();

		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first closes the history panel. If there is a keyword, back clears it, reloads the
		// default list and consumes the key. Otherwise the key falls through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (rlSearchHistory.getVisibility() == View.VISIBLE) {

				rlSearchHistory.setVisibility(View.GONE);
				sohunewsList.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(mEdSearchWord.getText().toString().trim())) {
				mEdSearchWord.setText("");
				isRefresh = true;
				getTopics();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	// 删除历史纪录
	private void clearSearchHistory() {
		// Clears the stored history and empties the adapter's own list in place, so the panel's
		// rows disappear without reloading from storage.
		searchHistorySp.clearHistory();
		historyAdapter.getHistoryData().clear();
		historyAdapter.refreshAdapter();

		rlSearchHistory.setVisibility(View.GONE);
		sohunewsList.setVisibility(View.VISIBLE);
	}

	/**
	 * isShow true enters search mode: the header bar gets the slide animation, both bars are
	 * hidden and the cancel text is shown. isShow false restores the bars, a padding of 5, 4, 5, 4
	 * pixels and the gray background, and hides the delete button. The animation is not read on
	 * this path, so null is passed.
	 */
	private void toggleView(boolean isShow, TranslateAnimation animation) {
		if (isShow) {
			mInSearchTopicModeUI = true;
			mHeaderBar.setAnimation(animation);
			ViewUtils.dismiss(mHeaderBar);
			ViewUtils.dismiss(mFooterBar);
			mSearchRootView.setPadding(0, 0, 0, 0);
			mSearchRootView.setBackgroundResource(R.color.white);
			ViewUtils.show(mTvCancelSearch);
		} else {
			mInSearchTopicModeUI =false;
			ViewUtils.show(mHeaderBar);
			ViewUtils.show(mFooterBar);
			mSearchRootView.setPadding(5, 4, 5, 4);
			mSearchRootView.setBackgroundResource(R.color.Blk_9);
			ViewUtils.dismiss(mTvCancelSearch);
			ViewUtils.dismiss(mLlDel);
		}
	}

	private void initListener() {
		sohunewsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				isRefresh = true;
				getTopics();
			}

			@Override
			public void onPullUpToRefresh() {

			}
		});

		sohunewsList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Loads the next batch only when scrolling has stopped, no load is running, the
				// server reported more data and the last visible position is the adapter's last
				// index or one past it. For example, with a count of 10, a position of 9 or 10
				// triggers loading.
				int position = lv.getLastVisiblePosition();
				if (!sohunewsList.isLoadingData()) {
					if (sohunewsList.getIfHasMore() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							&& ((position == lv.getAdapter().getCount()) || (position == lv.getAdapter().getCount() - 1))) {
						sohunewsList.onFooterLoadStart();
						isRefresh = false;
						// 关键词搜索按页码翻页
						if(!TextUtils.isEmpty(mEdSearchWord.getText().toString().trim())){
							// Only keyword search advances a page number. The default list pages
							// by the score of its last item, which getTopics reads from the data.
							pageIndex++;
						}
						getTopics();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		// The retry button hides the failure and empty views, shows the loading view and repeats
		// the request with the current mode and page.
		faileLoadingViewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadingView.showLoadingViewDelay();
				ViewUtils.dismiss(faileLoadingView);
				ViewUtils.dismiss(lv.getEmptyView());
				isDownloading = false;
				getTopics();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void getTopics() {
		// With no keyword, the request sends the user id, a score cursor and a count of 10. The
		// cursor is 0.0 on refresh or when nothing is loaded. Otherwise it is the score of the
		// last loaded topic, so a list ending at a score of 42.0 requests with 42.0. With a
		// keyword, it sends the term, pageIndex and 10.
		if(TextUtils.isEmpty(mEdSearchWord.getText().toString().trim())){
			pageIndex = 0;
			Double socre;
			if (isRefresh || CollectionUtils.isEmpty(adapter.getDataList())) {
				socre = 0.0;
			} else {
				socre = adapter.getDataList().get(adapter.getDataList().size() - 1).score;
			}
			ApiRequest.getTopics(Global.getUserId(), socre, 10, topicsHttpCallback);
		}else{
			ApiRequest.getKeyWordTopics(mEdSearchWord.getText().toString().trim(), pageIndex, 10, topicsHttpCallback);
		}
	}

	RequestCallBackListener<ApiBeans.ApiTopics> topicsHttpCallback = new RequestCallBackListener<ApiBeans.ApiTopics>() {
		@Override
		public void onResponse(ApiBeans.ApiTopics responseObject, String raw) {
			// Responses that arrive after the screen has started finishing are ignored.
			if (!isFinishing()) {
				if (responseObject.isStatusOk()){
					ApiBeans.ApiTopics.TopicsObject<ApiBeans.ApiTopics.TopicDetail> topics = responseObject.data;
					// An empty batch shows the empty view but still goes on to update the has-more
					// flag and the list.
					if(topics.topicList.size()==0){
						setEmptyItemView();
					}
					// 更新数据
					sohunewsList.setIfHasMore(RequestModel.isHasMore(topics.hasMore));

					// On refresh, the adapter takes the response's list object and is re-attached
					// to the ListView. When loading more, topics are added to the adapter's
					// current list and the adapter is notified.
					if (isRefresh) {
						adapter.setDataList(topics.topicList);
						lv.setAdapter(adapter);

					} else {
						adapter.getDataList().addAll(topics.topicList);
						adapter.notifyDataSetChanged();
					}
					refreshEnd(true);
				} else {
					// 刷新失败
					if (isRefresh) {
						ToastModel.showRefreshFail(mContext);
					} else {
						ToastModel.showLoadMoreError(mContext);
					}
					setEmptyItemView();
					// Undoes the page step so the next scroll retries the same page.
					rollBackPageIndex();
					refreshEnd(false);
				}
			}
		}

		@Override
		public void onErrorResponse(Exception exception) {
			// The full-screen failure view appears only when nothing is listed, replacing the
			// empty view. Otherwise it is hidden so the loaded topics stay visible.
			if (adapter != null && adapter.getCount() == 0) {
				faileLoadingView.setVisibility(View.VISIBLE);
				ViewUtils.dismiss(lv.getEmptyView());
			} else {
				faileLoadingView.setVisibility(View.GONE);
			}

			rollBackPageIndex();
			refreshEnd(false);
		}

	};

	private void rollBackPageIndex() {
		// Steps pageIndex back only after a failed load-more of a keyword search. For example,
		// page 3 fails and goes back to 2, and the next scroll raises it to 3 again. Refreshes and
		// the default list never change it here.
		if (!isRefresh && pageIndex > 0 && !TextUtils.isEmpty(mEdSearchWord.getText().toString().trim())) {
			pageIndex--;
		}
	}

	private void setEmptyItemView(){
		// Shows the empty message and registers emptyView, so the ListView displays it whenever
		// the adapter has no rows.
		ViewUtils.show(lv.getEmptyView());
		tvEmpty.setText(R.string.tip_activity_message_empty_text);
		lv.setEmptyView(emptyView);
	}

	/**
	 * Always hides the loading view and ends both the pull-down and the footer loading states. The
	 * last-updated time is set only on success.
	 */
	private void refreshEnd(Boolean success) {
		loadingView.dismissLoadingView();
		if (success) {
			sohunewsList.setLastUpdatedTime(new Date());
		}
		sohunewsList.OnRefreshComplete();
		sohunewsList.onFooterLoadComplete();
	}

	class TopicListAdapter extends BaseAdapter {

		/**
		 * Null until the first refresh response. setDataList keeps the passed list itself, and the
		 * callback appends to the list returned by getDataList.
		 */
		private ArrayList<ApiBeans.ApiTopics.TopicDetail> list;

		public void setDataList(ArrayList<ApiBeans.ApiTopics.TopicDetail> l) {
			list = l;
		}

		public ArrayList<ApiBeans.ApiTopics.TopicDetail> getDataList() {
			return list;
		}

		public void clearDataList() {
			if (list != null) {
				list.clear();
			}
		}

		@Override
		public int getCount() {
			// Treats a null list as having no rows.
			return (list == null || list.size() == 0) ? 0 : list.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for positions past the end, and getView then leaves that row's views
			// unfilled.
			return (list == null || list.size() <= position) ? null : list.get(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates and tags a new row only when there is no recycled view carrying a holder.
			// Otherwise the cached holder's views are reused.
			if (convertView == null || convertView.getTag() == null) {
				ViewHolder holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.topic_list_item, null);
				holder.topicIcon = (ImageView) convertView.findViewById(R.id.topic_icon);
				holder.topicName = (TextView) convertView.findViewById(R.id.topic_name);
				holder.topicDesc = (TextView) convertView.findViewById(R.id.topic_desc);
				holder.playerCount = (TextView) convertView.findViewById(R.id.topic_player_count);
				holder.ivTopic = (ImageView) convertView.findViewById(R.id.iv_topic);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			final ApiBeans.ApiTopics.TopicDetail topicDetail = (ApiBeans.ApiTopics.TopicDetail) getItem(position);
			if (topicDetail != null) {
				GlideUtils.setImageBmp(topicDetail.themePic, holder.topicIcon);
				holder.topicName.setText(topicDetail.topicName);
				holder.topicDesc.setText(topicDetail.topicDesc);
				// The participant count is formatted by SnsBiz and then given a fixed suffix.
				holder.playerCount.setText(SnsBiz.getIns().getBigNumText(topicDetail.totalCount) + "人参与");
				// 类型 1 为活动话题
				if (topicDetail.type == 1) {
					ThemeUtility.setImageViewSrc(holder.ivTopic, R.drawable.ic_topic_act_light, R.drawable.ic_topic_act_night);
					holder.ivTopic.setVisibility(View.VISIBLE);
				} else {
					// The marker must be hidden explicitly so a recycled row does not keep it from
					// an earlier topic.
					holder.ivTopic.setVisibility(View.GONE);
				}

				// Tapping a topic's icon returns the same result as tapping its row.
				holder.topicIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (topicDetail.topicId != null && topicDetail.topicName != null) {
							Intent intent = new Intent();
							intent.putExtra("key_topic_id", topicDetail.topicId);
							intent.putExtra("key_topic_name", topicDetail.topicName);
							SearchTopicActivity.this.setResult(RESULT_OK, intent);
							SnsBiShareAgent.topic_choose(mContext, Global.getUserId());
						}
						finish();
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Caches a row's child views so getView does not look them up again on each bind.
	 */
	class ViewHolder {
		public ImageView topicIcon;
		public TextView topicName;
		public TextView topicDesc;
		public TextView playerCount;
		public ImageView ivTopic;
	}

	@Override
	public void onHideHistory() {
		rlSearchHistory.setVisibility(View.GONE);
		sohunewsList.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClickHistoryItem(String username) {
		// Puts the chosen history term in the box and runs the search through the icon's click
		// handler. That handler also adds the term to the history again and restarts at page 0.
		if (!TextUtils.isEmpty(username)) {
			mEdSearchWord.setText(username);
			mImGoSearch.performClick();
		}
	}
}
