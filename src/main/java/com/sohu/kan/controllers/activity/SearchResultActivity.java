/*
 * Lets the user search for other users by keyword, showing paged results with load-more on scroll,
 * a saved search history panel, and a bottom control bar that is padded to stay above the soft
 * keyboard. onCreate binds the views, runs an initial search when the intent carries a keyword,
 * and shows the keyboard after a delay. searchUser clears the list, stores the query in
 * SearchHistorySp and sends a request answered by firstLoading. Scrolling to the end calls
 * addSearchUser, whose reply reaches moreLoading only if no newer search has started. Both
 * callbacks end in postPull, which clears isSearching. UserRelationEvent messages update follow
 * state in the loaded rows.
 */
package com.sohu.kan.controllers.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.SearchHistorySp;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.text.TextWatcherEx;
import com.sohu.kan.common.utils.view.ClickUtils;
import com.sohu.kan.common.utils.view.InputUtils;
import com.sohu.kan.common.view.FullWidthBar;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.AdapterForSearchHistory;
import com.sohu.kan.controllers.adapter.AdapterForSearchResult;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.events.UserRelationEvent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener,AdapterForSearchHistory.ISearchListener,AdapterForSearchHistory.IDeleteItemListener{
	/**
	 * Last searched text, trimmed; addSearchUser pages with this value rather than the current
	 * input text.
	 */
	private String keyword="";
	private AdapterForSearchResult adapter;

	private UserModel userModel;

	/**
	 * Page size for every request; firstLoading and moreLoading also add it to messageIndex.
	 */
	private final int  pageSize=10;
	/**
	 * Starts at 1, and each new search resets it to 1; a non-empty first page raises it to 11, and
	 * addSearchUser only pages while it is at least 2, so an empty first page leaves load-more
	 * off.
	 */
	private int messageIndex=1;
	private FullWidthBar fullWidthBar;
	private PullToRefreshListView sohunewsList;
	private ListView lv;
	private LoadingViewSns loadingView;
	private View emptyView;
	private View titleSearchResult;
	/**
	 * Blocks a second first-page search while one is pending; set in searchUser and
	 * searchUserrReload, cleared in postPull or on empty input.
	 */
	private boolean isSearching = false;
	/**
	 * Bumped by every new search; a load-more reply whose captured value no longer matches it is
	 * dropped.
	 */
	private int searchSeq = 0;

    private RelativeLayout rlSearchHistory;
	private LinearLayout rlSearch;
    private ListView lvSearchHistory;
	private EditText  etInput ;
	private ImageButton ibGoSearch,ibClearInput;
    private List<String> historyData;
    private SearchHistorySp searchHistorySp;
    private AdapterForSearchHistory historyAdapter;


    private TextView tvClearHistory;

	// 屏幕与控件尺寸，用于软键盘弹出时调整底部控制栏
	int mStatusBarHeight;
	int mScreenHeightForApp;
	int mScreenPhysicHeightPixels;
	int mControlBarHeight;
	int mHeaderHeight;
	int mEditTextHeight;


	private View mControlBar ;
	private View mHeaderBar ;



	/**
	 * Shows the clear button only while the input holds text, so clearing the field also hides it.
	 */
	private TextWatcherEx etWatcher = new TextWatcherEx(null, new TextWatcherEx.OnChangeListener() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length() > 0) {
				ibClearInput.setVisibility(View.VISIBLE);
			} else {
				ibClearInput.setVisibility(View.GONE);
			}
		}
	}, null);


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		userModel = new UserModel(mContext);
		// May be null when the extra is absent; setEnvironment only searches when it is non-empty.
		keyword = getIntent().getStringExtra("keyword");

		mControlBar = findViewById(R.id.ll_control);
		mHeaderBar = findViewById(R.id.base_header_bar);




		// The adapter, loading view, title and history store must exist before setEnvironment,
		// because it may call searchUser, which touches all of them.
		adapter = new AdapterForSearchResult(mContext);
		loadingView = (LoadingViewSns)findViewById(R.id.rl_loading_view);
		titleSearchResult = findViewById(R.id.tv_search_result_tag);
		searchHistorySp = new SearchHistorySp(getApplicationContext());
		setEnvironment();
		// Done after setEnvironment, since lv is only assigned inside initUi.
		lv.setAdapter(adapter);

		setEditTextListener();
		// Opens the soft keyboard on the input 300 ms after creation instead of straight away.
		AsyncTasker.executeDelayedTask(300, AsyncTasker.Unit.MilliSecond, new AsyncTasker.OnPostExecute() {
			@Override
			public void onPostExecute(Object result) {
				InputUtils.show(etInput, mContext);
			}
		});
		// Pull-to-refresh stays off; postPull also turns it off after every reply.
		sohunewsList.setPullToRefreshEnabled(false);
        historyAdapter = new AdapterForSearchHistory(mContext,this,this);
        lvSearchHistory.setAdapter(historyAdapter);
        setDataForSearchHistory();

		// Receives UserRelationEvent through onUserRelationMessageReceive; onDestroy unregisters
		// it.
		EventHelper2.getDefault().register(this);
	}


    /**
     * Loads the stored history into its adapter and hides the panel when there is none; a
     * non-empty history leaves the panel's visibility unchanged.
     */
    private  void setDataForSearchHistory(){

        historyData = searchHistorySp.getAllSearchHistory();
         historyAdapter.setHistoryData(historyData);

        if (CollectionUtils.isEmpty(historyData)){
            rlSearchHistory.setVisibility(View.GONE);
        }


    }



	private void setEnvironment() {
		setFullWidthBarView(R.id.base_footer_bar, R.layout.base_header_bar_left_image_go_back, null, null);
		fullWidthBar = getFullWidthBar();
		fullWidthBar.setOnClickListener(this);
		self = this;
		initUi();
		initListener();

		getTitleView().setText(R.string.activity_search_result);


		// The text goes into the input before searchUser, because searchUser reads the query from
		// the input, not from keyword; the cursor is placed at the end of the text.
		if (StringUtils.isNotEmpty(keyword)) {
			keyword = keyword.trim();
			etInput.setText(keyword);

			Spannable spanText =   etInput.getText();
			Selection.setSelection(spanText,etInput.length());
			messageIndex=1;

			searchUser(self,pageSize);
		}
	}

	private void initUi() {
		rlSearch = (LinearLayout)findViewById(R.id.ll_search);
		ibClearInput = (ImageButton)findViewById(R.id.ib_clear_input);
		etInput = (EditText)findViewById(R.id.search_input);
		ibGoSearch = (ImageButton)findViewById(R.id.ib_go_search);
		rlSearch.setVisibility(View.VISIBLE);
		etInput.setFocusable(true);
		etInput.setFocusableInTouchMode(true);
		etInput.requestFocus();

		sohunewsList = (PullToRefreshListView) findViewById(R.id.icare_list);
		lv = sohunewsList.getRefreshableView();
		lv.setScrollingCacheEnabled(false);
		// This header is why the item click and scroll handlers subtract getHeaderViewsCount().
		sohunewsList.addHeaderlayout(mContext, lv);
		// Inflated without a parent; refreshEnd attaches it as the list's empty view once a search
		// returns nothing.
		emptyView = View.inflate(mContext, R.layout.activity_search_no_result, null);

        rlSearchHistory = (RelativeLayout) findViewById(R.id.rl_search_history);
        lvSearchHistory = (ListView) findViewById(R.id.lv_search_history);
		tvClearHistory = (TextView) findViewById(R.id.tv_clear_history);
	}

	private void initListener(){
		etInput.addTextChangedListener(etWatcher);

        etInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads history from storage again on each tap. When it is non-empty, the history
                // panel replaces the result list and its title; otherwise nothing changes.
                historyData = searchHistorySp.getAllSearchHistory();
                if (!CollectionUtils.isEmpty(historyData)) {
                    historyAdapter.setHistoryData(historyData);
                    historyAdapter.refreshAdapter();
                    rlSearchHistory.setVisibility(View.VISIBLE);
                    sohunewsList.setVisibility(View.GONE);

                    //去掉 搜索结果  词
                    titleSearchResult.setVisibility(View.GONE);
                }
            }
        });

        ibClearInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text also fires etWatcher, which hides this button.
				etInput.setText("");

				etInput.setFocusable(true);
				etInput.setFocusableInTouchMode(true);
				etInput.requestFocus();
			}
		});

		ibGoSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageIndex=1;

				searchUser(mContext,pageSize);


			}
		});
		// The same handler is bound to both the bar's left view and its layout; it hides the
		// keyboard before leaving.
		ClickUtils.setAll(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InputUtils.hide(etInput,mContext);
				goBack();
			}
		}, fullWidthBar.Left.view, fullWidthBar.Left.layout);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// 列表带有头部视图，需减去头部数量得到数据下标
				int index = position - lv.getHeaderViewsCount();
				// Positions outside the data range give null and are ignored; with one header, a
				// tap on position 0 gives index -1.
				UserBriefing bean = index >= 0 && index < CollectionUtils.size(adapter.dataList) ? adapter.dataList.get(index) : null;
				if (bean != null) {
					ActivityModel.toProfileActivity(mContext, bean.userId, bean.userName, bean.avatar, SnsBiPages.Other);
				}

			}
		});
		sohunewsList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// One-based position of the last visible data row, excluding headers; with one
				// header and last visible position 10 this gives 10.
				int position = lv.getLastVisiblePosition() - lv.getHeaderViewsCount()+1;
				LogUtils.e(" postion ", "  1 :" + position);
				LogUtils.e(" adapter count  ", "  1 :" + lv.getAdapter().getCount());
				// Loads the next page only when the list has come to rest, no footer load is
				// running and the last reply reported more data; the end test accepts the adapter
				// count with or without headers.
				if (!sohunewsList.isLoadingData()&&sohunewsList.getIfHasMore() && scrollState == SCROLL_STATE_IDLE) {
					if (position == lv.getAdapter().getCount() || position == lv.getAdapter().getCount() - lv.getHeaderViewsCount()) {
						sohunewsList.onFooterLoadStart();
						addSearchUser(pageSize);
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		sohunewsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				messageIndex=1;
				searchUserrReload(mContext,pageSize);
			}

			@Override
			public void onPullUpToRefresh() {

			}
		});


        tvClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

				InputUtils.hide(etInput,mContext);

				// The clear-history dialog opens 150 ms after the keyboard is asked to hide.
				new Handler().postDelayed(new Runnable() {
					public void run()
					{
						showClearHistoryDialog();
					}
				}, 150);


            }
        });


	}

	private void showClearHistoryDialog(){


		// Cancel only dismisses; Clear dismisses and then wipes the history.
		final SelectDialog.Builder builder = new SelectDialog.Builder(mContext);
		builder.setMessage(mContext.getResources().getString(R.string.clear_search_history_dialog))
				.setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
				.setPositiveBtn(mContext.getResources().getString(R.string.clear), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						clearSearchHistory();
					}
				})
				.onCreate().show();





	}

    /**
     * Empties both the persisted history and the adapter's list in place, then hides the panel.
     */
    private void clearSearchHistory(){


        searchHistorySp.clearHistory();
        historyAdapter.getHistoryData().clear();

        historyAdapter.refreshAdapter();
        rlSearchHistory.setVisibility(View.GONE);

    }

	/**
	 * Starts a fresh first-page search from the trimmed input; cnt is the page size. An empty
	 * input only shows a toast and releases isSearching.
	 */
	private void searchUser(Context mcontext ,int cnt ){

		messageIndex=1;
		if (!isSearching) {
			isSearching = true;
			String input = etInput.getText().toString().trim();
			if (StringUtils.isEmpty(input)) {
				ToastModel.showRed(mcontext, R.string.tip_activity_search_result_keyword_empty);
				isSearching = false;
			} else {
				keyword = input;
				// Makes any pending load-more reply stale before the old rows are cleared.
				searchSeq++;
				adapter.getDataList().clear();
				adapter.notifyDataSetChanged();
				emptyView.setVisibility(View.GONE);
				loadingView.showLoadingViewDelay();
				InputUtils.hide(etInput, mContext);
				// The reply goes to firstLoading, which replaces the list; the query is saved to
				// history before any reply arrives.
				userModel.searchUser(Global.getUserId(), input, messageIndex, cnt, firstLoading);

                //存入搜索历史

                searchHistorySp.addToSearchHistory(input);
                //隐藏搜索历史

                rlSearchHistory.setVisibility(View.GONE);
                sohunewsList.setVisibility(View.VISIBLE);
                lv.setVisibility(View.VISIBLE);


			}
		}

	}

	/**
	 * Like searchUser, but it keeps the current rows, the history and the view visibility, and
	 * lets the reply replace the list.
	 */
	private void  searchUserrReload(Context mcontext ,int cnt){

		messageIndex=1;
		if (!isSearching) {
			isSearching = true;
			String input = etInput.getText().toString().trim();
			if (StringUtils.isEmpty(input)) {
				ToastModel.showRed(mcontext, R.string.tip_activity_search_result_keyword_empty);
			} else {
				keyword = input;
				searchSeq++;
				userModel.searchUser(Global.getUserId(), input, messageIndex, cnt, firstLoading);
			}
		}
	}

	/**
	 * Requests the page after the loaded rows; count is the page size.
	 */
	private void addSearchUser(int count) {
		if (messageIndex >= 2) {


			// The page number comes from the loaded row count: 10 rows with count 10 ask for page
			// 2, and 20 rows ask for page 3.
			int pn = adapter.getDataList().size()/ count+1;
			// Captured so that a reply arriving after a newer search has started is ignored.
			final int seq = searchSeq;
			userModel.searchUser(Global.getUserId(), keyword, pn, count, new RequestCallBackListener<ApiBeans.SearchResult>() {
				@Override
				public void onResponse(ApiBeans.SearchResult bean, String rawString) {
					if (seq == searchSeq) {
						moreLoading.onResponse(bean, rawString);
					}
				}

				@Override
				public void onErrorResponse(Exception error) {
					if (seq == searchSeq) {
						moreLoading.onErrorResponse(error);
					}
				}
			});
		}
	}

	@Override
	public void onStop(){

		super.onStop();
	}

	@Override
	public void onDestroy() {

		// Done before the base class tears down; unregistering follows.
		SnsBiz.getIns().refreshAtUsers(mContext);
		super.onDestroy();
		EventHelper2.getDefault().unregister(this);
	}

	/**
	 * Handles first-page replies. A good reply with users replaces the list, records hasMore and
	 * moves messageIndex from 1 to 11, which enables load-more. A good reply with no users, or a
	 * failed status, empties the list; a failed status also shows a toast.
	 */
	RequestCallBackListener<ApiBeans.SearchResult> firstLoading = new RequestCallBackListener<ApiBeans.SearchResult>() {
		@Override
		public void onResponse(ApiBeans.SearchResult bean, String rawString) {
			if (bean.isStatusOk()) {
					if(CollectionUtils.isNotEmpty(bean.data.userList)) {
						adapter.setDataList(bean.data.userList);
				sohunewsList.setIfHasMore(RequestModel.isHasMore(bean.data.hasMore));
						messageIndex = messageIndex + pageSize;
						adapter.notifyDataSetChanged();
					} else if(adapter.getDataList() != null){
						adapter.getDataList().clear();
					}
				refreshEnd(true);
			} else {
				if(adapter.getDataList() != null){
					adapter.getDataList().clear();
				}
				ToastModel.showRed(mContext, R.string.tip_activity_search_result_fail);
				refreshEnd(false);
			}
			postPull(true);
			if (bean != null && bean.data != null) {
				String s = CollectionUtils.size(bean.data.userList) + "";
			}
		}

		@Override
		public void onErrorResponse(Exception error) {
			// A network error keeps the current rows, shows a toast and still releases isSearching
			// through postPull.
			ToastModel.showNetworkError(mContext);
			postPull(false);
			refreshEnd(false);
		}
	};

	/**
	 * Common end of every reply: sets the result title by whether rows exist (INVISIBLE keeps its
	 * layout space), hides the loading view, and releases isSearching so the next search can
	 * start.
	 */
	private void postPull(Boolean success) {
		if(adapter != null && CollectionUtils.isNotEmpty(adapter.dataList)){
			titleSearchResult.setVisibility(View.VISIBLE);
			sohunewsList.setPullToRefreshEnabled(false);
		}else{
			titleSearchResult.setVisibility(View.INVISIBLE);
			sohunewsList.setPullToRefreshEnabled(false);
		}
		loadingView.dismissLoadingView();
		isSearching = false;
		refreshEnd(success);
	}



	/**
	 * With no rows, shows the no-result text through the empty view; the update time is stamped
	 * only on success. Both the header refresh and the footer load are marked complete.
	 */
	private void  refreshEnd(Boolean success){
		if (adapter.getCount() == 0) {
			TextView tvEmpty= (TextView) emptyView.findViewById(R.id.tv_empty);
			tvEmpty.setText(mContext.getString(R.string.search_no_result));
			sohunewsList.setEmptyView(emptyView);
		}
		if(success) {
			sohunewsList.setLastUpdatedTime(new Date());
		}
		sohunewsList.OnRefreshComplete();
		sohunewsList.onFooterLoadComplete();
	}

	/**
	 * Appends a load-more page and updates hasMore; a failed status keeps the rows and shows a
	 * toast. The next page number depends on the row count, not on messageIndex.
	 */
	RequestCallBackListener<ApiBeans.SearchResult> moreLoading = new RequestCallBackListener<ApiBeans.SearchResult>() {

		@Override
		public void onResponse(ApiBeans.SearchResult bean, String rawString) {
			if (bean.isStatusOk()) {
				messageIndex = messageIndex + pageSize;
				adapter.addList(bean.data.userList);
				adapter.notifyDataSetChanged();
				sohunewsList.setIfHasMore(RequestModel.isHasMore(bean.data.hasMore));
			} else {
				ToastModel.showRed(mContext, R.string.tip_activity_search_result_fail);
			}
			postPull(true);
		}

		@Override
		public void onErrorResponse(Exception error) {
			ToastModel.showNetworkError(mContext);
			postPull(false);
		}
	};



	private void setEditTextListener(){
		final RelativeLayout rootView = (RelativeLayout)findViewById(R.id.root_view);
		// Runs on every layout pass of the root view to detect the soft keyboard by comparing the
		// root view's height with the visible window frame.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				//r will be populated with the coordinates of your view that area still visible.
				Rect r = new Rect();
				rootView.getWindowVisibleDisplayFrame(r);

				final int screenHeight = rootView.getRootView().getHeight();

				// r.bottom is the position above soft keypad or device button.
				// if keypad is shown, the r.bottom is smaller than that before.
				final int heightDifference = screenHeight - (r.bottom - r.top);
				LogUtils.e("diff", heightDifference);

				// A gap over a third of the root height counts as a keyboard. For example, height
				// 1920, frame top 60 and bottom 1060 give a gap of 920, over 640, so the bar gets
				// 920 minus the status bar height as bottom padding (860 if that is 60).
				if (heightDifference > screenHeight / 3) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// mStatusBarHeight is 0 until onWindowFocusChanged has run, so an
							// early keyboard uses the full gap.
							mControlBar.setPadding(0, 0, 0, heightDifference - mStatusBarHeight);

						}
					});

				} else {

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A smaller gap counts as no keyboard, and the padding is removed.
							mControlBar.setPadding(0, 0, 0, 0);
							//keyboard probably just became hidden
						}
					});


				}
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// Sizes are measured again each time the window gains focus; the status bar height is the
		// top of the visible frame.
		if(hasFocus){
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			mStatusBarHeight = frame.top;
			mScreenPhysicHeightPixels = metric.heightPixels;
			mScreenHeightForApp = mScreenPhysicHeightPixels - mStatusBarHeight;
			mControlBarHeight = mControlBar.getHeight();
			mHeaderHeight = mHeaderBar.getHeight();
			mEditTextHeight = etInput.getHeight();
		}
	}



    /**
     * Called by the history adapter; a blank item is ignored. The item goes into the input first
     * because searchUser reads the query from there.
     */
    @Override
    public void onClickHistoryItem(String username) {

        if (!TextUtils.isEmpty(username)){

            etInput.setText(username);
            searchUser(mContext,pageSize);
        }

    }

    @Override
    public void onHideHistory() {
        rlSearchHistory.setVisibility(View.GONE);
    }

	/**
	 * Only event types 1 and 3 change rows, and only the first row whose userId matches is updated
	 * before the loop stops. Any exception during the update is caught and ignored, leaving the
	 * list as it was.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserRelationMessageReceive(UserRelationEvent event){
		String uid = event.userId;
		switch (event.type){
			case 1:
				try{
					ArrayList<UserBriefing> userList = adapter.getDataList();
					if(StringUtils.isNotEmpty(uid) && CollectionUtils.isNotEmpty(userList)){
						for(UserBriefing userBean : userList){
							if(StringUtils.equals(userBean.userId, uid)){
								// Type 1 recomputes bilateral through UserRelation.getRelation
								// with 100, and only for a row where UserRelation.isICare is
								// false.
								if(!UserRelation.isICare(userBean.bilateral)){
									userBean.bilateral = UserRelation.getRelation(userBean.bilateral, 100);
									adapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
				}catch(Exception e){

				}
				break;
			case 3:
				try{
					ArrayList<UserBriefing> userList = adapter.getDataList();
					if(StringUtils.isNotEmpty(uid) && CollectionUtils.isNotEmpty(userList)){
						for(UserBriefing userBean : userList){
							if(StringUtils.equals(userBean.userId, uid)){
								// Type 3 recomputes bilateral with 101, and only for a row where
								// UserRelation.isICare is true.
								if(UserRelation.isICare(userBean.bilateral)){
									userBean.bilateral = UserRelation.getRelation(userBean.bilateral, 101);
									adapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
				}catch(Exception e){

				}
				break;
			default:
				break;
		}
	}
}
