/*
 * Shows, as a pull-to-refresh list, the common friends shared with the profile user named by the
 * "profile_user_id" intent extra. onCreate builds the views and the adapter and asks for the first
 * page through refreshData. A pull-down repeats that request, and stopping the scroll at the end
 * of the list asks for the next page through addMutalCareData. Both requests turn each returned
 * ApiBeans.CommonFriend.UserData into a MutalCare: the first page replaces the adapter's list, and
 * later pages are added to its end. A failed first load with nothing on screen switches to an
 * error view whose button retries the request.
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
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.AdapterForMutalCare;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 共同好友
 */
public class CommonFriendActivity extends BaseActivity  {
    
    
    
    private SohuhyTitleBar mTitleBar;
    private LoadingViewSns loadingView;
    /**
     * sohunewsList is the pull-to-refresh wrapper, and lv is the inner ListView it returns from
     * getRefreshableView; lv gets the adapter, the header and the empty view.
     */
    private PullToRefreshListView sohunewsList;
    private AdapterForMutalCare adapter;
    private ListView lv;
    private Context context;
    /**
     * pageBean supplies the page size for every request, and onCreate and each pull-down reset its
     * time-since value.
     */
    private TimeBasedPageBean pageBean;
    private RelativeLayout mRootView;
    
    private boolean isFollowChanged = false;
    private View faileLoadingView;
    private View emptyView;
    /**
     * The user id from the intent is sent with every request and handed to the adapter.
     */
    private String profileUserId;
    private MutalCareModel model;
    
    private String TAG = "MutalCareActivity";
    
    /**
     * Creating pageBean in the constructor means it already exists when onCreate and the listeners
     * read its page size.
     */
    public CommonFriendActivity() {
        pageBean = new TimeBasedPageBean(20);
    }

    
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without a profile user id nothing can be requested, so the activity goes back and
            // returns before setContentView; none of the view fields are set in that case.
            profileUserId = getIntent().getStringExtra("profile_user_id");
            if (StringUtils.isEmpty(profileUserId)){
                goBack();
                return;
            }
            model = new MutalCareModel(this);
            context = this;
            
            setContentView(R.layout.activity_mutal_care);
            loadingView = (LoadingViewSns) findViewById(R.id.rl_loading_view);
            faileLoadingView=findViewById(R.id.layout_net_error);
            // The retry button inside the error view reports to this activity's onClick. The view
            // starts hidden and appears only through setFailLoadingView.
            faileLoadingView.findViewById(R.id.layout_net_error_button).setOnClickListener(this);
            ViewUtils.dismiss(faileLoadingView);
            
            setTitleBar();
            initUi();
            adapter = new AdapterForMutalCare(context,profileUserId,pageThis);

