/*
 * Shows one year's red packet records in a paged list. initData reads the year and header totals
 * from the intent, resets paging and requests the first page. After that, the scroll listener asks
 * for the next page whenever the last row comes into view, unless a load is running or the static
 * isLastPage flag is set. Each response appends rows to the adapter and moves listOffset forward.
 * The adapter reads isLastPage to decide whether a loading footer follows the rows. Login events
 * from EventHelper show or hide the login overlay, and a successful login runs initData again.
 */
package com.sohu.kan.controllers.newchat.ui.redpacket.recorddetail;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshRecycleView;
import com.sohu.kan.controllers.newchat.core.ChatBaseActivity;
import com.sohu.kan.controllers.newchat.ui.chatlogin.LoginView;
import com.sohu.kan.controllers.newchat.ui.redpacket.RedpacketRecordActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.sns_requests.request.exception.NoConnException;
import com.sohu.kan.views.SohuhyTitleBar;

public class RedpacketRecordDetailActivity extends ChatBaseActivity
		implements RedpacketRecordDetailAdapter.OnRecordDetailItemClickListener,EventListener {
	/**
	 * 按年查询红包记录时每次请求的数量
	 */
	public static final int LIST_LIMIT = 10;
	/**
	 * Pull-to-refresh wrapper; its inner RecyclerView, kept in recyclerView, gets the layout
	 * manager, adapter and scroll listener.
	 */
	private PullToRefreshRecycleView recordRecyclerView;
	private RecyclerView recyclerView;
	private RedpacketRecordDetailAdapter recordAdapter;
	private SohuhyTitleBar mHeaderLayout;
	/**
	 * Set only when the intent has a "year" extra; otherwise it stays null and is still passed to
	 * the request.
	 */
	private String year;
	/**是否是最后一页*/
	public static boolean isLastPage = false;
	private LinearLayoutManager linearLayoutManager;
	/**加载更多时查询的偏移量（根据查询条数而定）*/
	private int listOffset;
	/**
	 * True from the start of a request until its response or error arrives; the scroll listener
	 * checks it so that only one page load runs at a time.
	 */
	private boolean isLoading = false;
	private View faileLoadingView;
	private Button faileLoadingViewButton;
	private LoadingViewSns loadingView;
	private TextView mTextViewTitle;
	private LoginView mLoginView;

	@Override
	protected int getContentLayoutResources() {
		return R.layout.activity_redpacket_record_detail;
	}

	@Override
	protected void initUtils(){}

	@Override
	protected void initViews() {
		faileLoadingView = findViewById(R.id.newchat_sticker_detail_network_error_layout);
		faileLoadingViewButton = (Button) faileLoadingView.findViewById(R.id.layout_net_error_button);
		loadingView = (LoadingViewSns) findViewById(R.id.rl_loading_view);
		// The overlay stays up until the first response or error dismisses it.
		loadingView.showLoadingViewDelay();
		mTextViewTitle = findSpecificViewById(R.id.tv_title);
		recordRecyclerView = findSpecificViewById(R.id.record_recyclerview);
		recordAdapter = new RedpacketRecordDetailAdapter(this);
		recyclerView = recordRecyclerView.getRefreshableView();
		linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(linearLayoutManager);
		recordRecyclerView.setDefaultHeaderPadding();
		mHeaderLayout = (SohuhyTitleBar) findViewById(R.id.redpacket_header_bar);
		mHeaderLayout.setTitle(getResources().getString(R.string.redpacket_record_title));
		mHeaderLayout.setDefaultGoBackClickListener(this);
		recyclerView.setAdapter(recordAdapter);
		// Background colour follows the global skin: the light colour for the default theme, the
		// night colour for any other.
		if (ThemeUtility.Theme_Default == Global.skin) {
			recordRecyclerView.setBackgroundColor(getResources().getColor(R.color.bg_3_light));
		} else {
			recordRecyclerView.setBackgroundColor(getResources().getColor(R.color.bg_3_night));
		}
		// Pulling down to refresh is off, so new rows only come from the load-more path in the
		// scroll listener.
		recordRecyclerView.setPullToRefreshEnabled(false);

		// Wraps the included login layout; onEvent shows and hides it.
		mLoginView = new LoginView(this,findViewById(R.id.newchat_include_login));
	}

	@Override
	protected void initListeners() {
		recordAdapter.setOnRecordDetailItemClick(this);
		/**刷新缺省页图片的点击事件*/
		faileLoadingViewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingView.showLoadingViewDelay();
				ViewUtils.dismiss(faileLoadingView);
				// Retries with the current listOffset, so the page that failed is requested again
				// rather than starting over.
				getRecordDetailList(year, RedpacketRecordActivity.recordType, listOffset);
			}
		});
		/**上拉滑动监听事件，加载更多*/
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// The last visible position plus one equals the item count only when the final row
				// is on screen. For example, with 10 records and more pages left, the count is 12
				// and the footer at position 11 triggers the load.
				int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
				if (lastVisibleItem + 1 == recordAdapter.getItemCount()) {
					if (!isLoading && !isLastPage) {
						// getRecordDetailList sets isLoading before the request so repeated
						// onScrolled calls don't send duplicates. The response or error clears it.
						getRecordDetailList(year, RedpacketRecordActivity.recordType, listOffset);
					}
				}
			}
		});
		// Registered here and unregistered in onDestroy, so events stop reaching a destroyed
		// activity.
		registerEvent();
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getStringExtra("year") != null) {
				year = intent.getStringExtra("year");
			}
			// All three extras must be present; if any one is missing, the header shows zeros for
			// all three. If the intent is null, setTotalData is never called and the header fields
			// stay null.
			if (intent.getStringExtra("redpacketNumber") != null &&
					intent.getStringExtra("redpacketAccount") != null &&
					intent.getStringExtra("topNumber") != null) {
				recordAdapter.setTotalData(intent.getStringExtra("redpacketNumber"),
						intent.getStringExtra("redpacketAccount"),
						intent.getStringExtra("topNumber"));
			} else {
				/**若未传入基本数据，则默认置零*/
				recordAdapter.setTotalData("0","0","0");
			}
		}
		// isLastPage is static and outlives any one activity, so it must be cleared before the
		// first request, or the footer and paging would stay off.
		isLastPage = false;
		listOffset = 0;
		getRecordDetailList(year, RedpacketRecordActivity.recordType, listOffset);
	}

	@Override
	public void onRecordDetailItemClicked(String rpid) {
		ActivityModel.toRedpacketDetailActivity(this, rpid);
	}

	/**
	 * 按年份分页查询红包记录的接口（每页10条数据）
	 */
	public void getRecordDetailList(String year, String type, final int offset) {
		// Set before the request is sent, so scroll events that arrive while it is in flight don't
		// start a second load.
		isLoading = true;
		// The page size and offset are sent as strings; the type comes from
		// RedpacketRecordActivity.recordType.
		ApiRequest.getUserRedPacketDetail(year, type, String.valueOf(LIST_LIMIT),
				String.valueOf(offset),
				new RequestCallBackListener<ApiBeans.UserRedPacketDetailBean>() {
					@Override
					public void onResponse(ApiBeans.UserRedPacketDetailBean response, String errorMsg) {
						// With a success code, an empty page or a short page of 1 to 9 rows marks
						// the last page. A full page of 10 rows is appended and advances the
						// offset. A page longer than LIST_LIMIT matches no branch, so nothing is
						// appended.
						if (response.isOkForOtherTeamCode()) {
							loadingView.dismissLoadingView();
							isLoading = false;
							if(response.data.size() == 0){
								/*此次请求返回的记录为空*/
								isLastPage = true;
								// isLastPage is already true, so getItemCount no longer counts the
								// footer and now equals the footer's old index. For example, with
								// 20 records the count drops from 22 to 21, and position 21 is
								// reported as removed.
								recordAdapter.notifyItemRemoved(recordAdapter.getItemCount());
							} else if (response.data.size() > 0 && response.data.size() < LIST_LIMIT) {
								/*记录数据的数量大于0但小于10*/
								isLastPage = true;
								recordAdapter.addAll(response.data);
								recordAdapter.notifyItemRemoved(recordAdapter.getItemCount());
							} else if (response.data.size() == LIST_LIMIT) {
								/*全部正常*/
								recordAdapter.addAll(response.data);
								// The offset moves only after a full page; after two full pages it
								// is 20, so the next request starts at the 21st record.
								listOffset += LIST_LIMIT;
								recordAdapter.notifyDataSetChanged();
								recordAdapter.notifyItemRemoved(recordAdapter.getItemCount());
							}
						} else {
							// On a failure code the server message is shown, the loading overlay is
							// dismissed and isLoading is cleared so paging can try again.
							loadingView.dismissLoadingView();
							isLoading = false;
							ToastModel.showError(mActivity,response.msg);
						}
					}

					@Override
					public void onErrorResponse(Exception error) {
						// Any error shows the retry layout and ends the current load.
						isLoading = false;
						// The retry layout's button calls getRecordDetailList again with the same
						// offset.
						ViewUtils.show(faileLoadingView);
						loadingView.dismissLoadingView();
					}
				});
	}

	/**
	 * 监听登陆界面事件
	 */
	private void registerEvent(){
		// Listens for three login event codes, which onEvent handles.
		EventHelper.getInstance().register(this, true,
				3002,
				3003,
				3004
		);
	}

	@Override
	public void onEvent(int what, Object data) {
		switch (what){
			// After a successful login, the overlay hides and initData resets the offset to 0 and
			// reloads the first page.
			case 3002:{
				mLoginView.hide();
				/** 登录success之后，初始化里面接口的数据 */
				initData();
			}break;
			case 3003:{
				mLoginView.hideLoading();
			}break;
			case 3004:{
				// 如果该页面正在显示，则显示 登录界面
				if (isShowing){
					mLoginView.show();
				}
			}break;
		}

	}

	@Override
	public void onDestroy() {
		// Unregisters before the base class tears down, so EventHelper drops its reference to this
		// activity.
		EventHelper.getInstance().unRegister(this);
		super.onDestroy();
	}
}
