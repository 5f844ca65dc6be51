/*
 * Shows the paged list of users that one profile user follows, taking the profile id from the
 * launching intent and fetching pages from ICareModel. The first page is requested with a fixed
 * far-future timestamp and replaces the adapter's data; later pages are requested with the
 * createTime of the last row and appended. Pull-down reloads the first page, and scrolling to the
 * bottom while the list reports more data loads the next one. The activity registers on
 * EventHelper2 in onCreate and unregisters in onDestroy, updating rows in place when
 * UserRelationEvent messages arrive.
 */
package com.sohu.kan.controllers.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.TimeBasedPageBean;
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.ICare;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.ICareModel;
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.AdapterForFollowedList;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.events.UserRelationEvent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPFans;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.sns_requests.request.exception.NoConnException;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/***
 * profile follow 页面
 * 
 */
public class ICareActivity extends BaseActivity {
	private PullToRefreshListView sohunewsList;
	private RelativeLayout mRootView;
	private LoadingBarSns loadingBarSns;
	private ListView lv;
	private AdapterForFollowedList adapter;
	private boolean isFollowChanged = false;
	private Context context;
	private SnsBiPages pageThis;
	private SohuhyTitleBar titleBar;
	private LoadingViewSns loadingView;
	private String TAG = "ICareActivity";
	private View faileLoadingView;
	/**
	 * Holds the page size and the first-page time cursor; timeSince is only ever set to the
	 * default timestamp, so each first-page load asks for the newest entries.
	 */
	private TimeBasedPageBean pageBean ;
	private View emptyView;
	/**
	 * Created in onCreate and shared by both the first-page and the next-page requests.
	 */
	private ICareModel model ;
	
	private String profileUserId;
	
	public ICareActivity(){
		// Every request, first page or next page, asks for 20 users.
		pageBean = new TimeBasedPageBean(20);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		profileUserId = intent.getStringExtra("profile_user_id");
		if (StringUtils.isEmpty(profileUserId)) {
			goBack();
		}
		model = new ICareModel(this);
		context = this;
		setContentView(R.layout.activity_i_care);
		loadingView = (LoadingViewSns) findViewById(R.id.rl_loading_view);
		faileLoadingView = findViewById(R.id.layout_net_error);
		faileLoadingView.findViewById(R.id.layout_net_error_button).setOnClickListener(this);
		ViewUtils.dismiss(faileLoadingView);
		setTitleBar();
		// setTitleBar runs before the adapter is built because it chooses pageThis, which the
		// adapter receives in its constructor.
		initUi();
		adapter = new AdapterForFollowedList(context, profileUserId, pageThis);
		
		//默认值，返回最新的列表 
		pageBean.setTimeSince("3014-10-8 10:10:57.000");
		emptyView = this.findViewById(R.id.layout_empty_view);
		loadingView.showLoadingViewDelay();
		refreshData(pageBean.getTimeSince(), pageBean.getPageSize());
		EventHelper2.getDefault().register(this);
	}
	
	/**
	 * 设置titlebar
	 */
	private void setTitleBar() {
		 titleBar = (SohuhyTitleBar)findViewById(R.id.base_header_bar);
		 titleBar.setTitle(getString(R.string.care_title));
		 titleBar.setDefaultGoBackClickListener(this);
		if(Global.isLoggedUser(profileUserId)){
			pageThis = SnsBiPages.HomeLineFollow;
		}else{
			pageThis = SnsBiPages.ProfileFollow;
		}
	}

