/*
 * Lists the users linked to the profile named by the "profile_user_id" extra, fetched page by page
 * through MutalCareModel for the signed-in user. refreshData loads the first page from a fixed
 * start time and replaces the rows. addMutalCareData runs when scrolling stops at the end,
 * requests the next page after the last row's createTime and appends it. Both drop entries that
 * are null or lack a userId before the adapter sees them, and both judge whether more pages exist
 * from the server flag and the filtered page size. The empty text depends on whether the profile
 * is the signed-in user's own, and leaving the screen asks SnsBiz to refresh its at-users.
 */
package com.sohu.kan.controllers.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.TimeBasedPageBean;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.MutalCare;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.MutalCareModel;
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.AdapterForMutalCare;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.snsbridge.StringUtils;

import java.util.Date;
import java.util.Iterator;

public class MutalCareActivity extends BaseActivity {
    private PullToRefreshListView sohunewsList;

    private AdapterForMutalCare adapter;
    private MutalCareModel model;
    private Context context;

    private SohuhyTitleBar titleBar;
    private View mHeader;
    private RelativeLayout mRootView;
    private boolean isFollowChanged = false;

    private ListView lv;
    private View emptyView;
    private LoadingViewSns loadingView;
    private View faileLoadingView;

    private String TAG = "MutalCareActivity";
    /**
     * Page size 20 is used for every request. Its start time is set to the fixed value in onCreate
     * and on each pull-down and is never advanced, because later pages page from the last row's
     * createTime instead.
     */
    private TimeBasedPageBean pageBean = new TimeBasedPageBean(20);
    private String profileUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        profileUserId = getIntent().getStringExtra("profile_user_id");
        // Without an id the screen goes back and skips the setup below.
        if (StringUtils.isEmpty(profileUserId)) {
            goBack();
            return;
        }

        model = new MutalCareModel(MutalCareActivity.this);
        context = MutalCareActivity.this;

        setContentView(R.layout.activity_mutal_care);
        loadingView = (LoadingViewSns) findViewById(R.id.rl_loading_view);
        faileLoadingView = findViewById(R.id.layout_net_error);
        // The retry button reports to this activity's onClick, and the error layout starts hidden.
        faileLoadingView.findViewById(R.id.layout_net_error_button).setOnClickListener(this);
        ViewUtils.dismiss(faileLoadingView);

        setTitleBar();

        initUi();

        adapter = new AdapterForMutalCare(context, profileUserId, pageThis);

        pageBean.setTimeSince("3014-10-8 10:10:57.000");

        // emptyView is the layout's own empty view; setEmptyView reuses it rather than inflating a
        // new one.
        emptyView = findViewById(R.id.layout_empty_view);

        loadingView.showLoadingViewDelay();

        refreshData(pageBean.getTimeSince(), pageBean.getPageSize());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setTitleBar() {
        titleBar = (SohuhyTitleBar) findViewById(R.id.base_header_bar);
        titleBar.setTitle(getString(R.string.care_each_other_title));
        titleBar.setDefaultGoBackClickListener(this);
    }

    private void initUi() {
        mRootView = (RelativeLayout) findViewById(R.id.multal_care_root_view);
        DrawableModel.setDefaultBackground(mRootView);

        sohunewsList = (PullToRefreshListView) findViewById(R.id.icare_list);
        mHeader = findViewById(R.id.base_header_bar);
        ThemeUtility.setDrawableBackground(mHeader, R.color.white, R.color.Blk_11_night);
        sohunewsList.setFooterViewBackGround(R.drawable.Blk_9, R.drawable.Blk_9_night);
        lv = sohunewsList.getRefreshableView();
        lv.setScrollingCacheEnabled(false);
        sohunewsList.addHeaderlayout(mContext, lv);

        initListener();
    }

