/*
 * Shows a paged, pull-to-refresh list of recommended users and keeps each row's follow relation in
 * step with relation events. onCreate reads the intent extras, wires the views, builds the adapter
 * and asks for page 1 in refresh mode. Pull-down, scroll-to-bottom and the retry button all go
 * through getUsers, which is guarded by isDownloading. Its callback either replaces the adapter's
 * rows (refresh) or appends to them (load more), stores the server's next page index, and closes
 * the indicators through refreshEnd. Event registration in onCreate is paired with unregistration
 * in onDestroy.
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
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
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
import com.sohu.kan.controllers.adapter.AdapterForHotUser;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.events.UserRelationEvent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public class PushHotUsersListAcivity extends BaseActivity {

    private Context mContext;
    private FolowModel model;
    private RelativeLayout mRootView;
    private String name;
    private String categoryId;
    private SohuhyTitleBar mHeader;
    private View faileLoadingView;
    private Button faileLoadingViewButton;
    private ImageView ivNetError;
    private View emptyView;
    private TextView tvEmpty;
    private LoadingViewSns loadingView;
    private PullToRefreshListView sohunewsList;
    private Boolean isFollowChanged = false;
    private ListView lv;
    private AdapterForHotUser adapter;
    /**
     * Set while a request is in flight; cleared in the response's finally block, in
     * onErrorResponse, and forced off by the retry button.
     */
    private boolean isDownloading = false;
    /**
     * Chooses how the next response is applied: true replaces the adapter data and reattaches the
     * adapter, false appends to it.
     */
    private boolean isRefresh = false;
    private String TAG = "PushUsersListAcivity";
    /**
     * Overwritten with the server's page_index after every page that carries a user list, and sent
     * as the page number of the next load-more request.
     */
    private int nextPageIndex = 1;
    /**
     * Stays -100 when the intent has no "listType" extra; it is only handed to the adapter.
     */
    private int mListType = -100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must run before the adapter is built below, because name, categoryId and mListType are
        // passed to its constructor.
        getIntentData();
        model = new FolowModel(mContext);
        setContentView(R.layout.activity_fans);

        mRootView = (RelativeLayout) findViewById(R.id.fans_root_view);
        DrawableModel.setDefaultBackground(mRootView);
        loadingView = (LoadingViewSns) findViewById(R.id.rl_loading_view);
        mHeader = (SohuhyTitleBar) findViewById(R.id.base_header_bar);
        mHeader.setDefaultGoBackClickListener(this);
        ThemeUtility.setDrawableBackground(mHeader, R.color.white, R.color.Blk_11_night);
        faileLoadingView = findViewById(R.id.layout_net_error);
        faileLoadingViewButton = (Button) faileLoadingView
                .findViewById(R.id.layout_net_error_button);
        ivNetError = (ImageView) findViewById(R.id.common_net_work_error_imageview);
        ThemeUtility.setImageViewSrc(ivNetError, R.drawable.net_error_icon,
                R.drawable.net_error_icon_night);
        emptyView = findViewById(R.id.layout_empty_view);
        tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        sohunewsList = (PullToRefreshListView) findViewById(R.id.fans_rel_list);

        sohunewsList.setFooterViewBackGround(R.drawable.Blk_9, R.drawable.Blk_9_night);


        lv = sohunewsList.getRefreshableView();
        lv.setScrollingCacheEnabled(false);

        sohunewsList.addHeaderlayout(mContext, lv);

        // The adapter is not attached to the list here; the first refresh response attaches it
        // with setAdapter.
        adapter = new AdapterForHotUser(mContext, name, categoryId, SnsBiPages.Other, mListType);
        initListener();
        // Refresh mode makes the first response call setDataList and attach the adapter instead of
        // appending.
        isRefresh = true;
        loadingView.showLoadingViewDelay();
        getUsers(1, 10);
        // Enables onUserRelationMessageReceive; the matching unregister is in onDestroy.
        EventHelper2.getDefault().register(this);
    }

    private void getIntentData(){
        name = getIntent().getStringExtra("name");
        categoryId = getIntent().getStringExtra("categoryId");
        mListType = getIntent().getIntExtra("listType", -100);
    }
    @Override
    protected void onResume() {
        super.onResume();
        Global.mCurrPage = SnsBiPages.RecommendListAtTimeline;
    }

    /**
     * When a request is already running, no second one is sent; the pull and footer indicators are
     * just closed so the gesture does not hang.
     */
    private void getUsers(int pageIndex, int pageSize) {
        if (isDownloading) {
            refreshEnd(false);
        } else {
            isDownloading = true;
            model.getSuperUserPushList(mContext, Global.getUserId(), pageIndex, 10, new RequestCallBackListener<ApiBeans.SpecialRecommend>() {
                @Override
                public void onResponse(final ApiBeans.SpecialRecommend info, String op) {
                    try {
                        // A good status with no userList leaves the rows and page index unchanged
                        // but still finishes the refresh.
                        if (info.isStatusOk() && info.data != null) {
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
                            if (info.data != null) {
                                // Evaluates to hasMore OR fewer than 5 rows. Example: server says
                                // no more with 3 rows gives true, with 12 rows gives false.
                                sohunewsList.setIfHasMore(!RequestModel.isHasMore(info.data.hasMore) && adapter.getCount() >= 5 ? false : true, 2);
                            }
                            refreshEnd(true);
                            sohunewsList.setHasMore(RequestModel.isHasMore(info.data.hasMore), 2);
                        } else {
                            // The failure toast follows the mode of the request: refresh or load
                            // more.
                            if (isRefresh) {
                                ToastModel.showRefreshFail(mContext);
                            } else {
                                ToastModel.showLoadMoreError(mContext);
                            }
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
                    // With no rows the network-error view replaces the list and footer so its
                    // retry button can restart loading; with rows the list stays visible.
                    isDownloading = false;
                    if (adapter != null && adapter.getCount() == 0) {
                        sohunewsList.hideFooterView();
                        faileLoadingView.setVisibility(View.VISIBLE);
                        ViewUtils.dismiss(lv.getEmptyView());
                    } else {
                        faileLoadingView.setVisibility(View.GONE);
                    }
                    refreshEnd(false);
                }
            });
        }
    }

    private void initListener() {
        //刷新监听
        sohunewsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullUpToRefresh() {
            }

            @Override
            public void onPullDownToRefresh() {
                sohunewsList.resetFooter();
                // If a request is still running its mode is kept, because getUsers will not start
                // a new one and the running response must still apply as sent.
                if (!isDownloading) {
                    isRefresh = true;
                }
                getUsers(1, 10);
            }
        });

        // 翻页监听
        sohunewsList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int lastVisibleIndex = lv.getLastVisiblePosition();
                // Turns the last visible position into a count of rows up to it. Example: one
                // header and last visible position 10 gives 10.
                lastVisibleIndex = lastVisibleIndex - lv.getHeaderViewsCount() + 1;
                // Loads the next page only once scrolling stops, when no footer load is running,
                // more data is allowed, and the last or second-to-last adapter item is visible; a
                // ListView with headers reports a count that includes them.
                if (!sohunewsList.isLoadingData() && sohunewsList.getIfHasMore() && scrollState == SCROLL_STATE_IDLE && (lastVisibleIndex == lv.getAdapter().getCount() || lastVisibleIndex == (lv.getAdapter().getCount() - 1))) {
                    sohunewsList.onFooterLoadStart();
                    // Append mode, so the response adds rows to the list.
                    isRefresh = false;
                    getUsers(nextPageIndex, 10);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // 图标点击刷新事件
        faileLoadingViewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadingView.showLoadingViewDelay();
                ViewUtils.dismiss(faileLoadingView);
                ViewUtils.dismiss(lv.getEmptyView());
                // Clears the guard so the retry always sends a request.
                isDownloading = false;
                getUsers(1, 10);
            }
        });
    }

    /**
     * Registers emptyView as the list's empty view; ListView itself then shows it while the
     * adapter holds no items, which is why it is first set GONE here.
     */
    public void setEmptyItemView() {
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
        SnsBiz.getIns().refreshAtUsers(mContext);
        super.onDestroy();
        EventHelper2.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Only the success paths pass true, so the pull header's last-updated time changes only when
     * the server answered.
     */
    private void refreshEnd(Boolean isUpdateRefreshTime) {
        loadingView.dismissLoadingView();
        if (isUpdateRefreshTime) {
            sohunewsList.setLastUpdatedTime(new Date());
        }
        sohunewsList.OnRefreshComplete();
        sohunewsList.onFooterLoadComplete();
    }


    /**
     * Delivered on the main thread, so rows can be changed and the adapter notified directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationMessageReceive(UserRelationEvent event) {
        String userId = event.userId;
        switch (event.type) {
            // Type 1 updates the first row for this user that is not yet cared-for, using relation
            // code 100, then stops scanning; any exception is swallowed and leaves the list as it
            // was.
            case 1:
                try {
                    ArrayList<UserBriefing> users = adapter.getDataList();
                    if (StringUtils.isNotEmpty(userId) && CollectionUtils.isNotEmpty(users)) {
                        for (UserBriefing userBean : users) {
                            if (StringUtils.equals(userBean.userId, userId)
                                    && !UserRelation.isICare(userBean.bilateral)) {
                                userBean.bilateral = UserRelation.getRelation(userBean.bilateral,
                                        100);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            // Type 3 is the reverse: the first matching row that is cared-for is updated with
            // relation code 101.
            case 3:
                try {
                    ArrayList<UserBriefing> users = adapter.getDataList();
                    if (StringUtils.isNotEmpty(userId) && CollectionUtils.isNotEmpty(users)) {
                        for (UserBriefing userBean : users) {
                            if (StringUtils.equals(userBean.userId, userId)
                                    && UserRelation.isICare(userBean.bilateral)) {
                                userBean.bilateral = UserRelation.getRelation(userBean.bilateral,
                                        101);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            // All other event types are ignored.
            default:
                break;
        }
    }
}
