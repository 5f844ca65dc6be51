/*
 * Shows the signed-in user's message notifications in a pull-to-refresh list, loaded through
 * MessageModel with the global user id and token. onCreate builds the views, registers the
 * listeners and starts a first load. Pull-down and the retry button repeat that load from the same
 * fixed start time. Scrolling to the end fetches ten more rows after the last row's createTime and
 * appends them. Each request callback ends in refreshEnd, which closes both the header and footer
 * loading states, and tapping a row opens a profile or a feed detail.
 */
package com.sohu.kan.controllers.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.MessageBean;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.MessageModel;
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.AdapterForMessageNotification;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.sns_requests.request.exception.NoConnException;
import com.sohu.snsbridge.StringUtils;

import java.util.Date;

public class MessageNotificationActivity extends BaseActivity {

    private PullToRefreshListView sohunewsList;
    private Context mContext;
    private ListView lv;
    private MessageModel model;
    /**
     * Holds the rows: refreshData replaces its list, loadMoreData appends to it, and its last row
     * supplies the paging time.
     */
    private AdapterForMessageNotification adapter;
    private View emptyView;
    private TextView tvEmpty;
    private LoadingViewSns loadingView;
    /**
     * Read from the "clear_message" intent extra; when true, the first onResume asks the server to
     * clear messages and then resets the flag, so later resumes do not repeat the call.
     */
    private boolean clearMsg;

    private View faileLoadingView;
    private Button faileLoadingViewButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        model = new MessageModel(mContext);
        self = this;

        setContentView(R.layout.activity_message);

        loadingView = (LoadingViewSns) findViewById(R.id.rl_loading_view);
        faileLoadingView = findViewById(R.id.layout_net_error);
        faileLoadingViewButton = (Button) faileLoadingView.findViewById(R.id.layout_net_error_button);

        setFullWidthBarView(R.id.base_footer_bar,R.layout.base_header_bar_left_image_go_back,null,null);
        getTitleView().setText(R.string.acitivty_message_notification_title);

        clearMsg = getIntent().getBooleanExtra("clear_message", false);

        sohunewsList = (PullToRefreshListView) findViewById(R.id.lv_messages);
        lv = sohunewsList.getRefreshableView();
        lv.setScrollingCacheEnabled(false);
        sohunewsList.setLoadingHeightForPrivateMessage();
        sohunewsList.addHeaderlayout(mContext, lv);

