/*
 * Shows the signed-in user's diary drafts as a paged list. On resume, when the device is online,
 * refreshData first uploads any editor text cached on disk as a draft and then loads the first
 * page. Load-more asks for the page that follows the last item's timeId. The shared fields mDatas,
 * mHasMore and AUTH carry state between the asynchronous callbacks. When the server reports that
 * the user is not logged in, a login prompt with device details replaces the list; tapping it
 * reruns refreshData with login required. toDiaryEditActivity loads a draft's full detail and
 * opens the editor, or removes the row if the draft is gone.
 */
package com.sohu.kan.controllers.diary;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.cachetofile.Cache2FileAgent;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.diary.api.DiaryApiBeans;
import com.sohu.kan.controllers.diary.api.DiaryApiRequest;
import com.sohu.kan.controllers.diary.editor.bean.DiaryBean;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.List;

import officialaccounts.fragment.BaseListFragment;

/**
 * Description : 日记主界面的草稿fragment
 *          草稿箱数据获取，及草稿箱保存逻辑控制
 */

public class DiaryListFragment extends BaseListFragment{

    private static final String TAG = "DiaryDraftFragment";

    private DiaryListAdapter mAdapter;
    /**
     * Sent as the auth argument of every request and overwritten before each one, so it always
     * holds the value of the most recent call.
     */
    private int AUTH = 0;//是否需要登录，1表示需要

    private static final int PAGE_COUNT = 20;//默认每页请求的日记条数
    /**
     * Replaced on refresh and appended to on load-more; its last item supplies the paging cursor
     * and its size decides whether the empty view shows.
     */
    private List<DiaryApiBeans.DiaryListQueryResult.Data> mDatas = new ArrayList<>();

    /**
     * Server flag copied from each list response; only the value 1 counts as having more pages.
     */
    private int mHasMore;
    private String body;//正文信息
    private String dev;
    private long loginTimeId;