            pageBean.setTimeSince("3014-10-8 10:10:57.000");
            emptyView = findViewById(R.id.layout_empty_view);
            // The loading indicator stays up until one of refreshData's callbacks dismisses it.
            loadingView.showLoadingViewDelay();
            refreshData(pageBean.getTimeSince(),pageBean.getPageSize());
        }


        @Override
        protected void onResume() {
            super.onResume();
        }
            
        private void setTitleBar() {
            mTitleBar = (SohuhyTitleBar) findViewById(R.id.base_header_bar);
            mTitleBar.setDefaultGoBackClickListener(this);
            mTitleBar.setTitle(getResources().getString(R.string.common_friend_title));
            // When the profile id is the logged-in user's, pageThis becomes Other; any other id
            // gives ProfileFollow.
            if(Global.isLoggedUser(profileUserId)){
                pageThis = SnsBiPages.Other;
            }else {
                pageThis = SnsBiPages.ProfileFollow;
            }
        }

        private void initUi() {
            mRootView =  (RelativeLayout) findViewById(R.id.multal_care_root_view);
            DrawableModel.setDefaultBackground(mRootView);
            sohunewsList = (PullToRefreshListView) findViewById(R.id.icare_list);
            sohunewsList.setFooterViewBackGround(R.drawable.Blk_9,R.drawable.Blk_9_night);
            lv = sohunewsList.getRefreshableView();
            lv.setScrollingCacheEnabled(false);
            sohunewsList.addHeaderlayout(mContext, lv);
            // The refresh and scroll listeners are installed here, before the first page arrives.
            initListener();
        }

        
        
        
        /**
         * Sends the cursor "0" with the page size, so each call loads the list from its start and
         * replaces whatever the adapter holds. This path serves the first load, a retry and a
         * pull-down alike.
         */
        private void refreshData(String timeSince,int pagesize){
            ApiRequest.profileCommonFriend(profileUserId, pagesize, "0", new RequestCallBackListener<ApiBeans.CommonFriend>() {
                @Override
                public void onResponse(ApiBeans.CommonFriend response,
                        String pageInfo) {
                    try {
                        // Only status 100000 is handled as a loaded page. Any other status shows
                        // the refresh-fail toast and the server's msg, and the list keeps what it
                        // showed before.
                        switch (response.status) {
                            case 100000:
                                final ArrayList<MutalCare> mutalCareList = new ArrayList<>();
                                for(ApiBeans.CommonFriend.UserData user:response.data.list){
                                    MutalCare mutalCare = new MutalCare();
                                    mutalCare.avatar=user.avatar;
                                    mutalCare.userName=user.userName;
                                    mutalCare.userId=user.userId;
                                    mutalCare.description=user.description;
                                    mutalCare.score=user.score;
                                    mutalCareList.add(mutalCare);
                                }
                                adapter.setDataList(mutalCareList);
                                // The adapter is set again on each success, and selecting position
                                // 0 brings the list back to the top after a pull-down.
                                lv.setAdapter(adapter);
                                if (mutalCareList.size() > 0) {
                                    lv.setSelection(0);
                                    // setIfHasMore stores whether hasMore reports further pages,
                                    // and the scroll listener reads it through getIfHasMore before
                                    // loading more. An empty result switches to the empty view
                                    // instead.
                                    sohunewsList.setIfHasMore(RequestModel.isHasMore(response.data.hasMore),2);
                                } else {
                                    setEmptyView();
                                }

                                refreshEnd(true);
                                break;
                            default:
                                ToastModel.showRefreshFail(mContext);
                                refreshEnd(true);
                                ToastModel.showError(CommonFriendActivity.this, response.msg);
                                break;
                        }
                    } catch (Exception e) {
                        refreshEnd(false);
                        SnsMPAgent
                                .addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
                    } finally {
                        initListener();
                        loadingView.dismissLoadingView();
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {
                    // With nothing shown yet, the error view with its retry button replaces the
                    // list. If items are already on screen they stay, and the error view is
                    // hidden.
                    if(adapter !=null && adapter.getCount()==0){
                        setFailLoadingView();
                    }else{
                        ViewUtils.dismiss(faileLoadingView);
                    }
                    loadingView.dismissLoadingView();
                    refreshEnd(false);
                }
            });
            
        }

            
            
            
        /**
         * Shows the list's current empty view, then sets emptyView, with its text filled in, as
         * the list's empty view; ListView displays it while the adapter has no items. The footer
         * is hidden so no further page is offered.
         */
        private void setEmptyView() {
            ViewUtils.show(lv.getEmptyView());
            ((TextView)emptyView.findViewById(R.id.tv_fans_empty)).setText("暂无共同好友");
            lv.setEmptyView(emptyView);
            sohunewsList.hideFooterView();
        }

        /**
         * Hides the footer and the empty view so that the error view is the only state on screen.
         */
        private void setFailLoadingView(){
            if(faileLoadingView!=null){
                sohunewsList.hideFooterView();
                ViewUtils.show(faileLoadingView);
                ViewUtils.dismiss(lv.getEmptyView());
            }
        }
        
        @Override
        public void onClick(View v) {
            // Only the retry button is handled here. It hides the error view, shows the loading
            // indicator and repeats the first-page request.
            switch (v.getId()) {
                case R.id.layout_net_error_button:
                    ViewUtils.dismiss(faileLoadingView);
                    loadingView.showLoadingViewDelay();
                    refreshData(pageBean.getTimeSince(),pageBean.getPageSize());
                    break;

                default:
                    break;
            }
        }

        /**
         * Asks for the page that follows the last item now in the adapter, sending that item's
         * score as the cursor. For example, if the last shown friend has score "85", the request
         * carries "85" and pageSize. When the list is empty, no request is sent.
         */
        private void addMutalCareData(final Context context, int pageSize) {
            if (CollectionUtils.size(adapter.getDataList()) > 0) {
                MutalCare mutalCare =(MutalCare)adapter.getDataList().get(adapter.getDataListSize() - 1);
                ApiRequest.profileCommonFriend(profileUserId, pageSize, mutalCare.score, new RequestCallBackListener<ApiBeans.CommonFriend>(){
                    @Override
                    public void onResponse(ApiBeans.CommonFriend response,
                            String pageInfo) {
                        try {
                            switch (response.status) {
                                case 100000:
                                    final ArrayList<MutalCare> mutalCareList = new ArrayList<>();
                                    for(ApiBeans.CommonFriend.UserData user:response.data.list){
                                        MutalCare mutalCare = new MutalCare();
                                        mutalCare.avatar=user.avatar;
                                        mutalCare.userName=user.userName;
                                        mutalCare.userId=user.userId;
                                        mutalCare.description=user.description;
                                        mutalCare.score=user.score;
                                        mutalCareList.add(mutalCare);
                                    }
                                    // New items go to the end of the list, and
                                    // notifyDataSetChanged redraws it. hasMore is then stored
                                    // again and the footer's loading state is ended.
                                    adapter.addDataList(mutalCareList);
                                    adapter.notifyDataSetChanged();
                                    sohunewsList.setIfHasMore(RequestModel.isHasMore(response.data.hasMore),
                                            2);
                                    sohunewsList.onFooterLoadComplete();
                                    break;
                                // On any status other than 100000, the fail toast is shown and the
                                // footer is completed and hidden, while the items already loaded
                                // stay.
                                default:
                                    ToastModel.showRefreshFail(mContext);
                                    sohunewsList.onFooterLoadComplete();
                                    sohunewsList.hideFooterView();

                                    break;
                            }
                        } catch (Exception e) {
                            // refreshEnd(false) completes both the header refresh and the footer
                            // loading, so neither stays stuck after the exception.
                            refreshEnd(false);
                            SnsMPAgent
                                    .addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        // On a network error the list is left unchanged; the user sees a toast and
                        // the footer is hidden.
                        ToastModel.showNetworkError(mContext);
                        refreshEnd(false);
                        sohunewsList.hideFooterView();
                    }
                });

            }
        }
        
        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
        }

       
        
        private void initListener() {
            sohunewsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                @Override
                public void onPullDownToRefresh() {
                    // Resets the footer and reloads the first page. The network check runs after
                    // the request and only adds a toast; the request is sent either way.
                    sohunewsList.resetFooter();
                    pageBean.setTimeSince("3014-10-8 10:10:57.000");
                    refreshData(pageBean.getTimeSince(),pageBean.getPageSize());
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
                    // count is the number of list rows up to the last visible one, leaving out
                    // headers. For example, one header and last visible position 20 give a count
                    // of 20, which triggers a load when the adapter reports 20 or 21 items.
                    int count = lv.getLastVisiblePosition() - lv.getHeaderViewsCount() + 1;

                    // While sohunewsList reports a load in progress, scroll events are ignored, so
                    // the same page is not requested twice.
                    if (sohunewsList.isLoadingData()) {
                        return;
                    }
                    // load the next page once scrolling stops at the end of the list
                    if (sohunewsList.getIfHasMore() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && (count == lv.getAdapter().getCount() || count == lv.getAdapter().getCount() - 1 )) {
                        // The footer enters its loading state before the request. The callbacks
                        // end that state through onFooterLoadComplete or refreshEnd.
                        sohunewsList.onFooterLoadStart();
                        addMutalCareData(context, pageBean.getPageSize());
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
                }
            });
        }

        /**
         * Completes both the header refresh and the footer loading. Only a successful load stamps
         * the current time as the last-updated time.
         */
        private void refreshEnd(Boolean isSuccess) {
            if (isSuccess) {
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
            // refreshAtUsers is called with the activity's context before the superclass tears the
            // activity down.
            SnsBiz.getIns().refreshAtUsers(mContext);
            super.onDestroy();
        }

    }
