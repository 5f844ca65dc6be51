/*
 * Shows a paged list of a profile user's fans, using the logged-in user when the intent passes no
 * id. onCreate sets up the pull-to-refresh list, registers for relation events and sends the first
 * getFans request. Pull-down refresh and scrolling to the end of the list call getFans again, and
 * the isRefresh flag decides whether the results replace or extend the adapter's data. The
 * isDownloading flag keeps at most one request in flight, and each callback clears it and ends the
 * list's loading states. Relation events received on the main thread change the bilateral field of
 * a matching fan and redraw the list.
 */
package com.sohu.kan.controllers.activity;

import android.content.Context;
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
import com.sohu.kan.bussinessmodels.common.beans.modle.user.Fan;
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
import com.sohu.kan.controllers.adapter.AdapterForFans;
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

public class FansActivity extends BaseActivity {

    private ListView lv;
    private Context mContext;
    private PullToRefreshListView sohunewsList;
    private AdapterForFans adapter;
    private SohuhyTitleBar titleBar;
    private View faileLoadingView;
    private FolowModel model;
    private Boolean isFollowChanged = false;
    private LoadingViewSns loadingView;
    /**
     * Set before each request and cleared in both callbacks. While it is true, getFans returns at
     * once after ending the animations that triggered it.
     */
    private boolean isDownloading = false;
    /**
     * True when the next response should replace the adapter's list, false when it should be
     * appended. Set by onCreate, pull-down refresh and the scroll listener.
     */
    private boolean isRefresh = false;
    /**
     * Whose fans are listed. Read from the intent extra, and if empty, replaced in getSentParams
     * by the logged-in user's id.
     */
    private String profileUserId;
    private RelativeLayout mRootView;
    private String TAG = "FansActivity";
    private View emptyView;
    private TextView tvEmpty;
    private ImageView ivNetError;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        profileUserId = getIntent().getStringExtra("profile_user_id");
        // Must run after the extra is read, because it fills in the default user id and chooses
        // pageThis, which the adapter constructor below receives.
        getSentParams();

        model = new FolowModel(mContext);
        setContentView(R.layout.activity_fans);
        mRootView = (RelativeLayout) findViewById(R.id.fans_root_view);
        DrawableModel.setDefaultBackground(mRootView);
        loadingView = (LoadingViewSns) findViewById(R.id.rl_loading_view);

        setTitleBar();
        faileLoadingView = findViewById(R.id.layout_net_error);
        ivNetError = (ImageView)findViewById(R.id.common_net_work_error_imageview);
        ThemeUtility.setImageViewSrc(ivNetError, R.drawable.net_error_icon, R.drawable.net_error_icon_night);
        emptyView = findViewById(R.id.layout_empty_view);
        tvEmpty = (TextView)emptyView.findViewById(R.id.tv_empty);
        sohunewsList = (PullToRefreshListView) findViewById(R.id.fans_rel_list);
        sohunewsList.setFooterViewBackGround(R.drawable.Blk_9, R.drawable.Blk_9_night);
        lv = sohunewsList.getRefreshableView();
        lv.setScrollingCacheEnabled(false);
        sohunewsList.addHeaderlayout(mContext,lv);

