/*
 * Shows a pull-to-refresh list of recommended users for the template_id and reco_index passed in
 * the intent. Every load, whether from onCreate, the retry button or a pull-down, requests the
 * whole list again. updateRefreshUI then replaces the adapter's topFeedList with the result, or
 * shows the network-error or empty view when the list is still empty. Relation changes arrive in
 * two ways: UserRelationEvent posts delivered on the main thread through EventHelper2, which is
 * registered in onCreate and unregistered in onDestroy, and message 10110 on mHandler. Both
 * rewrite the bilateral field of the matching users and redraw the list.
 */
package com.sohu.kan.controllers.timeline.slide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.modle.RecommendUser;
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.constants.Global;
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
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

import java.util.Date;
import java.util.List;

public class RecommendNewUserListActivity extends BaseActivity {

    private static final String TAG = RecommendNewUserListActivity.class.getSimpleName();

    /**
     * Network-error view, used as the list's empty view when a load fails with nothing shown.
     */
    private View mFaileLoadingView;

    private Button mFaileLoadingViewButton;

    /**
     * Empty-data view, used when a load succeeds but yields no users.
     */
    private View mListEmptyView;

    private ListView mListView;

    private PullToRefreshListView mPullDownView;
    private RecommendUserListAdapter adapter;
    private int page_index = 1;
    private String title;
    private int template_id;
    private String reco_index;

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_feed_recommend_user_list);
        // Extras are read before initUI, which uses title and template_id.
        initData();
        initUI();
        // The refresh indicator is shown before the first request so that its completion has
        // something to close.
        showPullToRefresh();
        asyncNetRepostListData();
        // Registered last, so events are delivered only once the adapter exists.
        EventHelper2.getDefault().register(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as the current page for BI events while it is in front.
        Global.mCurrPage = SnsBiPages.Container_1;
    }

    private void initUI() {
        // With no title extra, a default heading is shown.
        if (TextUtils.isEmpty(title)) {
            getTitleView().setText("热门");
        } else {
            getTitleView().setText(title);

        }
        setFullWidthBarView(R.id.base_footer_bar, R.layout.base_header_bar_left_image_go_back, null, null);
        setGoBack(getFullWidthBar().Left.layout);

        mListEmptyView = findViewById(R.id.layout_empty_view);
        TextView textView = (TextView) mListEmptyView.findViewById(R.id.tv_empty);
        textView.setText("暂无数据");
        mFaileLoadingView = findViewById(R.id.layout_net_error);
        mFaileLoadingViewButton = (Button) mFaileLoadingView.findViewById(R.id.layout_net_error_button);
        mFaileLoadingViewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a connection the tap is ignored and the error view stays.
                if (NetworkUtils.isConnect(mContext)) {
                    ViewUtils.dismiss(mFaileLoadingView);
                    asyncNetRepostListData();
                }
            }
        });

        mPullDownView = (PullToRefreshListView) findViewById(R.id.top_feed_list);
        mPullDownView.setFooterViewBackGround(R.color.Blk_9, R.drawable.Blk_9_night);
        mListView = mPullDownView.getRefreshableView();
        mListView.setScrollingCacheEnabled(false);
        mPullDownView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh() {
                // A pull-down reloads the full list; pull-up does nothing here.
                asyncNetRepostListData();
            }

            @Override
            public void onPullUpToRefresh() {
            }

        });

        mPullDownView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int lastItem = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount() + 1;
                if (!mPullDownView.isLoadingData() && mPullDownView.getIfHasMore() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastItem != (mListView.getAdapter().getCount())
                        && lastItem == mListView.getAdapter().getCount() - 1) {
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        adapter = new RecommendUserListAdapter(mContext);
        adapter.setTemplateId(template_id);
        mListView.setAdapter(adapter);
        // The header layout is added after the adapter has been set.
        mPullDownView.addHeaderlayout(mContext,mListView);
    }

    private void initData() {
        LogUtils.d(TAG, "---initData---");
        Intent intent = getIntent();
        reco_index = intent.getStringExtra("reco_index");
        template_id = intent.getIntExtra("template_id", 0);
        title = intent.getStringExtra("title");
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventHelper2.getDefault().unregister(this);
        // Drops pending relation messages so that none runs after the activity is destroyed.
        mHandler.removeMessages(10110);
    }

    private void asyncNetRepostListData() {
        // Reset on every full reload; the request itself carries only template_id and reco_index.
        page_index = 1;
        ApiRequest.getRecommendUserList(template_id, reco_index, new RequestCallBackListener<ApiBeans.RecommendUserList>() {

            @Override
            public void onResponse(ApiBeans.RecommendUserList response, String innerCode) {
                updateRefreshUI(response, null);
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d(TAG, "---getFeedRepostList onFailure---");
                updateRefreshUI(null, e);
            }
        });
    }

    public void updateRefreshUI(ApiBeans.RecommendUserList response, Exception ecp) {
        if (ecp != null) {
            LogUtils.d(TAG, "---getFeedRepostList onFailure---");
            // On failure, existing rows stay visible; the error view is only chosen as empty view
            // when the adapter has no rows.
            onRefreshEndDelay(false);
            if (adapter != null && adapter.getCount() == 0) {
                setEmptyNetWorkView();
            }
        } else {
            onRefreshEndDelay(true);
            // A null response, or missing data at either level, counts as an empty result, not as
            // an error.
            if (response != null && response.data != null && response.data.data != null) {
                LogUtils.d(TAG, "---getFeedRepostList success---");
                // The old rows are cleared before the new ones are added, so a refresh never mixes
                // two result sets.
                adapter.topFeedList.clear();
                adapter.topFeedList.addAll(response.data.data);
                mPullDownView.setIfHasMore(RequestModel.isHasMore(response.data.hasMore), 2);
                // Checked after the new data is stored, so an empty result switches to the
                // empty-data view.
                if (adapter != null && adapter.getCount() == 0) {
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
        // The footer is completed on every path, including errors.
        mPullDownView.onFooterLoadComplete();
    }

    /**
     * Unlike updateRefreshUI, this appends userList to the rows already shown and uses
     * onRefreshEnd instead of the delayed variant.
     */
    public void updateAddUI(ApiBeans.ApiGuessYouKnow response, Exception ecp) {
        if (ecp != null) {
            onRefreshEnd(false);
            if (adapter != null && adapter.getCount() == 0) {
                setEmptyNetWorkView();
            }
        } else {
            onRefreshEnd(true);
            if (response != null && response.data != null && response.data.userList != null) {
                LogUtils.d(TAG, "---getFeedRepostList success---");
                mPullDownView.setIfHasMore(RequestModel.isHasMore(response.data.hasMore));
                adapter.topFeedList.addAll(response.data.userList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showPullToRefresh() {
        LogUtils.d(TAG, "----showPullToRefresh----");
        if (mPullDownView != null) {
            mPullDownView.setRefreshing();
        }
    }

    private void onRefreshEndDelay(Boolean isSuccessRefresh) {
        LogUtils.d(TAG, "----onRefreshEndDelay----");
        if (isSuccessRefresh) {
            // The last-updated time only moves forward on success.
            mPullDownView.setLastUpdatedTime(new Date());
        }
        // Passes mHandler so that the pull view can finish the refresh through this activity's
        // handler.
        mPullDownView.onCompleteRefresh(mHandler);
    }

    private void onRefreshEnd(Boolean isSuccessRefresh) {
        if (isSuccessRefresh) {
            mPullDownView.setLastUpdatedTime(new Date());
        }
        mPullDownView.OnRefreshComplete();
        mPullDownView.onFooterLoadComplete();
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10110:
                    // msg.obj carries the user id and arg1 the new relation value.
                    String cmtUserId = (String) msg.obj;
                    int relation = msg.arg1;
                    List<RecommendUser> tmp = adapter.topFeedList;
                    // Every row with that user id gets the new value; the adapter is redrawn only
                    // when there are rows and an id.
                    if (tmp != null && StringUtils.isNotEmpty(cmtUserId) && CollectionUtils.isNotEmpty(tmp)) {
                        for (RecommendUser fc : tmp) {
                            if (StringUtils.equals(fc.userId, cmtUserId)) {
                                fc.bilateral = relation;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // The relation manager is told in every case, even when no row matched.
                    RelationDataManager.getInstance().careStatusChange("adfadf", cmtUserId, relation);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hiding the footer keeps the pager footer from showing under the error view.
     */
    public void setEmptyNetWorkView() {
        mListView.setEmptyView(mFaileLoadingView);
        mPullDownView.hideFooterView();
    }

    public void setEmptyItemView() {
        mListView.setEmptyView(mListEmptyView);
        mPullDownView.hideFooterView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationMessageReceive(UserRelationEvent e) {
        String cmtUserId = e.userId;
        // Types 0 and 2 leave the list unchanged.
        switch (e.type) {
            case 0:
            case 2:
                break;
            case 1:
                try {
                    List<RecommendUser> feeds = adapter.topFeedList;
                    if (StringUtils.isNotEmpty(cmtUserId) && CollectionUtils.isNotEmpty(feeds)) {
                        for (RecommendUser fc : feeds) {
                            // Type 1 only touches rows whose current bilateral value is not an
                            // isICare relation, so a repeated event makes no second change.
                            if (StringUtils.equals(fc.userId, cmtUserId) && !UserRelation.isICare(fc.bilateral)) {
                                // 只修改feed关注状态
                                fc.bilateral = UserRelation.getRelation(fc.bilateral, 100);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception exp) {

                }
                break;
            case 3:
                // Exceptions are caught here so that one bad event cannot break the handler.
                try {
                    List<RecommendUser> feeds = adapter.topFeedList;
                    if (StringUtils.isNotEmpty(cmtUserId) && CollectionUtils.isNotEmpty(feeds)) {
                        for (RecommendUser fc : feeds) {
                            // Type 3 is the mirror of type 1: it only touches rows that currently
                            // are isICare relations, and it combines their value with 101.
                            if (StringUtils.equals(fc.userId, cmtUserId) && UserRelation.isICare(fc.bilateral)) {
                                // 只修改feed关注状态
                                fc.bilateral = UserRelation.getRelation(fc.bilateral, 101);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception exp) {

                }
                break;
            default:
                break;
        }
    }

}