        adapter = new AdapterForMessageNotification(mContext);
        setEmptyView();
        setGoBack(getFullWidthBar().Left.layout, pageThis);
        loadingView.showLoadingViewDelay();
        // Dismisses the loading view when this delayed task finishes, whether or not the first
        // request has answered by then.
        AsyncTasker.delayedTask(5).setOnPostExecute(new AsyncTasker.OnPostExecute() {
            @Override
            public void onPostExecute(Object result) {
                loadingView.dismissLoadingView();
            }
        }).execute();
        initListener();
        // The first page uses the same fixed start time and count of ten as pull-down refresh and
        // the retry button.
        refreshData("3014-10-8 10:10:57.000", 10);
    }

    private void setEmptyView() {
        // Inflates a fresh empty view on each call and attaches it to the list, so the list shows
        // it whenever the adapter has no rows.
        emptyView = View.inflate(mContext, R.layout.activity_message_empty_view, null);
        tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText(mContext.getString(R.string.tip_empty_message));
        lv.setEmptyView(emptyView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (clearMsg) {
            model.clearMessage(Global.getUserId(), Global.getToken(), mContext);
            clearMsg = false;
        }
    }

    private void initListener() {
        sohunewsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh() {
                refreshData("3014-10-8 10:10:57.000", 10);
            }

            // Pull-up does nothing; more rows come from the scroll listener below.
            @Override
            public void onPullUpToRefresh() {

            }
        });

        sohunewsList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Position is the one-based index of the last visible data row, with header rows
                // excluded. For example, with one header and the last visible position at 10,
                // position is 10, so an adapter count of 10 or 11 starts a load.
                int position = lv.getLastVisiblePosition() - lv.getHeaderViewsCount() + 1;
                if (sohunewsList.isLoadingData() || !sohunewsList.getIfHasMore())
                    return;// 不在产生查询
                // Acts only once scrolling stops at the end of the list; the footer shows loading
                // until refreshEnd completes it.
                if (scrollState == SCROLL_STATE_IDLE && (position == lv.getAdapter().getCount() || position == lv.getAdapter().getCount() - 1)) {
                    sohunewsList.onFooterLoadStart();
                    loadMoreData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts the header row, so one is subtracted to index the
                // adapter's data list.
                MessageBean snsMessage = (MessageBean) adapter.getDataList().get(position - 1);
                if (snsMessage.getType() == MessageBean.FeedType.Care) {
                    // 关注类型
                    ActivityModel.toProfileActivity(mContext, snsMessage.userId, snsMessage.userName, snsMessage.avatar, pageThis);
                } else {
                    // Other messages open a detail page only when they carry a repost feed id, and
                    // rows without one do nothing. The new Feed takes its id, link content, user
                    // and type fields from the message.
                    if (StringUtils.isNotEmpty(snsMessage.repostFeedId)) {
                        Feed feed = new Feed();
                        feed.feedId = snsMessage.repostFeedId;
                        feed.linkContent = snsMessage.linkContent;
                        feed.userName = snsMessage.userName;
                        feed.feedType = snsMessage.feedType;
                        feed.avatar = snsMessage.avatar;
                        feed.userId = snsMessage.userId;
                        ActivityModel.toFeedDetailActivity(mContext, feed, snsMessage.userId, pageThis, false);
                    }
                }
            }
        });

        faileLoadingViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading view, hides the error layout and reloads from the fixed
                // start time.
                loadingView.showLoadingViewDelay();
                ViewUtils.dismiss(faileLoadingView);
                refreshData("3014-10-8 10:10:57.000", 10);
            }
        });
    }

    private String TAG = "MessageActivity";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i(TAG, "requestCode " + requestCode);
        // Request code 90 carries a "feedId" and a "messageItem" extra, and the latter is parsed
        // as the index of the row to remove. A non-numeric or out-of-range index throws, is only
        // printed, and leaves the list unchanged.
        if (requestCode == 90 && data != null) {
            String result = data.getExtras().getString("feedId");
            String messageItem = data.getExtras().getString("messageItem");
            if (!StringUtils.isEmpty(result) && !StringUtils.isEmpty(messageItem)) {
                try {
                    int i = Integer.parseInt(messageItem);
                    adapter.getDataList().remove(i);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refreshData(String timeStart, int num) {
        // Hides the empty view while loading; the finally block attaches a new one once a response
        // arrives.
        emptyView.setVisibility(View.GONE);
        model.getMessages(Global.getUserId(), Global.getToken(), timeStart, num, new RequestCallBackListener<ApiBeans.ApiMessageList>() {

            @Override
            public void onResponse(ApiBeans.ApiMessageList response, String url) {
                try {
                    // A successful page replaces all rows and sets the adapter on the list again.
                    // A non-ok status keeps the old rows and shows only a toast, yet still counts
                    // as success for refreshEnd.
                    if (response.isStatusOk() && response.data != null) {
                        sohunewsList.setIfHasMore(RequestModel.isHasMore(response.data.hasMore));
                        adapter.setDataList(MessageModel.getMessageCaredList(response.data.feedList));
                        lv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastModel.showRefreshFail(mContext);
                    }
                    refreshEnd(true);
                } catch (Exception e) {
                    refreshEnd(false);
                } finally {
                    setEmptyView();
                    loadingView.dismissLoadingView();
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                // Without a connection, the error layout appears only when no rows are shown, so
                // existing rows stay visible; other errors just attach the empty view.
                if (e != null && e instanceof NoConnException) {
                    ToastModel.showNetworkError(mContext);
                    if (adapter != null && adapter.getCount() == 0) {
                        faileLoadingView.setVisibility(View.VISIBLE);
                    } else {
                        faileLoadingView.setVisibility(View.GONE);
                    }
                } else {
                    setEmptyView();
                }
                loadingView.dismissLoadingView();
                refreshEnd(false);
            }
        });
    }

    private void loadMoreData() {
        // With no rows there is no last createTime to page from, so nothing is requested.
        if (adapter == null || CollectionUtils.isEmpty(adapter.getDataList())) {
            return;
        }
        // The last row's createTime is the cursor for the next ten rows, which are appended rather
        // than replacing the list.
        MessageBean msg = (MessageBean) adapter.getDataList().get(adapter.getDataListSize() - 1);
        model.getMessages(Global.getUserId(), Global.getToken(), msg.createTime, 10, new RequestCallBackListener<ApiBeans.ApiMessageList>() {

            @Override
            public void onResponse(ApiBeans.ApiMessageList response, String url) {
                try {
                    if (response.isStatusOk() && response.data != null) {
                        sohunewsList.setIfHasMore(RequestModel.isHasMore(response.data.hasMore));
                        adapter.addDataList(MessageModel.getMessageCaredList(response.data.feedList));
                    } else {
                        ToastModel.showLoadMoreError(mContext);
                    }
                    // A non-ok status shows the load-more toast but still ends with a time stamp;
                    // only a thrown exception ends without one.
                    refreshEnd(true);
                } catch (Exception e) {
                    refreshEnd(false);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                RequestModel.handleNetworkError(mContext, e);
                refreshEnd(false);
            }
        });
    }

    /**
     * Stamps the last-updated time only on success. It always completes both the pull-down header
     * and the load-more footer, since either one may have started the request.
     */
    private void refreshEnd(Boolean success) {
        if (success) {
            sohunewsList.setLastUpdatedTime(new Date());
        }
        sohunewsList.OnRefreshComplete();
        sohunewsList.onFooterLoadComplete();
    }
}
