/*
 * Shows a pull-to-refresh list of users for one category, whose id and name arrive as intent
 * extras. The list is fetched in pages of ten through FolowModel, either replacing the list or
 * appending to it. The fields isDownloading, isRefresh and nextPageIndex are shared by the
 * pull-down, scroll-to-end and retry paths. Relation events received while the activity is
 * registered update the matching row in place.
 */
package com.sohu.kan.controllers.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.PushUserDetail;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.FolowModel;
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.AdapterForCategory;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.events.UserRelationEvent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public class PushUsersListAcivity extends BaseActivity {

	private Context mContext;
	private String categoryId;
	private RelativeLayout mRootView;
	private LoadingViewSns loadingView;
	private SohuhyTitleBar mHeader;
	private PullToRefreshListView sohunewsList;
	private Boolean isFollowChanged = false;
	private String name;
	private View faileLoadingView;
	private TextView tvEmpty;
	private Button faileLoadingViewButton;
	private ImageView ivNetError;
	private AdapterForCategory adapter;
	private View emptyView;
	private FolowModel model;
	/**
	 * Stays true from the start of a request until its callback runs, so only one page request is
	 * in flight at a time.
	 */
	private boolean isDownloading = false;
	/**
	 * When true, the next response replaces the adapter's data and attaches the adapter to the
	 * list; when false, it appends the rows.
	 */
	private boolean isRefresh = false;
	private String TAG = "PushUsersListAcivity";
	/**
	 * Taken from the server's page_index after each successful page, and used as the page number
	 * for the next scroll-triggered load.
	 */
	private int nextPageIndex = 1;
	private ListView lv;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		categoryId = getIntent().getStringExtra("categoryId");
		name = getIntent().getStringExtra("name");
		model = new FolowModel(mContext);
		setContentView(R.layout.activity_fans);

		mRootView = (RelativeLayout) findViewById(R.id.fans_root_view);
		DrawableModel.setDefaultBackground(mRootView);
		loadingView = (LoadingViewSns) findViewById(R.id.rl_loading_view);

		mHeader = (SohuhyTitleBar) findViewById(R.id.base_header_bar);
		mHeader.setDefaultGoBackClickListener(this);
		ThemeUtility.setDrawableBackground(mHeader, R.color.white, R.color.Blk_11_night);

		loadingView = (LoadingViewSns) findViewById(R.id.rl_loading_view);
		faileLoadingView = findViewById(R.id.layout_net_error);
		faileLoadingViewButton = (Button) faileLoadingView.findViewById(R.id.layout_net_error_button);
		ivNetError = (ImageView) findViewById(R.id.common_net_work_error_imageview);
		ThemeUtility.setImageViewSrc(ivNetError, R.drawable.net_error_icon, R.drawable.net_error_icon_night);
		emptyView = findViewById(R.id.layout_empty_view);
		tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);

		// 初始化控件
		initView();

		initListener();
		// The first load must run in replace mode, because the adapter is only set on the ListView
		// in that branch.
		isRefresh = true;
		loadingView.showLoadingViewDelay();
		getUsers(1, 10);
		EventHelper2.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		sohunewsList = (PullToRefreshListView) findViewById(R.id.fans_rel_list);
		sohunewsList.setFooterViewBackGround(R.drawable.Blk_9, R.drawable.Blk_9_night);
		lv = ((ListView) sohunewsList.getRefreshableView());
		lv.setScrollingCacheEnabled(false);
		sohunewsList.addHeaderlayout(mContext, lv);

		// The adapter is built here, but the ListView gets it only after the first successful
		// response that has a user list.
		adapter = new AdapterForCategory(mContext, name, pageThis, categoryId);
	}

	private void getUsers(int page, int size) {
		// A request is already running, so this call only closes the pull and footer indicators
		// and fetches nothing.
		if (isDownloading) {
			refreshEnd(false);
		} else {
			isDownloading = true;
			model.getCategoryDetailList(mContext, Global.getUserId(), categoryId, page, size, new RequestCallBackListener<ApiBeans.CategoryUserListDetail>() {
				@Override
				public void onResponse(ApiBeans.CategoryUserListDetail info, String origin) {
					try {
						if (info.isStatusOk()) {
							if (info.data.userList != null) {
								if (isRefresh) {
									adapter.setDataList(info.data.userList);
									lv.setAdapter(adapter);
								} else {
									adapter.addDataList(info.data.userList);
									adapter.notifyDataSetChanged();
								}
								nextPageIndex = info.data.page_index;
							}
							if (info.data != null)
								sohunewsList.setIfHasMore((!RequestModel.isHasMore(info.data.hasMore) && adapter.getCount() >= 5) ? false : true, 2);
							refreshEnd(true);
							sohunewsList.setHasMore(RequestModel.isHasMore(info.data.hasMore), 2);
						} else {
							if (isRefresh)
								ToastModel.showRefreshFail(mContext);
							else
								ToastModel.showLoadMoreError(mContext);
							refreshEnd(true);
						}
					} catch (Exception e) {
						refreshEnd(false);
					} finally {
						isDownloading = false;
						loadingView.dismissLoadingView();
						if (adapter != null && adapter.getCount() == 0) {
							setEmptyItemView();
						}
						refreshEnd(false);
					}
				}

				@Override
				public void onErrorResponse(Exception error) {
					// The full-screen failure layout appears only when nothing is loaded yet.
					// Otherwise the loaded rows stay visible and only the failure layout is
					// hidden.
					if (adapter != null && adapter.getCount() == 0) {
						sohunewsList.hideFooterView();
						faileLoadingView.setVisibility(View.VISIBLE);
						ViewUtils.dismiss(lv.getEmptyView());
					} else {
						faileLoadingView.setVisibility(View.GONE);
					}
					isDownloading = false;
					refreshEnd(false);
				}
			});
		}
	}

	private void initListener() {

		sohunewsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				// If a load is running, the mode is left unchanged. getUsers then just ends the
				// pull animation.
				if (!isDownloading)
					isRefresh = true;
				getUsers(1, 10);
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

				// This converts the last visible row to a position after the header rows, counted
				// from 1. For example, with one header and last visible position 10, it gives 10.
				int lastItemPosition = lv.getLastVisiblePosition() - lv.getHeaderViewsCount() + 1;

				// 仅在滚动停止且到达列表末尾附近时加载下一页
				if (!sohunewsList.isLoadingData() && sohunewsList.getIfHasMore() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// The next page is fetched when the last visible row is the final item or the
					// one just before it.
					if (lastItemPosition == lv.getAdapter().getCount() || lastItemPosition == lv.getAdapter().getCount() - 1) {
						sohunewsList.onFooterLoadStart();
						// This switches to append mode so the next page is added after the current
						// rows.
						isRefresh = false;
						getUsers(nextPageIndex, 10);
					}
				}
			}
		});
		// 失败重刷按钮监听
		faileLoadingViewButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadingView.showLoadingViewDelay();
				ViewUtils.dismiss(faileLoadingView);
				ViewUtils.dismiss(lv.getEmptyView());
				// The busy flag is reset so getUsers cannot refuse this retry. The retry reloads
				// page 1.
				isDownloading = false;
				getUsers(1, 10);
			}
		});
	}

	/**
	 * 设置EmpytView在空的情况下。伪失败处理。
	 */
	public void setEmptyItemView() {
		// The previous empty view is shown, then the replacement is given new text and registered.
		// The ListView then controls its visibility from the adapter's count.
		ViewUtils.show(lv.getEmptyView());
		emptyView.setVisibility(View.GONE);
		tvEmpty.setText(R.string.activity_fans_others_empty_message);
		lv.setEmptyView(emptyView);
		sohunewsList.hideFooterView();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Pending loading-view messages are removed before teardown, and the event subscription is
		// released after super.onDestroy.
		SnsBiz.getIns().refreshAtUsers(mContext);
		if (loadingView != null) {
			loadingView.removeAllMessages();
		}
		super.onDestroy();
		EventHelper2.getDefault().unregister(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Only a successful load updates the last-updated time. Both the pull-down header and the
	 * footer are always reset.
	 */
	private void refreshEnd(Boolean isSuccess) {
		loadingView.dismissLoadingView();
		if (isSuccess)
			sohunewsList.setLastUpdatedTime(new Date());
		sohunewsList.OnRefreshComplete();
		sohunewsList.onFooterLoadComplete();
	}

	/**
	 * This is delivered on the main thread, so the adapter data can be changed and redrawn
	 * directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserRelationMessageReceive(UserRelationEvent event) {
		String userId = event.userId;
		switch (event.type) {
		// Only the first row with this userId whose relation fails isICare is updated. The loop
		// stops after one change and one adapter refresh.
		case 1:
			try {
				ArrayList<PushUserDetail> list = this.adapter.getDataList();
				if (StringUtils.isNotEmpty(userId) && CollectionUtils.isNotEmpty(list))
					for (PushUserDetail userBean : list) {
						if (StringUtils.equals(userBean.userId, userId) && !UserRelation.isICare(userBean.bilateral)) {
							userBean.bilateral = UserRelation.getRelation(userBean.bilateral, 100);
							adapter.notifyDataSetChanged();
							break;
						}
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// This mirrors case 1, but updates the first matching row whose relation passes isICare,
		// using 101 instead of 100.
		case 3:
			try {
				ArrayList<PushUserDetail> list = this.adapter.getDataList();
				if (StringUtils.isNotEmpty(userId) && CollectionUtils.isNotEmpty(list))
					for (PushUserDetail userBean : list) {
						if (StringUtils.equals(userBean.userId, userId) && UserRelation.isICare(userBean.bilateral)) {
							userBean.bilateral = UserRelation.getRelation(userBean.bilateral, 101);
							adapter.notifyDataSetChanged();
							break;
						}
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