	@Override
	protected void updatePage() {
		super.updatePage();
		if(Global.isLoggedUser(profileUserId)){
			Global.mixPanelPage = SnsBiPages.HomeLineFollow;
		}else{
			Global.mixPanelPage = SnsBiPages.ProfileFollow;
		}
	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void initUi() {
		mRootView = (RelativeLayout) findViewById(R.id.i_care_root_view);
		DrawableModel.setDefaultBackground(mRootView);
		sohunewsList = (PullToRefreshListView) findViewById(R.id.icare_list);
		sohunewsList.setFooterViewBackGround(R.drawable.Blk_9,R.drawable.Blk_9_night);
		lv = sohunewsList.getRefreshableView();
		lv.setScrollingCacheEnabled(false);
		sohunewsList.addHeaderlayout(mContext, lv);
		initListener();
	}

	/**
	 * 加载数据
	 */
	private void refreshData(String createTime, final int pageSize) {
		
		model.getIcareUserList(context, Global.getUserId(), profileUserId, createTime, pageSize, new RequestCallBackListener<ApiBeans.ICarePerson>() {

			@Override
			public void onResponse(ApiBeans.ICarePerson response, String msg) {
				LogUtils.d(TAG, "---onResponse---");
				try {
					// A response with a null data or userList falls to the generic failure toast
					// even when the status is OK.
					if ( response.isStatusOk() && response.data != null && response.data.userList != null) {
						
						LogUtils.d(TAG, "response.status: " + response.status);
						ViewUtils.dismiss(faileLoadingView);
						// Null entries and entries without a userId are dropped before the list
						// reaches the adapter, so every row has an id.
						Iterator<ICare> iters = response.data.userList.iterator();
						while(iters.hasNext()){
							ICare item = iters.next();
							if(item == null || StringUtils.isEmpty(item.userId)){
								iters.remove();
							}
						}
						LogUtils.e("==data haseMore==",response.data.hasMore+"");
						LogUtils.e("==sohunewsList haseMore==",sohunewsList.hasMore+"");
						adapter.setDataList(response.data.userList);
						
						lv.setAdapter(adapter);
						if(lv.getCount()>0){
							lv.setSelection(0);
						}
						// More pages are enabled only if the server says so and a full page came
						// back: with pageSize 20, 20 rows plus hasMore enables it, while 12 rows
						// disables it. The second argument is 2 when the adapter holds at least 15
						// rows, otherwise 0.
						sohunewsList.setIfHasMore(RequestModel.isHasMore(response.data.hasMore)&&(response.data.userList.size() >= pageSize), adapter.getCount()>=15?2:0);
						refreshEnd(true);
						sohunewsList.setHasMore(RequestModel.isHasMore(response.data.hasMore),2);
					}else if(response.status == 308005){
						LogUtils.d(TAG, "Constant.NO_PERMISSION_TO_KNOW_CARE_LIST: " + 308005);
						LogUtils.d(TAG, "response.status: " + response.status);
						sohunewsList.setIfHasMore(RequestModel.isHasMore(0),2);
						adapter.setDataList(new ArrayList<ICare>());
						lv.setAdapter(adapter);
						refreshEnd(true);
					} else {
						ToastModel.showRefreshFail(mContext);
						refreshEnd(true);
					}
				} catch (Exception e) {
					refreshEnd(false);
					SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
				}finally{
					// Listeners are bound again after every first-page response, whatever the
					// outcome, and the empty view is set up each time so a zero-row list shows it.
					initListener();
					loadingView.dismissLoadingView();
					setEmptyView();
					if(response.status == 308005){
						showNoPermission();
					}
				}
			}

			@Override
			public void onErrorResponse(Exception ex) {
				LogUtils.d(TAG, "---onFailure---");
				// A missing connection shows the retry view only when nothing is listed yet; with
				// rows already shown it keeps them and hides that view.
				if (ex != null && ex instanceof NoConnException) {
					if(adapter!=null && adapter.getCount() == 0){
						setFailLoadingView();
					}else{
						ViewUtils.dismiss(faileLoadingView);
					}
				} else {
					ToastModel.showRefreshFail(mContext);
					setEmptyView();;
				}
				loadingView.dismissLoadingView();
				refreshEnd(false);
			
				
			}
		});
	}
	
	/**
	 * Picks the empty-list text by whether the profile belongs to the logged-in user, applies the
	 * light or night icon, and hides the footer so no load-more row shows under an empty list.
	 */
	private void setEmptyView(){
		ViewUtils.show(lv.getEmptyView());
		TextView tvText = (TextView) emptyView.findViewById(R.id.tv_fans_empty);
		if(Global.isLoggedUser(profileUserId)){
			tvText.setText(getResources().getString(R.string.tip_empty_follower));
		}else{
			tvText.setText(getResources().getString(R.string.tip_other_empty_follower));
		}
		ImageView ivIcon = (ImageView)emptyView.findViewById(R.id.iv_icon);
		ThemeUtility.setImageViewSrc(ivIcon, R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);
		lv.setEmptyView(emptyView);
		sohunewsList.hideFooterView();
	}
	
	/**
	 * Same as setEmptyView but with the no-permission text and without changing the icon.
	 */
	private void showNoPermission() {
		ViewUtils.show(lv.getEmptyView());
		TextView tvText = (TextView) emptyView.findViewById(R.id.tv_fans_empty);
		tvText.setText(getResources().getString(R.string.no_permission_to_know_care_lise));
		lv.setEmptyView(emptyView);
		sohunewsList.hideFooterView();
	}
	
	/**
	 * Shows the retry layout in place of the empty view, so only one of the two is visible.
	 */
	private void setFailLoadingView(){
		if(faileLoadingView!=null){
			sohunewsList.hideFooterView();
			ViewUtils.show(faileLoadingView);
			ViewUtils.dismiss(lv.getEmptyView());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
                case R.id.layout_net_error_button:
                	ViewUtils.dismiss(faileLoadingView);
                	loadingView.showLoadingViewDelay();
                	// Retry reloads the first page with the same cursor used in onCreate.
                	refreshData(pageBean.getTimeSince(), pageBean.getPageSize());
				break;
			default:
				break;
		}
	}

	
	/**
	 * 增加数据
	 */
	private void addICareData(Context context,final int pageSize) {
		
		// The next page is requested from the createTime of the last row; with an empty list no
		// request is sent.
		if(CollectionUtils.size(adapter.getDataList()) > 0){
			ICare ic = adapter.getDataList().get(adapter.getDataListSize()-1); //因为返回的最新的按时间倒序排列
			model.getIcareUserList(context, Global.getUserId(), profileUserId, ic.createTime, pageSize, new RequestCallBackListener<ApiBeans.ICarePerson>() {

				@Override
				public void onResponse(ApiBeans.ICarePerson response, String msg) {
					if (response.isStatusOk() && response.data != null && response.data.userList != null) {
						Iterator<ICare> iters = response.data.userList.iterator();
						while(iters.hasNext()){
							ICare item = iters.next();
							if(item == null || StringUtils.isEmpty(item.userId)){
								iters.remove();
							}
						}
						adapter.addDataList(response.data.userList);
						// New rows are appended and the adapter is notified rather than re-set, so
						// the scroll position is kept.
						adapter.notifyDataSetChanged();
						sohunewsList.setIfHasMore(RequestModel.isHasMore(response.data.hasMore)&&(response.data.userList.size() >= pageSize), adapter.getCount()>=15?2:0);
						sohunewsList.onFooterLoadComplete();
						sohunewsList.setHasMore(RequestModel.isHasMore(response.data.hasMore),2);
						
					} else {
						ToastModel.showRefreshFail(mContext);
						sohunewsList.onFooterLoadComplete();
					}
				}
				
				@Override
				public void onErrorResponse(Exception ex) {
					if (ex != null && ex instanceof NoConnException) {
						ToastModel.showNetworkError(mContext);
					} else {
						ToastModel.showRefreshFail(mContext);
					}
					// A failed next-page request also ends the pull-down state through refreshEnd,
					// not only the footer.
					refreshEnd(false);
				}
				
			});
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 绑定刷新与滚动监听
	 */
	private void initListener() {
		sohunewsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				// Pull-down resets the footer, goes back to the default cursor and reloads from
				// the top; the offline toast is extra feedback, since the request is still sent.
				sohunewsList.resetFooter();
				pageBean.setTimeSince("3014-10-8 10:10:57.000"); 
				refreshData(pageBean.getTimeSince(), pageBean.getPageSize());
				if(!NetworkUtils.isConnect(mContext)){
					ToastModel.showNetworkError(mContext);
				}

			}

			@Override
			public void onPullUpToRefresh() {

			}

		});

		sohunewsList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Converts the last visible position into a 1-based data row count: last visible
				// 21 with one header gives 21.
				int position = lv.getLastVisiblePosition() - lv.getHeaderViewsCount()+1;
				
				// Skips while a footer load is running, so one scroll cannot start a second
				// next-page request.
				if (sohunewsList.isLoadingData())  
					return;
				
				// Loads more only when scrolling has stopped (state 0 is SCROLL_STATE_IDLE) and
				// the last or second-to-last adapter position is reached.
				if (sohunewsList.getIfHasMore() && scrollState==0 && (position == lv.getAdapter().getCount() || position == (lv.getAdapter().getCount() - 1)) ) 
				{
					sohunewsList.onFooterLoadStart();
					addICareData(context, pageBean.getPageSize());
				}
			}
		});
		
	}
	

	/**
	 * The last-updated time is stamped only on success; both the header and the footer spinners
	 * are stopped either way.
	 */
	private void refreshEnd(Boolean success) {
		if (success) {
			sohunewsList.setLastUpdatedTime(new Date());
		}
		sohunewsList.OnRefreshComplete();
		sohunewsList.onFooterLoadComplete();;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stops pending loading-view messages so none run after the activity is gone.
		SnsBiz.getIns().refreshAtUsers(mContext);
		if (null != loadingView) {
			loadingView.removeAllMessages();
		}
		super.onDestroy();
		// Pairs with the register call in onCreate, so events stop reaching this activity once it
		// is destroyed.
		EventHelper2.getDefault().unregister(this);
	}

	/**
	 * Runs on the main thread because it changes adapter data and notifies the list.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserRelationMessageReceive(UserRelationEvent event) {
		String userId = event.userId;
		SnsMPFans.onUserRelationMessageReceive(event.userId,event.type,SnsMPAgent.getCallerStackTraceElement());
		switch (event.type) {
		// Type 1 recomputes the relation, using 100, on the first row with that id that is not
		// already marked as cared for, and stops after that row.
		case 1: {
			try {
				// 这里有可能关注了，有可能取消了
				ArrayList<ICare> users = adapter.getDataList();
				if (StringUtils.isNotEmpty(userId) && CollectionUtils.isNotEmpty(users)) {
					for (UserBriefing userBean : users) {
						// 如果是关注列表的
						if (StringUtils.equals(userBean.userId, userId) && !UserRelation.isICare(userBean.bilateral)) {
							userBean.bilateral = UserRelation.getRelation(userBean.bilateral, 100);
							adapter.notifyDataSetChanged();
							break;
						}

					}
				}
			} catch (Exception e) {
				SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
			}
		}
			break;
		// Type 3 looks for the matching row that is marked as cared for. On the logged-in user's
		// own list the row is removed; on another profile it stays and its relation is recomputed
		// with 101.
		case 3: {
			try {
				ArrayList<ICare> users = adapter.getDataList();
				// 这里有可能关注了，有可能取消了
				if (StringUtils.isNotEmpty(userId) && CollectionUtils.isNotEmpty(users)) {
					for (int i = 0; i < users.size(); i++) {
						final UserBriefing userBean = users.get(i);
						if (userBean == null)
							continue;
						// 如果是关注列表的
						if (StringUtils.equals(userBean.userId, userId) && UserRelation.isICare(userBean.bilateral)) {
							if (StringUtils.isNotEmpty(profileUserId) && true == Global.isLoggedUser(profileUserId)) {
								// Removing inside the indexed loop is followed at once by break,
								// so the shifted indices are never read.
								users.remove(userBean);
							}else{
								userBean.bilateral = UserRelation.getRelation(userBean.bilateral, 101);
							}
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}
			} catch (Exception e) {
				SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
			}
		}
			break;
		}

	}

}
