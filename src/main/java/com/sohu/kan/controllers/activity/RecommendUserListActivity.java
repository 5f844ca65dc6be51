/*
 * Shows a pull-to-refresh list of recommended users for the category and tag named in the
 * launching intent, loading pages through ApiRequest.getRecommendUserListForH5. onCreate reads the
 * extras, builds the views and adapter, wires the listeners, then asks for the first page with a
 * null score. When the list comes to rest at its end, the next page is requested with the last
 * user's score as the cursor. isRefresh decides whether a response replaces or appends adapter
 * data, and isDownloading keeps requests from overlapping. As an Observer of RelationDataManager
 * it rewrites matching users' bilateral field when a relation change arrives, and it unregisters
 * in onDestroy.
 */
package com.sohu.kan.controllers.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.relation.RelationCallBackModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.AdapterForCategory;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class RecommendUserListActivity extends BaseActivity implements Observer {
    private Context mContext;
    private RelationDataManager mRelationDataManager;

    private LoadingViewSns loadingView;
    private View faileLoadingView;
    private Button faileLoadingViewButton;
    private ListView lv;
    private View emptyView;
    private PullToRefreshListView sohunewsList;

    /**
     * Set in getUsers and cleared in the response's finally block, in onErrorResponse and by the
     * retry button.
     */
    private boolean isDownloading = false;// 是否正在下载
    /**
     * True makes the next successful response replace the list and reattach the adapter; false
     * makes it append.
     */
    private boolean isRefresh = false;// 是否在刷新
    private AdapterForCategory adapter;
    private View mHeader;
    private String TAG = "PushUsersListAcivity";
    private ImageView ivNetError;
    private TextView tvEmpty;
    /**
     * Filled from intent extras in getDataPassed before setContentView, and sent with every
     * request.
     */
    private String categoryId;
    private String name;
    private String tag_id;
    private RelativeLayout mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // Registering here pairs with deleteObserver in onDestroy, so relation updates reach
        // update() only while the activity lives.
        mRelationDataManager = RelationDataManager.getInstance();
        mRelationDataManager.addObserver(this);

        getDataPassed();

        setContentView(R.layout.activity_fans);

        mRootView = (RelativeLayout) findViewById(R.id.fans_root_view);
        DrawableModel.setDefaultBackground(mRootView);

        loadingView = (LoadingViewSns) findViewById(R.id.rl_loading_view);
        mHeader = findViewById(R.id.base_header_bar);
        ThemeUtility.setDrawableBackground(mHeader, R.color.white, R.color.Blk_11_night);

        loadingView = (LoadingViewSns) findViewById(R.id.rl_loading_view);
        faileLoadingView = findViewById(R.id.layout_net_error);
        faileLoadingViewButton = (Button) faileLoadingView.findViewById(R.id.layout_net_error_button);
        ivNetError = (ImageView) findViewById(R.id.common_net_work_error_imageview);
        ThemeUtility.setImageViewSrc(ivNetError, R.drawable.net_error_icon, R.drawable.net_error_icon_night);

        emptyView = findViewById(R.id.layout_empty_view);
        tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);

        setFullWidthBarView(R.id.base_footer_bar, R.layout.base_header_bar_left_image_go_back, null, null);
        getTitleView().setText(name);
        setGoBack(getFullWidthBar().Left.layout, pageThis);

        sohunewsList = (PullToRefreshListView) findViewById(R.id.fans_rel_list);
        sohunewsList.setFooterViewBackGround(R.drawable.bg_3_light, R.drawable.bg_3_night);
        lv = sohunewsList.getRefreshableView();
        lv.setScrollingCacheEnabled(false);

        sohunewsList.addHeaderlayout(mContext, lv);
        // The adapter is attached to lv only when a refresh response arrives, not here.
        adapter = new AdapterForCategory(mContext, name, pageThis, categoryId);

        initListener();

        // Marks the first load as a refresh so its response sets the data and attaches the
        // adapter.
        isRefresh = true;
        /** 显示loading view */
        loadingView.showLoadingViewDelay();
        // A null score asks for the first page.
        getUsers(null);
    }

    private void getDataPassed() {
        categoryId = getIntent().getStringExtra("catagory_id");
        name = getIntent().getStringExtra("tag_name");
        tag_id = getIntent().getStringExtra("tag_id");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getUsers(String scroce) {
        // A request is already in flight, so only the pull or footer indicators are closed, to
        // keep them from spinning, and no new request is sent.
        if (isDownloading) {
            refreshEnd(false);
            return;
        }
        isDownloading = true;
        ApiRequest.getRecommendUserListForH5(categoryId, scroce, tag_id, name, new RequestCallBackListener<ApiBeans.CategoryUserListDetail>() {
            @Override
            public void onResponse(ApiBeans.CategoryUserListDetail data, String status) {

                try {
                    if (data != null && data.isStatusOk()) {

                        // The server's title is used only when no tag_name extra was passed.
                        if (TextUtils.isEmpty(name) && null != data.data && !TextUtils.isEmpty(data.data.title)) {
                            getTitleView().setText(data.data.title);
                        }

                        if (null != data.data.userList) {
                            if (isRefresh) {
                                adapter.setDataList(data.data.userList);
                                lv.setAdapter(adapter);
                            } else {
                                adapter.addDataList(data.data.userList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        if (null != data.data) {// 是否还有更多
                          // Paging stays enabled if the server reports more or fewer than 5 rows
                          // are loaded; for example, hasMore false with 3 rows still gives true.
                          sohunewsList.setIfHasMore(RequestModel.isHasMore(data.data.hasMore) || adapter.getCount() < 5, 2);
                        }

                      refreshEnd(true);
                      // This second call passes only the server's hasMore flag to setHasMore.
                      sohunewsList.setHasMore(RequestModel.isHasMore(data.data.hasMore), 2);

                    } else {
                        // 刷新失败
                        if (isRefresh) {
                            ToastModel.showRefreshFail(mContext);
                        } else {
                            ToastModel.showLoadMoreError(mContext);
                        }
                        refreshEnd(true);
                    }



             }catch (Exception e){
                  refreshEnd(false);
              }finally {

                // The finally block runs on every response, so the busy flag is cleared, the
                // loading view goes away and the empty view appears whenever the adapter still has
                // no rows.
                isDownloading = false;
                loadingView.dismissLoadingView();
                if (adapter != null && adapter.getCount() == 0) {
                    setEmptyItemView();
                }

                // refreshEnd thus runs twice on a handled response; this call passes false, so
                // only the earlier call can stamp the update time.
                refreshEnd(false);
             }
            }

            @Override
            public void onErrorResponse(Exception e) {
                // With nothing loaded, the network-error layout and its retry button replace the
                // list; otherwise the rows already shown stay and the error layout is hidden.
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

    private void initListener() {
        sohunewsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            public void onPullDownToRefresh() {
                // isRefresh is only changed when no request is running; getUsers then returns
                // early anyway if one is.
                if (!isDownloading) {
                    isRefresh = true;
                }
                getUsers(null);
            }

            // Empty on purpose here, because paging is driven by the scroll listener below.
            public void onPullUpToRefresh() {
            }
        });
        sohunewsList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, final int scrollState) {
                // Counts the data rows up to the last visible one, leaving out headers; with one
                // header and last visible position 11, m is 11.
                final int m = lv.getLastVisiblePosition() - lv.getHeaderViewsCount() + 1;

                // scrollState 0 is AbsListView.SCROLL_STATE_IDLE, so loading starts only once
                // scrolling stops with the last or second-to-last entry visible, paging is enabled
                // and no footer load is running.
                if (!sohunewsList.isLoadingData() && sohunewsList.getIfHasMore() && scrollState == 0 && (m == lv.getAdapter().getCount() || m == lv.getAdapter().getCount() - 1)) {
                    sohunewsList.onFooterLoadStart();

                    isRefresh = false;
                    // With no rows there is no score to page from, so no request is sent.
                    if (adapter.getCount() > 0) {
                        // The score of the last loaded user becomes the cursor for the next page.
                        getUsers("" + adapter.getDataList().get(adapter.getCount() - 1).score);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        faileLoadingViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoadingViewDelay();
                ViewUtils.dismiss(faileLoadingView);
                ViewUtils.dismiss(lv.getEmptyView());
                // Clearing the flag first makes sure the guard in getUsers cannot block the retry.
                isDownloading = false;
                getUsers(null);
            }
        });
    }

    /**
     * Shows whatever empty view the list had, then hides the layout_empty_view and registers it,
     * leaving ListView to toggle its visibility by adapter emptiness.
     */
    public void setEmptyItemView() {
        ViewUtils.show(lv.getEmptyView());
        emptyView.setVisibility(View.GONE);
        lv.setEmptyView(emptyView);
        sohunewsList.hideFooterView();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mRelationDataManager.deleteObserver(this);
        // Asks SnsBiz to refresh the at-users data with this context before the activity is torn
        // down.
        SnsBiz.getIns().refreshAtUsers(mContext);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The last-updated time moves only on success, but both the pull-down and footer loading
     * states are always completed.
     */
    private void refreshEnd(Boolean isSucc) {
        loadingView.dismissLoadingView();
        if (isSucc) {
            sohunewsList.setLastUpdatedTime(new Date());
        }
        sohunewsList.OnRefreshComplete();
        sohunewsList.onFooterLoadComplete();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null && data instanceof RelationCallBackModel) {
            RelationCallBackModel rcallback = (RelationCallBackModel) data;
            // Only the first element of value is read, and only when it is a RelationData.
            if (rcallback.value != null && rcallback.value[0] != null && rcallback.value[0] instanceof RelationCallBackModel.RelationData) {
                RelationCallBackModel.RelationData value = (RelationCallBackModel.RelationData) rcallback.value[0];
                ArrayList<PushUserDetail> users = adapter.getDataList();
                boolean needNotify = false;
                // Every user with a matching userId is updated, duplicates included, but the
                // adapter is notified at most once.
                if (StringUtils.isNotEmpty(value.userId) && CollectionUtils.isNotEmpty(users)) {
                    for (PushUserDetail userBean : users) {
                        if (StringUtils.equals(userBean.userId, value.userId)) {
                            userBean.bilateral = value.relation;
                            needNotify = true;
                        }
                    }
                }
                if (needNotify) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