    private void refreshData(String timeSince, final int num) {
        model.getMutalCareUserList(context, Global.getUserId(), profileUserId, timeSince, num,
                new RequestCallBackListener<ApiBeans.MutalCarePerson>() {

                    @Override
                    public void onResponse(ApiBeans.MutalCarePerson response, String url) {
                        try {
                            if (response.isStatusOk() && response.data != null && response.data.userList != null) {
                                ViewUtils.dismiss(faileLoadingView);
                                // Removing through the iterator avoids a concurrent modification
                                // while filtering, so only rows with a userId reach the adapter.
                                Iterator<MutalCare> iters = response.data.userList.iterator();
                                while (iters.hasNext()) {
                                    MutalCare item = iters.next();
                                    if (item == null || StringUtils.isEmpty(item.userId)) {
                                        iters.remove();
                                    }
                                }
                                LogUtils.e("==data haseMore==", response.data.hasMore + "");
                                LogUtils.e("==sohunewsList haseMore==", sohunewsList.hasMore + "");
                                // Replaces all rows, sets the adapter on the list again and
                                // scrolls back to the top.
                                adapter.setDataList(response.data.userList);
                                lv.setAdapter(adapter);
                                if (lv.getCount() > 0) {
                                    lv.setSelection(0);
                                }

                                // More pages only when the server flag is set and a full page came
                                // back. For example, num 20 with 12 rows gives false. The second
                                // argument is 2 once the adapter holds at least 15 rows, else 0.
                                sohunewsList.setIfHasMore(RequestModel.isHasMore(response.data.hasMore) && response.data.userList.size() >= num,
                                        adapter.getCount() >= 15 ? 2 : 0);

                                refreshEnd(true);
                                sohunewsList.setHasMore(RequestModel.isHasMore(response.data.hasMore), 2);
                            } else {
                                // A non-ok status keeps the current rows and, like success, ends
                                // the refresh with a time stamp.
                                ToastModel.showRefreshFail(mContext);
                                refreshEnd(true);
                            }
                        } catch (Exception e) {
                            // A thrown exception ends the refresh without a time stamp and is
                            // reported to SnsMPAgent with the caller's stack element.
                            refreshEnd(false);
                            SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
                        } finally {
                            // Runs after every response: the listeners are registered again, the
                            // loading view closes and the empty view is attached with its text.
                            initListener();
                            loadingView.dismissLoadingView();
                            setEmptyView();
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        // On error the network layout takes the place of an empty list, while
                        // existing rows stay visible.
                        if (adapter != null && adapter.getCount() == 0) {
                            setFailLoadingView();
                        } else {
                            ViewUtils.dismiss(faileLoadingView);
                        }
                        loadingView.dismissLoadingView();
                        refreshEnd(false);
                    }
                });
    }

    private void setEmptyView() {
        // Shows whatever empty view the list currently has, sets the text for the user's own
        // profile or another user's, then attaches the layout's empty view and hides the footer.
        ViewUtils.show(lv.getEmptyView());
        TextView tvText = (TextView) emptyView.findViewById(R.id.tv_fans_empty);

        if (Global.isLoggedUser(profileUserId)) {
            tvText.setText(R.string.tip_empty_care_each_other);
        } else {
            tvText.setText(R.string.tip_other_empty_follower);
        }
        lv.setEmptyView(emptyView);
        sohunewsList.hideFooterView();
    }

    /**
     * Shows the network error layout in place of the empty view and hides the footer; nothing
     * happens when the layout is absent.
     */
    private void setFailLoadingView() {
        if (faileLoadingView != null) {
            sohunewsList.hideFooterView();
            ViewUtils.show(faileLoadingView);
            ViewUtils.dismiss(lv.getEmptyView());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the retry button's id is handled here; it reloads the first page with the page
        // bean's start time and size.
        switch (v.getId()) {
            case R.id.layout_net_error_button:
                ViewUtils.dismiss(faileLoadingView);
                loadingView.showLoadingViewDelay();
                refreshData(pageBean.getTimeSince(), pageBean.getPageSize());
                break;
        }
    }

    private void addMutalCareData(Context context, int num) {
        // With no rows there is no createTime to page from, so no request is made.
        if (CollectionUtils.size(adapter.getDataList()) > 0) {
            MutalCare mutalCare = (MutalCare) adapter.getDataList().get(adapter.getDataListSize() - 1);
            model.getMutalCareUserList(context, Global.getUserId(), profileUserId, mutalCare.createTime, num,
                    new RequestCallBackListener<ApiBeans.MutalCarePerson>() {

                        @Override
                        public void onResponse(ApiBeans.MutalCarePerson response, String url) {
                            if (response.isStatusOk() && response.data != null && response.data.userList != null) {
                                Iterator<MutalCare> iters = response.data.userList.iterator();
                                while (iters.hasNext()) {
                                    MutalCare item = iters.next();
                                    if (item == null || StringUtils.isEmpty(item.userId)) {
                                        iters.remove();
                                    }
                                }
                                adapter.addDataList(response.data.userList);
                                adapter.notifyDataSetChanged();
                                // Filtering counts against the page. For example, if 20 rows come
                                // back and one lacks a userId, 19 is below the page size of 20, so
                                // no further page is offered.
                                sohunewsList.setIfHasMore(
                                        RequestModel.isHasMore(response.data.hasMore) && response.data.userList.size() >= num,
                                        adapter.getCount() >= 15 ? 2 : 0);
                                sohunewsList.onFooterLoadComplete();
                                sohunewsList.setHasMore(RequestModel.isHasMore(response.data.hasMore), 2);
                            } else {
                                ToastModel.showRefreshFail(mContext);
                                sohunewsList.onFooterLoadComplete();
                                sohunewsList.hideFooterView();
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception e) {
                            // A failed request shows a network toast, ends both loading states and
                            // hides the footer.
                            ToastModel.showNetworkError(mContext);
                            refreshEnd(false);
                            sohunewsList.hideFooterView();
                        }
                    });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    private void initListener() {
        sohunewsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // Resets the footer and the page bean's start time before requesting, so a
                // pull-down always reloads the first page. When offline, the request is still sent
                // and a toast is added.
                sohunewsList.resetFooter();
                pageBean.setTimeSince("3014-10-8 10:10:57.000");
                refreshData(pageBean.getTimeSince(), pageBean.getPageSize());
                if (!NetworkUtils.isConnect(mContext)) {
                    ToastModel.showNetworkError(mContext);
                }
            }

            @Override
            public void onPullUpToRefresh() {
            }
        });

        sohunewsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Position is the one-based index of the last visible data row. With an adapter
                // count of 20, stopping at position 19 or 20 loads the next page.
                int position = lv.getLastVisiblePosition() - lv.getHeaderViewsCount() + 1;
                if (sohunewsList.isLoadingData() || !sohunewsList.getIfHasMore())
                    return;// 不在产生查询
                // The footer enters loading before the request; the callbacks in addMutalCareData
                // complete it on every outcome.
                if (scrollState == SCROLL_STATE_IDLE && (position == lv.getAdapter().getCount() || position == lv.getAdapter().getCount() - 1)) {
                    sohunewsList.onFooterLoadStart();
                    addMutalCareData(context, pageBean.getPageSize());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Stamps the update time only on success and always completes both the header and the footer.
     */
    private void refreshEnd(Boolean success) {
        if (success) {
            sohunewsList.setLastUpdatedTime(new Date());
        }
        sohunewsList.OnRefreshComplete();
        sohunewsList.onFooterLoadComplete();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Asks SnsBiz to refresh its at-users before the activity is torn down.
        SnsBiz.getIns().refreshAtUsers(mContext);
        super.onDestroy();

    }
}
