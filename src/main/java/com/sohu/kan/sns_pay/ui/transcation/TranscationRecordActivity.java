/*
 * Shows the wallet's transaction history as a paged list, with pull-to-refresh, loading on scroll,
 * a floating month header and views for network errors and empty results. refreshData asks for the
 * page in the page field. Its callback replaces the list on page 1, appends on later pages and
 * then advances page. Because the adapter reads this same list object, notifyDataSetChanged is
 * enough to redraw. Tapping a record opens its detail screen and reports an analytics code chosen
 * from its bo_type and trade_type.
 */
package com.sohu.kan.sns_pay.ui.transcation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.TimeBasedPageBean;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiWalletAgent;
import com.sohu.kan.sns_pay.common.Verification;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.sns_requests.request.exception.NoConnException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TranscationRecordActivity extends BaseActivity {
	private static final String TAG = "TranscationRecordActivity";
	/** 上下文 */
	private Context context;
	/** 列表的每一项数据 */
	private List<ApiBeans.TranscationRecord.DataBean.TradeInfosBean> list = new ArrayList<ApiBeans.TranscationRecord.DataBean.TradeInfosBean>();
	/** LoadingView */
	private LoadingViewSns loadingView;
	/** 列表适配器 */
	private TransactionRecordAdapter adapter;
	/** listView */
	private ListView lv;
	/** 交易记录的LV */
	private PullToRefreshListView mTranscationList;
	private RelativeLayout mRootView;
	private View mHeader;
	private View emptyView;
	/** lv的头 */
	private View lvHeader;
	private TextView lvHeaderTextView;
	/** lv头上的竖线 */
	private TextView lvView;
	/** TimeBasedPageBean */
	private TimeBasedPageBean pageBean = new TimeBasedPageBean(
			20);
	/** 当前页数 */
	private int page = 1;
	/** 查询失败的View */
	private View faileLoadingView;
	private Button faileLoadingViewButton;
	/** 悬浮的题头布局 */
	private View transcationRecordHeader;
	/** 悬浮布局的textview */
	private TextView tvTranscationRecordHeaderTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_transcation_record);
		context = this;
		getBundles();
		initView();
		setTitleBar();
		initListView();
		initListener();
		// initData sets the adapter, so it runs after initListView has added the list headers.
		// initListener runs after initView because it uses the retry button found there.
		initData();
		initEvent();
	}

	/**
	 * 设置列表点击事件
	 */
	private void initEvent() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
			                        int position, long id) {
				try {
					// 列表前有两个头部
					if (position - 2 < list.size() && position - 2 >= 0) {

						// A record without an id opens no detail screen and reports no analytics
						// code.
						if (list.get(position - 2).id != null) {
							ActivityModel.toTranscationDetailActivity(
									context, list.get(position - 2).id);
							// Analytics codes by bo_type: 1 gives 3 for a refund, otherwise 2 for
							// income and 1 for expense. 2 gives 5, 3 gives 4, 4 gives 3 and 6
							// gives 6. 5 gives 8 for income and 7 for expense. Other values report
							// nothing.
							switch (list.get(position - 2).bo_type) {
								case 1:
									if (!TextUtils.isEmpty(
											list.get(position - 2)
													.refund_info)) {
										// 退款
										SnsBiWalletAgent.look_over_transaction_transaction_details_click(
												context, 3);
									} else {
										if (list
												.get(position - 2).trade_type == 1) {
											// 收入
											SnsBiWalletAgent.look_over_transaction_transaction_details_click(
													context, 2);
										} else if (list
												.get(position - 2).trade_type == 2) {
											// 支出
											SnsBiWalletAgent.look_over_transaction_transaction_details_click(
													context, 1);
										}
									}
									break;
								case 2:
									SnsBiWalletAgent.look_over_transaction_transaction_details_click(
											context, 5);

									break;
								case 3:
									SnsBiWalletAgent.look_over_transaction_transaction_details_click(
											context, 4);

									break;

								case 4:
									SnsBiWalletAgent.look_over_transaction_transaction_details_click(
											context, 3);

									break;
								case 5:
									if (list
											.get(position - 2).trade_type == 1) {
										// 收入
										SnsBiWalletAgent.look_over_transaction_transaction_details_click(
												context, 8);
									} else if (list
											.get(position - 2).trade_type == 2) {
										// 支出
										SnsBiWalletAgent.look_over_transaction_transaction_details_click(
												context, 7);
									}

									break;
								case 6:
									SnsBiWalletAgent.look_over_transaction_transaction_details_click(
											context, 6);
									break;

								default:
									break;
							}

						}
					}
				} catch (Exception e) {
				}
			}
		});
	}

	private void getBundles() {
	}

	/**
	 * 获取所有数据
	 */
	private void initData() {
		// Starting at page 1 makes the first response replace the list instead of adding to it.
		page = 1;
		adapter = new TransactionRecordAdapter(context, list);
		lv.setAdapter(adapter);
		refreshData();
	}

	private void initView() {
		transcationRecordHeader = findViewById(R.id.layout_transcation_record_header);
		tvTranscationRecordHeaderTime = (TextView) findViewById(R.id.tv_transcation_record_header_time);
		ThemeUtility.setDrawableBackground(tvTranscationRecordHeaderTime,
				R.color.Blk_9, R.color.Blk_9_night);

		ThemeUtility.setTextViewColor(tvTranscationRecordHeaderTime,
				R.color.Blk_5, R.color.Blk_5_night);
		loadingView = (LoadingViewSns) findViewById(R.id.rl_loading_view);
		faileLoadingView = findViewById(R.id.layout_net_error);
		faileLoadingViewButton = (Button) faileLoadingView
				.findViewById(R.id.layout_net_error_button);
		// The error view starts hidden and the loading view is shown. Both are dismissed by the
		// request callbacks.
		ViewUtils.dismiss(faileLoadingView);
		loadingView.showLoadingViewDelay();
		pageBean.setTimeSince("3014-10-8 10:10:57.000");
		emptyView = findViewById(R.id.layout_empty_view);
	}

	/**
	 * 设置标题
	 */
	private void setTitleBar() {
		getTitleView().setText(R.string.sns_wallet_transcation_record);
	}

	/**
	 * listview相关
	 */
	private void initListView() {
		mRootView = (RelativeLayout) findViewById(R.id.transcation_record_root_view);
		DrawableModel.setDefaultBackground(mRootView);
		mTranscationList = (PullToRefreshListView) findViewById(R.id.transcation_record_list);

		// Hides the pull header's spinner and text, so pulling shows no default label.
		mTranscationList.getHeadLayout().getLoadingView()
				.setVisibility(View.INVISIBLE);
		// 隐藏下拉刷新的文字
		mTranscationList.getHeadLayout().getHeaderTextView()
				.setVisibility(View.INVISIBLE);
		mHeader = findViewById(R.id.base_header_bar);
		ThemeUtility.setDrawableBackground(mHeader, R.color.Blk_11,
				R.color.Blk_11_night);
		mTranscationList.setFooterViewBackGround(R.drawable.Blk_9,
				R.drawable.Blk_9_night);
		// lv is the inner ListView. Headers, the adapter, scroll positions and clicks all work on
		// it rather than on the pull-to-refresh wrapper.
		lv = mTranscationList.getRefreshableView();
		lv.setScrollingCacheEnabled(false);

		mTranscationList.addHeaderlayout(mContext, lv);
		// 通过addHeaderView添加日期头部
		lvHeader = View.inflate(this, R.layout.layout_transcation_record_header, null);
		lvHeaderTextView = (TextView) lvHeader.findViewById(R.id.tv_transcation_record_header_time);
		lvView = (TextView) lvHeader.findViewById(R.id.lv_view);
		ThemeUtility.setDrawableBackground(lvView, R.color.Blk_11,
				R.color.Blk_11_night);
		lvView = (TextView) lvHeader.findViewById(R.id.lv_view);
		ThemeUtility.setDrawableBackground(lvView, R.color.Blk_11,
				R.color.Blk_11_night);
		ThemeUtility.setTextViewColor(lvHeaderTextView,
				R.color.Blk_5, R.color.Blk_5_night);
		ThemeUtility.setDrawableBackground(lvHeaderTextView, R.color.Blk_9,
				R.color.Blk_9_night);
		// This in-list date header shows the month of the first record while the list is at the
		// top. The floating header takes over once it scrolls away.
		lv.addHeaderView(lvHeader);
	}

	/**
	 * 设置监听
	 */
	private void initListener() {
		mTranscationList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
					@Override
					public void onPullDownToRefresh() {
						// A pull-down resets the footer and sets page back to 1, so the response
						// rebuilds the list from the start.
						mTranscationList.resetFooter();
						pageBean.setTimeSince("3014-10-8 10:10:57.000");
						page = 1;
						refreshData();
					}

					@Override
					public void onPullUpToRefresh() {
					}
				});

		mTranscationList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 满足可以加载更多
				int position = lv.getLastVisiblePosition()
						- lv.getHeaderViewsCount() + 1;
				// Loading starts only when no request is running, more pages exist and scrolling
				// has stopped. The position must also equal the adapter count or the count minus
				// 2. For example, a count of 22 and a position of 20 starts the next page.
				if (!mTranscationList.isLoadingData()
						&& mTranscationList.getIfHasMore()) {
					// 停止滑动
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						if (position == lv.getAdapter()
								.getCount()
								|| position == lv
								.getAdapter().getCount() - 2) {
							// The footer shows its loading state first. refreshEnd clears it when
							// the request finishes.
							mTranscationList
									.onFooterLoadStart();
							refreshData();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
			                     int visibleItemCount, int totalItemCount) {
				// Once the top rows have scrolled away, the floating header shows the month of the
				// first visible record. The index is clamped into the list, so firstVisibleItem 5
				// with 2 headers reads record 3.
				if (firstVisibleItem > 0) {
					transcationRecordHeader.setVisibility(View.VISIBLE);
					if (list != null) {
						if (list.size() != 0) {
							int index = Math.max(0, Math.min(firstVisibleItem - lv.getHeaderViewsCount(), list.size() - 1));
							tvTranscationRecordHeaderTime
									.setText(TimeFormatUtil.formatTimeStrtoTransationYYMM(list.get(index).create_time));
						}
					}
				} else {
					// At the top the floating header is hidden. firstVisibleItem is 0 in this
					// branch, so the in-list header shows the first record's month.
					transcationRecordHeader.setVisibility(View.GONE);
					lvView.setVisibility(View.VISIBLE);
					if (list != null) {
						if (list.size() != 0) {
							lvHeaderTextView
									.setText(TimeFormatUtil.formatTimeStrtoTransationYYMM(list.get(firstVisibleItem).create_time));
						}
					}
				}
			}
		});
		faileLoadingViewButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.layout_net_error_button:
				// Retry shows the loading view, hides the error and empty views and asks again for
				// the same page, since page did not advance after the failure.
				loadingView.showLoadingViewDelay();
				ViewUtils.dismiss(faileLoadingView);
				ViewUtils.dismiss(lv.getEmptyView());
				refreshData();
				break;
		}
	}

	/**
	 * 获取交易列表
	 */
	private void refreshData() {
		ApiRequest.walletGetTradeList(page, new RequestCallBackListener<ApiBeans.TranscationRecord>() {

			@Override
			public void onResponse(ApiBeans.TranscationRecord response, String requestUrl) {
				// The loading view is dismissed and both refresh indicators are ended on every
				// response, even a null or unsuccessful one.
				loadingView.dismissLoadingView();
				refreshEnd(true);
				if (response == null) {
				} else {
					if (Verification.isSuccess(response)) {
						if (response.data == null) {

						} else {
							// Page 1 replaces the records and later pages append to them. This
							// works because page is only 1 on first load or after a pull-down.
							if (page == 1) {
								list.clear();
								list.addAll(response.data.trade_infos);
							} else {
								list.addAll(response.data.trade_infos);
							}
							// A has_next of 1 or 0 sets the more-pages flag. Any other value keeps
							// the previous flag.
							if (1 == response.data.has_next) {
								mTranscationList.setIfHasMore(true);
							} else if (response.data.has_next == 0) {
								mTranscationList.setIfHasMore(false);
							}
							// With no records the empty view is attached, which ListView shows
							// while the adapter is empty. Otherwise the date header is shown again
							// after an earlier error may have hidden it.
							if (list == null || list.size() == 0) {
								lv.setEmptyView(emptyView);
							} else {
								ViewUtils.show(lvHeader);
							}
							// page advances only here, so a failed or empty response leaves the
							// same page to be requested again.
							page++;
							adapter.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void onErrorResponse(Exception error) {
				loadingView.dismissLoadingView();
				// With no connection, the full error view appears only if nothing has loaded yet.
				// If records are already shown, they stay and the error view is hidden. Other
				// errors attach the empty view.
				if (error != null && error instanceof NoConnException) {
					// 网络异常
					if (adapter != null && adapter.getCount() == 0) {
						faileLoadingView.setVisibility(View.VISIBLE);
						ViewUtils.dismiss(lvHeader);
						ViewUtils.dismiss(lv.getEmptyView());
					} else {
						ViewUtils.show(lvHeader);
						faileLoadingView.setVisibility(View.GONE);
					}
				} else {
					lv.setEmptyView(emptyView);
				}
				// Passing false ends both indicators without updating the last-updated time.
				refreshEnd(false);
			}
		});
	}

	/**
	 * Only a response updates the last-updated time. The pull header and footer are completed in
	 * both cases, so neither spinner keeps running.
	 */
	private void refreshEnd(Boolean success) {
		if (success) {
			mTranscationList.setLastUpdatedTime(new Date());
		}
		mTranscationList.OnRefreshComplete();
		mTranscationList.onFooterLoadComplete();
	}

	@Override
	protected void onDestroy() {
		if (loadingView != null) {
			// Clears messages still pending in the loading view, such as a delayed show, before
			// the activity is destroyed.
			loadingView.removeAllMessages();
		}
		super.onDestroy();
	}
}