    @Override
    public void initUI() {
        //setting adapter
        mAdapter = new DiaryListAdapter(mContext,this);
        mListView.setAdapter(mAdapter);
        // Pull-down is disabled, so reloading happens through onResume, the network-error retry
        // and the login view.
        mPull2RefreshView.setPullToRefreshEnabled(false);//不可下拉刷新
        //未登录提示/或者登录别的设备提示
        mLoginView.setTextTip("请重新登录，以便在当前设备继续使用日记功能。");

        mLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the cached DiaryLoginView flag for the current user before retrying with
                // login required (auth 1).
                Cache2FileAgent.setBooleanData(mContext,"DiaryLoginView", Global.getUserId(),false);
                refreshData(true);
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * 自动保存草稿
     */
    private void refreshData(final boolean isNeedLogin) {
        if(isNeedLogin){
            AUTH = 1;
        }else{
            AUTH = 0;
        }
        // The editor's unsaved text is cached under "Editor_DiaryEditActivity" per user; if it is
        // null or empty, nothing is uploaded and the first page is fetched directly.
        body = Cache2FileAgent.getData(mContext,"Editor_DiaryEditActivity", Global.getUserId());
        if(body == null || TextUtils.isEmpty(body)){
            pullDraftDiaryListFromNet(Boolean.TRUE, AUTH);
            return;
        }
        // The cached body is uploaded before listing, so the fetched list can already include it.
        DiaryApiRequest.diaryDraftSave("1", body, AUTH, new RequestCallBackListener<DiaryApiBeans.DiaryDraftSaveResult>() {
            @Override
            public void onResponse(DiaryApiBeans.DiaryDraftSaveResult response, String tag) {
                try{
                    if(response != null && response.isStatusOk()){
                        // The local copy is deleted only when the save response reports login ==
                        // 1; otherwise it stays on disk and the next refreshData uploads it again.
                        if(response.data.login == 1){
                            Cache2FileAgent.removeCacheData(mContext,"Editor_DiaryEditActivity", Global.getUserId());
                        }
                        // The list is requested with the same auth level as the save.
                        if (isNeedLogin){
                            pullDraftDiaryListFromNet(Boolean.TRUE, 1);
                        }else{
                            pullDraftDiaryListFromNet(Boolean.TRUE, 0);
                        }
                    }else{  //当status为430002，需要清缓存，刷新列表
                        // Status 430002 is handled like a success: the cache is dropped and the
                        // list is reloaded.
                        if(response != null && response.status == 430002){
                            Cache2FileAgent.removeCacheData(mContext,"Editor_DiaryEditActivity", Global.getUserId());
                            if (isNeedLogin){
                                pullDraftDiaryListFromNet(Boolean.TRUE, 1);
                            }else{
                                pullDraftDiaryListFromNet(Boolean.TRUE, 0);
                            }
                        }else{
                            // Any other failure ends the refresh as failed without reloading the
                            // list; the empty view appears only if nothing was loaded before.
                            refreshEnd(Boolean.FALSE,(mDatas.size()==0));
                        }
                    }
                }catch (Exception e){
                    LogUtils.d(TAG,"auto save draft failed");
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                LogUtils.d(TAG,"auto save draft failed");
                exception.printStackTrace();
                // A failed save also skips loading the list.
                refreshEnd(Boolean.FALSE,(mDatas.size()==0));
            }
        });
    }

    @Override
    public void pullToRefreshData() {
        LogUtils.d(TAG,"pullToRefreshData");
        // Always fetches the first page without requiring login.
        pullDraftDiaryListFromNet(true,0);
    }

    @Override
    public void clickNetErrToRefresh() {
        LogUtils.d(TAG,"clickNetErrToRefresh");
        // Retrying goes through refreshData so that a pending cached draft is uploaded before the
        // list is fetched.
        refreshData(Boolean.FALSE);
    }

    @Override
    public void pullToLoadMoreInfo() {
        LogUtils.d(TAG,"pullToLoadMoreInfo");
        // Auth 0; the cursor comes from the last item already shown.
        pullDraftDiaryListFromNet(false,0);
    }

    @Override
    protected void initHeaderUI() {
        mPull2RefreshView.addHeaderlayout(mContext,mListView);
        mPull2RefreshView.setBackgroundColor(getResources().getColor(R.color.Blk_9));
        mListView.setBackgroundColor(getResources().getColor(R.color.Blk_9));
    }

    @Override
    public void setEmptyViewTheme(ImageView ivEmptyIcon, TextView tvEmptyDes) {
        ThemeUtility.setImageViewSrc(ivEmptyIcon, R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);
        tvEmptyDes.setText("暂无日记");
        ColorModel.setGrayText3(tvEmptyDes);
        setEmptyViewTip("点击右上角来创建一篇吧");
    }


    /**
     * 更新草稿箱list
     * @param refresh true为下拉刷新，false为上拉加载
     */
    private void pullDraftDiaryListFromNet(final boolean refresh, int auth) {
        AUTH = auth;
        // Requests at most PAGE_COUNT (20) drafts, starting from the cursor that getLastTimeId
        // picks for a refresh or a load-more.
        DiaryApiRequest.diaryListQuery(
                getLastTimeId(refresh),PAGE_COUNT,AUTH,new RequestCallBackListener<DiaryApiBeans.DiaryListQueryResult>() {

                    @Override
                    public void onResponse(DiaryApiBeans.DiaryListQueryResult response, String outerTag) {
                        try{
                            if(response != null && response.isStatusOk()){
                                //第一步非空检查
                                if(response.data != null){
                                    //第二步检查是否登录
                                    if(response.data.login != 1 ){//未登录
                                        ((DiaryDraftActivity)getActivity()).hideRightButton();
                                        // The message is built from the device name and login time
                                        // in the response; any popup open in the adapter's view
                                        // holder is dismissed so it does not stay above the login
                                        // view.
                                        mLoginView.setShowText("您的狐友账号于"+DateUtil.formatDateTimeForDiaryLogin(response.data.loginTimeId)+"在一台"+response.data.dev+"设备上登录，如果您想在当前设备继续使用日记功能，请重新登录。");
                                        mLoginView.show();
                                        if (mAdapter.viewHolder!=null){
                                            mAdapter.viewHolder.dissmissPopwindow();
                                        }
                                    }else{
                                        ((DiaryDraftActivity)getActivity()).showRightButton();
                                        mLoginView.hide();
                                        //第三步数据非空检查
                                        if(response.data.list == null || response.data.list.size() == 0){
                                            // An empty page leaves mDatas unchanged; for example,
                                            // a load-more that returns nothing keeps the rows
                                            // already shown.
                                            mHasMore = response.data.hasMore;
                                            setHasMore(hasMore());
                                            refreshEnd(Boolean.TRUE,(mDatas.size()==0));
                                        }else{
                                            mHasMore = response.data.hasMore;
                                            if(refresh){
                                                // A refresh replaces the list with the server's list
                                                // object, and later load-more calls append into that
                                                // same object.
                                                mDatas = response.data.list;
                                            }else{
                                                mDatas.addAll(response.data.list);
                                            }
                                            mAdapter.setDatas(mDatas);
                                            setHasMore(hasMore());
                                            refreshEnd(Boolean.TRUE);
                                        }
                                    }
                                }
                            }else{
                                // A response that is not OK still ends the refresh as successful;
                                // the empty view depends on what was already loaded.
                                setHasMore(hasMore());
                                refreshEnd(Boolean.TRUE,(mDatas.size()==0));
                            }
                            // Every path through onResponse that does not throw reaches this line,
                            // and the catch block dismisses the loading view too.
                            dismissLoadingView();
                        }catch (Exception e){
                            refreshEnd(Boolean.FALSE,(mDatas.size()==0));
                            dismissLoadingView();
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception exception) {
                        // The toast is shown only while the fragment is attached to an activity;
                        // see showNetWorkError.
                        refreshEnd(Boolean.FALSE,(mDatas.size()==0));
                        showNetWorkError();
                        dismissLoadingView();
                    }
                }
        );
    }

    private boolean hasMore(){
        return mHasMore == 1;
    }

    private long getLastTimeId(boolean isRefresh) {
        long timeId = 0;
        if (isRefresh) {
            // For the first page the cursor is the current time in milliseconds times three, e.g.
            // at 1,000 ms the cursor is 3,000. Load-more uses the last item's timeId, or 0 when
            // the list is null or empty.
            timeId = System.currentTimeMillis()*3L;
        } else {
            timeId = mDatas != null && mDatas.size() > 0 ? mDatas.get(mDatas.size() - 1).timeId : 0;
        }
        return timeId;
    }

    private void showNetWorkError(){
        // Network callbacks can arrive after the fragment is detached, when getActivity returns
        // null.
        if (getActivity() != null) {
            ToastModel.showNetworkError(getActivity());
        }
    }

    public void toDiaryEditActivity(final String diaryId, final int position) {
        // Each callback path below dismisses this loading view.
        showLoadingViewDelay();
        //查询这篇日记的相关数据
        DiaryApiRequest.diaryDetailQueryDraft(diaryId,new RequestCallBackListener<DiaryApiBeans.DiaryDetailQueryResult>() {
            @Override
            public void onResponse(DiaryApiBeans.DiaryDetailQueryResult response, String tag) {
                try {
                if(response != null && response.data != null && response.isStatusOk()) {
                    DiaryBean data = response.data;
                    DiaryEditActivity.launch(mContext,data);
                }else{
                    // When the server reports the draft as deleted, the row at position is removed
                    // from the adapter's list; position must still point at the same row the user
                    // tapped.
                    if(response!=null && response.isDiaryDraftDeleted()){
                        ToastModel.showRed(mContext,"该草稿已被删除");
                        mAdapter.getDatas().remove(position);
                        mAdapter.notifyDataSetChanged();
                    }

                }
                    dismissLoadingView();
                }catch (Exception e){
                    ToastModel.showRed(mContext, "请检查网络连接");
                    e.printStackTrace();
                    dismissLoadingView();
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                ToastModel.showRed(mContext, "请检查网络连接");
                dismissLoadingView();
                LogUtils.e(TAG,exception.toString());
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Offline, the refresh ends as failed with the empty state forced, without making any
        // request.
        if (NetworkUtils.isConnect(mContext)){
            refreshData(Boolean.FALSE);
        }else{
            refreshEnd(Boolean.FALSE,true);
        }
    }
}