        adapter = new AdapterForFans(mContext, profileUserId,pageThis);
        initListener();
        // The first load counts as a refresh, so the response replaces the empty list and attaches
        // the adapter to the list view. The last argument, 10, is the page size.
        isRefresh = true;
        // Paired with unregister in onDestroy. Without this call, onUserRelationMessageReceive
        // never receives events.
        EventHelper2.getDefault().register(this);
        loadingView.showLoadingViewDelay();
        getFans("3014-10-8 10:10:57.000", 10);
    }

    @Override
    protected void updatePage() {
        super.updatePage();

        // Chooses the analytics page with the same own-profile test that getSentParams uses for
        // pageThis.
        if(Global.isLoggedUser(profileUserId)){
            Global.mixPanelPage = SnsBiPages.HomeLineFans;
        } else {
            Global.mixPanelPage = SnsBiPages.ProfileFans;
        }

    }

    //页面来源初始化
    SnsBiPages pageThis;
    /**
     * Resolves whose list to show and which page value to give the adapter. It must run before the
     * adapter is built.
     */
    private void getSentParams(){
        if(StringUtils.isEmpty(profileUserId)){
            profileUserId = Global.getUserId();
        }
        if(Global.isLoggedUser(profileUserId)){
            pageThis = SnsBiPages.HomeLineFans;
        } else {
            pageThis = SnsBiPages.ProfileFans;
        }
    }



    private void setTitleBar() {
        titleBar = (SohuhyTitleBar) findViewById(R.id.base_header_bar);
        titleBar.setTitle(getString(R.string.fans_title));
        titleBar.setDefaultGoBackClickListener(this);
    }

    /**
     * @param dateLine  用于分页
     * @param count     每页数量
     */
    private void getFans(String dateLine, int count) {
        // A call made while a request is pending is not queued. It only stops the pull or footer
        // animation that started it.
        if (isDownloading) {
            refreshEnd(false);
            return;
        }
        isDownloading = true;

        String timeSince = dateLine;
        // For a load-more when rows are already shown, the cursor becomes the createTime of the
        // last fan in the adapter, so the server returns the page after it. A refresh, or an empty
        // list, sends the fixed cursor passed in. For example, with 10 fans loaded, the tenth
        // fan's createTime is sent.
        if (!isRefresh && !CollectionUtils.isEmpty(adapter.getDataList())) {
            timeSince = adapter.getDataList().get(adapter.getDataListSize() - 1).createTime;
        }

        model.getFasList(mContext, Global.getUserId(), profileUserId, timeSince,
                count,
                new RequestCallBackListener<ApiBeans.Followers2>() {
                    @Override
                    public void onResponse(ApiBeans.Followers2 response, String msg) {

                        try {
                            //来源追踪
                            if (response != null) {
                                // Reports the response status to analytics, together with the
                                // caller's stack element, before any branch runs.
                                SnsMPFans.responseStatus(
                                        response.status,
                                        SnsMPAgent.getCallerStackTraceElement()
                                );
                            }
                            // The empty list set here leaves getCount at zero. That makes the
                            // finally block call showNoPermission instead of the normal empty
                            // message.
                            if (response != null && response.status == 308006) {
                                //直接展示没有权限的空页，因为没有权限的就没有后续请求和页面翻页
                                sohunewsList.setIfHasMore(RequestModel.isHasMore(0));
                                adapter.setDataList(new ArrayList<Fan>());
                                lv.setAdapter(adapter);
                                refreshEnd(true);
                            } else if (response != null && response.data != null && response.data.userList != null) {
                                if (isRefresh) {
                                    adapter.setDataList(response.data.userList);
                                    lv.setAdapter(adapter);
                                } else {
                                    adapter.addDataList(response.data.userList);
                                    adapter.notifyDataSetChanged();
                                }
                                // The second argument is 0 while fewer than 15 rows are in the
                                // adapter, and 2 otherwise. For example, it is 0 after a first
                                // page of 10 fans, and 2 once a second page brings the total to
                                // 20.
                                sohunewsList.setIfHasMore(RequestModel.isHasMore(response.data.hasMore),
                                        (adapter.getCount() < 15) ? 0 : 2);

                                refreshEnd(true);
                                sohunewsList.setHasMore(RequestModel.isHasMore(response.data.hasMore), 2);
                            } else {
                                // The toast follows the mode of the request: refresh failure for a
                                // pull-down or first load, load-more error for paging.
                                if (isRefresh) {
                                    ToastModel.showRefreshFail(mContext);
                                } else {
                                    ToastModel.showLoadMoreError(mContext);
                                }
                                refreshEnd(true);
                            }
                        } catch (Exception e) {
                            // An exception while applying the response is printed and sent to
                            // analytics, so it does not escape the callback.
                            e.printStackTrace();
                            refreshEnd(false);
                            SnsMPAgent.addCommonException(
                                    e,
                                    SnsMPAgent.getCallerStackTraceElement()
                            );
                        } finally {
                            // The finally block runs after every branch and after an exception, so
                            // the in-flight flag is cleared and the list leaves its refresh state.
                            // If the list is still empty, it shows either the no-permission text
                            // or the normal empty message.
                            isDownloading = false;
                            // 不论成功、异常都要隐藏loading界面
                            loadingView.dismissLoadingView();
                            if (adapter != null && adapter.getCount() == 0) {
                                if (response != null && response.status == 308006) {
                                    showNoPermission();
                                } else {
                                    setEmptyItemView();
                                }
                            }
                            refreshEnd(false);
                        }

                    }

                    @Override
                    public void onErrorResponse(Exception exception) {
                        // A lost connection shows the full-page network error only when nothing is
                        // listed yet. When rows are already shown, they stay visible and the error
                        // page stays hidden. Any other failure shows the empty-list message.
                        if (exception != null && exception instanceof NoConnException) {
                            if (adapter != null && adapter.getCount() == 0) {
                                faileLoadingView.setVisibility(View.VISIBLE);
                                ViewUtils.dismiss(lv.getEmptyView());
                            } else {
                                faileLoadingView.setVisibility(View.GONE);
                            }
                        } else {
                            setEmptyItemView();
                        }
                        // This callback has no finally block, so the flag and the loading views
                        // are reset here, after both branches.
                        isDownloading = false;
                        refreshEnd(false);
                        loadingView.dismissLoadingView();
                    }
                }
        );
    }

    /**
     * Shows the list's empty view with the no-permission text and hides the footer, so no
     * load-more row is offered.
     */
    private void showNoPermission(){
        ViewUtils.show(lv.getEmptyView());
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText(R.string.no_permission_to_know_fans_list);
        lv.setEmptyView(emptyView);
        sohunewsList.hideFooterView();
    }


    private void initListener() {
        sohunewsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // Resets the footer before reloading the first page.
                sohunewsList.resetFooter();
                // isRefresh changes only when no request is pending. If one is pending, getFans
                // returns at once and the pending response keeps its own replace-or-append mode.
                if (!isDownloading) {
                    isRefresh = true;
                }
                getFans("3014-10-8 10:10:57.000", 10);
            }

            @Override
            public void onPullUpToRefresh() {
            }
        });

        //每页加载最后一个人时进行自动加载
        sohunewsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                //  自动读取下一页
                int lastVisibleItem = lv.getLastVisiblePosition() - lv.getHeaderViewsCount() + 1;
                // A page is requested only when no load is running, the last response reported
                // more pages, scrolling has stopped, and the count equals the adapter count or one
                // less, so stopping one row short of the end still triggers it.
                if (!sohunewsList.isLoadingData()
                        && sohunewsList.getIfHasMore() && i == SCROLL_STATE_IDLE
                        && (lastVisibleItem == lv.getAdapter().getCount()
                        || lastVisibleItem == lv.getAdapter().getCount() - 1)) {
                    sohunewsList.onFooterLoadStart();
                    //  标识为加载更多，而不是刷新
                    isRefresh = false;
                    // Because isRefresh is false, getFans pages from the last fan's createTime
                    // instead of the fixed cursor.
                    getFans("3014-10-8 10:10:57.000", 10);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {

            }
        });

        // 网络异常界面的重试按钮
        faileLoadingView.findViewById(R.id.layout_net_error_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_net_error_button:
                //把上面错误页隐藏掉
                ViewUtils.dismiss(faileLoadingView);
                // Hides the error page and the empty view before the retry, so neither stays over
                // the list while it reloads.
                ViewUtils.dismiss(lv.getEmptyView());
                // 网络异常界面重试按钮，重新加载数据
                isDownloading = false;
                loadingView.showLoadingViewDelay();
                getFans("3014-10-8 10:10:57.000", 10);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the empty message by whether the profile is the logged-in user's own, installs
     * emptyView as the list's empty view and hides the footer.
     */
    public void setEmptyItemView() {
        ViewUtils.show(lv.getEmptyView());
        emptyView.setVisibility(View.GONE);
        if (Global.isLoggedUser(profileUserId)) {
            tvEmpty.setText(R.string.tip_fans_empty);
        } else {
            tvEmpty.setText(R.string.activity_fans_others_empty_message);
        }
        lv.setEmptyView(emptyView);
        sohunewsList.hideFooterView();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Asks the shared SnsBiz instance to refresh its at-users data before teardown.
        // Unregistering stops relation events from reaching this activity after it is destroyed.
        SnsBiz.getIns().refreshAtUsers(mContext);
        super.onDestroy();
        EventHelper2.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Ends the full-page loading view, the pull-down refresh and the footer load, so the list can
     * accept the next refresh or load-more.
     */
    private void refreshEnd(Boolean isRefresh) {
        loadingView.dismissLoadingView();
        sohunewsList.OnRefreshComplete();
        sohunewsList.onFooterLoadComplete();
    }

    /**
     * 消息通知类事件 - 目前处理 互相喜欢关系的改变
     *
     * @param msg 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationMessageReceive(UserRelationEvent msg) {
        // 不论哪种信息，必须有userId
        final String userId = msg.userId;
        // Sends the event's user id and type to analytics before it is handled.
        SnsMPFans.onUserRelationMessageReceive(
                msg.userId,
                msg.type,
                SnsMPAgent.getCallerStackTraceElement()
        );
        // Only types 1 and 3 change anything, and other types are ignored. Type 1 applies only to
        // a matching fan that UserRelation.isICare does not yet mark, and type 3 only to one that
        // it does. Each passes bilateral through UserRelation.getRelation.
        switch (msg.type) { // 目前只处理 - 加关注或取消关注
            case 1:
                //  更新用户，搜狐喜欢
                try {
                    // The bilateral field is changed on the Fan objects returned by getDataList,
                    // and notifyDataSetChanged then redraws the list without a new request.
                    final ArrayList<Fan> users = adapter.getDataList();
                    if (StringUtils.isNotEmpty(userId)
                            && CollectionUtils.isNotEmpty(users)) {
                        for (Fan userBean : users) {
                            // The loop stops at the first fan that matches both the id and the
                            // relation test, so each event updates and redraws at most one row.
                            if (StringUtils.equals(userBean.userId, userId)
                                    && !UserRelation.isICare(userBean.bilateral)) {
                                userBean.bilateral = UserRelation.getRelation(
                                        userBean.bilateral, 100);
                                //通知loadmore数据更新
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    // A failure while updating is sent to analytics, so it does not escape the
                    // main-thread event handler.
                    SnsMPAgent.addCommonException(
                            ex,
                            SnsMPAgent.getCallerStackTraceElement()
                    );
                }
                break;
            case 3:
                //  更新用户，搜狐喜欢
                try {
                    final ArrayList<Fan> users = adapter.getDataList();
                    if (StringUtils.isNotEmpty(userId)
                            && CollectionUtils.isNotEmpty(users)) {
                        for (Fan userBean : users) {
                            // The mirror of type 1: it matches only a fan that isICare marks, so a
                            // repeated type 3 event for the same fan changes nothing.
                            if (StringUtils.equals(userBean.userId, userId)
                                    && UserRelation.isICare(userBean.bilateral)) {
                                userBean.bilateral = UserRelation.getRelation(
                                        userBean.bilateral, 101);
                                //通知loadmore数据更新
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    SnsMPAgent.addCommonException(
                            ex,
                            SnsMPAgent.getCallerStackTraceElement()
                    );
                }
                break;
        }
    }
}
