/*
 * Shows a pull-to-refresh list of recommended users, loaded through
 * ApiRequest.getGuessYouLickList, ten per page, with the query map passed in the launching Intent.
 * onCreate reads the map, builds the views, starts the refresh spinner and loads page 1. A
 * pull-down reloads page 1 and replaces the adapter's list. Scrolling to the bottom while the
 * server reports more data loads the next page and appends it, and both load paths share
 * page_index. Relation changes arrive as UserRelationEvent through EventHelper2 or as messages on
 * mHandler, and both rewrite the bilateral field of matching users in the adapter's list and
 * redraw it.
 */
package com.sohu.kan.controllers.guessyouknow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.modle.RecommendUser;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.events.UserRelationEvent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class GuessYouKnowListActivity extends BaseActivity {
    private final static String TAG = GuessYouKnowListActivity.class.getSimpleName();
    private PullToRefreshListView mPullDownView;
    private ListView mListView;
    private GuessYouKnowListAdapter adapter;
    //下拉刷新页面为空时显示的view
    private View mListEmptyView;
    //数据加载失败时屏幕覆盖的view
    private View mFaileLoadingView;
    //数据加载失败时屏幕覆盖的button
    private Button mFaileLoadingViewButton;
    /**
     * Request parameters taken from the Intent's "HashMap" extra and sent unchanged with every
     * page request.
     */
    private HashMap<String, String> mHashMap = null;
    //当前页码
    private int page_index = 1;

    @Override
    public void onCreate(Bundle saveInstance) {
        // Order matters here: initData sets mHashMap before any request is sent, and initUI must
        // run before showPullToRefresh, which does nothing while mPullDownView is still null.
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_feed_repost_list);
        initData();
        initUI();
        showPullToRefresh();
        asyncNetRepostListData(mContext, mHashMap);
        EventHelper2.getDefault().register(this);
    }

    private void initUI() {
        getTitleView().setText("列表");
        setFullWidthBarView(R.id.base_footer_bar, R.layout.base_header_bar_left_image_go_back, null, null);
        //返回
        setGoBack(getFullWidthBar().Left.layout);

        mListEmptyView = findViewById(R.id.layout_empty_view);
        ((TextView) mListEmptyView.findViewById(R.id.tv_empty)).setText("暂无数据");
        mFaileLoadingView = findViewById(R.id.layout_net_error);
        mFaileLoadingViewButton = (Button) mFaileLoadingView.findViewById(R.id.layout_net_error_button);
        mFaileLoadingViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry happens only when connected; otherwise the error view stays up and the tap
                // does nothing.
                if (NetworkUtils.isConnect(mContext)) {
                    ViewUtils.dismiss(mFaileLoadingView);
                    asyncNetRepostListData(mContext, mHashMap);
                }
            }
        });

        mPullDownView = (PullToRefreshListView) findViewById(R.id.top_feed_list);
        mListView = mPullDownView.getRefreshableView();
        mListView.setScrollingCacheEnabled(false);
        mPullDownView.addHeaderlayout(mContext, mListView);

        // Pull-down always reloads from page 1; pull-up does nothing because paging is driven by
        // the scroll listener below.
        mPullDownView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                asyncNetRepostListData(mContext, mHashMap);
            }

            @Override
            public void onPullUpToRefresh() {
            }
        });

        mPullDownView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absl, int nScrollState) {
                //到底判读
                int newpos = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount() + 1;
                // newpos turns the last visible position into a 1-based row count that excludes
                // headers. The next page loads only when all of these hold: scrolling has stopped,
                // no load is running, the server reported more data, and newpos equals the adapter
                // count or one less. So reaching the last or the second-to-last row starts the
                // load.
                if (!mPullDownView.isLoadingData() && mPullDownView.getIfHasMore() && nScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (newpos == mListView.getAdapter().getCount() || newpos == mListView.getAdapter().getCount() - 1)) {
                    // The footer is marked as loading before the request; updateAddUI ends it
                    // through onRefreshEnd.
                    mPullDownView.onFooterLoadStart();
                    asyncNetRepostAddList(mContext, mHashMap);
                }
            }

            @Override
            public void onScroll(AbsListView absl, int i, int j, int k) {
            }
        });

        // The adapter starts empty, and rows appear once the first response fills topFeedList.
        adapter = new GuessYouKnowListAdapter(mContext);
        mListView.setAdapter(adapter);
    }

    private void initData() {
        LogUtils.d(TAG, "---initData---");
        Intent intent = getIntent();
        // getExtras() is used without a check, so the Intent must carry extras; a missing
        // "HashMap" entry finishes the screen through ActivityModel.finishBack and leaves mHashMap
        // null.
        Serializable serializable = intent.getExtras().getSerializable("HashMap");
        if (serializable != null) {
            mHashMap = (HashMap<String, String>) serializable;
        } else {
            ActivityModel.finishBack(mContext);
        }
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
        //清空所有监听事件
        EventHelper2.getDefault().unregister(this);
        // Pending relation messages are dropped so handleMessage cannot touch the adapter after
        // the screen is destroyed.
        mHandler.removeMessages(10110);
    }

    //下拉刷新数据获取
    private void asyncNetRepostListData(Context context, HashMap<String, String> hashMap) {
        // Refresh always restarts at page 1 with a page size of 10; the callback passes either the
        // response or the exception to updateRefreshUI.
        page_index = 1;
        ApiRequest.getGuessYouLickList(hashMap,page_index,10, new RequestCallBackListener<ApiBeans.ApiGuessYouKnow>() {
            @Override
            public void onResponse(ApiBeans.ApiGuessYouKnow response, String extra) {
                updateRefreshUI(response, null);
            }

            @Override
            public void onErrorResponse(Exception ex) {
                LogUtils.d(TAG, "---getFeedRepostList onFailure---");
                updateRefreshUI(null, ex);
            }
        });
    }

    //滚动加载更多
    private void asyncNetRepostAddList(Context context, HashMap<String, String> hashMap) {
        LogUtils.d(TAG, "---asyncNetRepostListAdd---");
        // The page number advances before the request is sent, and requestedPage remembers which
        // page this call asked for.
        page_index++;
        final int requestedPage = page_index;
        ApiRequest.getGuessYouLickList(hashMap,page_index,10, new RequestCallBackListener<ApiBeans.ApiGuessYouKnow>() {
            @Override
            public void onResponse(ApiBeans.ApiGuessYouKnow response, String extra) {
                updateAddUI(response, null);
            }

            @Override
            public void onErrorResponse(Exception ex) {
                LogUtils.d(TAG, "---getFeedRepostList onFailure---");
                // The page is rolled back only if nothing has moved page_index since this request.
                // For example, if page 2 fails after a refresh has reset page_index to 1, the
                // value 1 is kept rather than dropped to 0.
                if (page_index == requestedPage) {
                    page_index--;
                }
                updateAddUI(null, ex);
            }
        });
    }

    //下拉刷新
    public void updateRefreshUI(ApiBeans.ApiGuessYouKnow response, Exception ex) {
        // On failure the spinner stops without updating the time and a network toast shows; if the
        // list is still empty, the network error view becomes its empty view.
        if (ex != null) {
            LogUtils.d(TAG, "---getFeedRepostList onFailure---");
            onRefreshEndDelay(false);
            ToastModel.showNetworkError(mContext);
            if (adapter != null && adapter.getCount() == 0) {
                setEmptyNetWorkView();
            }
        } else {
            onRefreshEndDelay(true);
            if (response != null && response.data !=null && response.data.userList != null) {
                LogUtils.d(TAG, "---getFeedRepostList success---");
                // Refresh replaces the whole list, then hasMore from the response decides whether
                // a bottom scroll can load further pages.
                adapter.topFeedList.clear();
                adapter.topFeedList.addAll(response.data.userList);
                mPullDownView.setIfHasMore(RequestModel.isHasMore(response.data.hasMore));
                if (adapter != null && adapter.getCount() == 0) {
                    // An empty user list makes the no-data view the one ListView shows.
                    setEmptyItemView();
                }
                adapter.notifyDataSetChanged();
            } else {
                LogUtils.d(TAG, "---getFeedRepostList failed---");
                if (adapter != null && adapter.getCount() == 0) {
                    setEmptyItemView();
                }
            }
        }
        // Footer state is reset on every outcome, so a later bottom scroll can start a new load.
        mPullDownView.onFooterLoadComplete();
    }

    //滚动加载更多
    public void updateAddUI(ApiBeans.ApiGuessYouKnow response, Exception ex) {
        if (ex != null) {
            // onRefreshEnd closes both the header refresh and the footer load, for success and
            // failure alike.
            onRefreshEnd(false);
            ToastModel.showNetworkError(mContext);
            if (adapter != null && adapter.getCount() == 0) {
                setEmptyNetWorkView();
            }
        } else {
            onRefreshEnd(true);
            if (response != null && response.data !=null && response.data.userList != null) {
                LogUtils.d(TAG, "---getFeedRepostList success---");
                mPullDownView.setIfHasMore(RequestModel.isHasMore(response.data.hasMore));
                // The new page is appended after the existing rows instead of replacing them.
                adapter.topFeedList.addAll(response.data.userList);
                adapter.notifyDataSetChanged();
            } else {
                // A response without a user list leaves the rows and hasMore unchanged and only
                // shows a toast.
                ToastModel.showRefreshFail(mContext);
            }
        }
    }

    private void showPullToRefresh() {
        LogUtils.d(TAG, "----showPullToRefresh----");
        if (mPullDownView != null) {
            mPullDownView.setRefreshing();
        }
    }

    private void onRefreshEndDelay(Boolean isSuccess) {
        LogUtils.d(TAG, "----onRefreshEndDelay----");
        if (isSuccess) {
            // The last-updated time changes only after a successful load.
            mPullDownView.setLastUpdatedTime(new Date());
        }
        // Refresh completion is handed mHandler instead of being ended directly as in
        // onRefreshEnd.
        mPullDownView.onCompleteRefresh(mHandler);
    }

    private void onRefreshEnd(Boolean isSuccess) {
        if (isSuccess) {
            mPullDownView.setLastUpdatedTime(new Date());
        }
        mPullDownView.OnRefreshComplete();
        mPullDownView.onFooterLoadComplete();
    }

    public void setEmptyNetWorkView() {
        // ListView shows the given view only while the adapter has no rows, so this just chooses
        // which placeholder appears.
        mListView.setEmptyView(mFaileLoadingView);
    }

    public void setEmptyItemView() {
        mListView.setEmptyView(mListEmptyView);
    }

    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //用户关系变更通知
                case 10110:
                    // A message with what 10110 carries the user id in obj and the new relation
                    // value in arg1. Every row with that id takes the value and the list redraws.
                    // RelationDataManager is told of the change even when no row matched.
                    String userId2 = (String) msg.obj;
                    int bilateral = msg.arg1;
                    List<RecommendUser> roll = adapter.topFeedList;
                    if (roll != null && StringUtils.isNotEmpty(userId2)
                            && CollectionUtils.isNotEmpty(roll)) {
                        for (RecommendUser fc : roll) {
                            if (StringUtils.equals(fc.userId, userId2)) {
                                fc.bilateral = bilateral;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    RelationDataManager.getInstance().careStatusChange("adfadf", userId2, bilateral);
                    break;
                default:
                    break;
            }
        }
    };

    //关注状态改变
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationMessageReceive(final UserRelationEvent event) {
        // Runs on the main thread as the Subscribe annotation asks, so the adapter's list can be
        // changed directly; only event types 1 and 3 change anything.
        String userId2 = event.userId;
        switch (event.type) {
            // 关注
            case 1:
                try {
                    List<RecommendUser> roll = adapter.topFeedList;
                    if (StringUtils.isNotEmpty(userId2)
                            && CollectionUtils.isNotEmpty(roll)) {
                        for (RecommendUser fc : roll) {
                            if (StringUtils.equals(fc.userId, userId2)) {
                                // Follow rewrites a row only if isICare says it is not yet cared
                                // for, so a repeated event leaves the value alone.
                                if (!UserRelation.isICare(fc.bilateral)) {
                                    fc.bilateral = UserRelation.getRelation(fc.bilateral,
                                            100);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
                break;
            // 取关
            case 3:
                try {
                    List<RecommendUser> roll = adapter.topFeedList;
                    if (StringUtils.isNotEmpty(userId2)
                            && CollectionUtils.isNotEmpty(roll)) {
                        for (RecommendUser fc : roll) {
                            if (StringUtils.equals(fc.userId, userId2)) {
                                // Unfollow likewise rewrites only rows that isICare reports as
                                // currently cared for.
                                if (UserRelation.isICare(fc.bilateral)) {
                                    fc.bilateral = UserRelation.getRelation(fc.bilateral,
                                            101);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
                break;
        }
    }
}
