/*
 * Loads the signed-in user's list from getUnCommUser with type "8", pages through it 20 rows at a
 * time, and lets each entry be removed through updateSetting. onCreate builds SetUnCommUserView
 * and asks for the first page, and safeSettingCallBack rebuilds the adapter from the reply.
 * addMore sends the last real row's timeId as a cursor, and moreCallBack appends that page. Both
 * list callbacks add one empty SettingUserInfo at the end of every page, and the paging code
 * depends on that trailing row. The static needRefresh flag is cleared in onCreate and makes
 * onResume reload the list when it is set.
 */
package com.sohu.kan.controllers.user;

import android.os.Bundle;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.profile.ProfileModelNew;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.user.SetUnCommUserView;

import java.util.ArrayList;

/**
 * 谁可以评论
 *
 */
public class SetUnCommUserActivity extends BaseActivity {
    /**
     * Log tag for the page-size lines that both list callbacks write.
     */
    public String TAG = "SetUnCommUserActivity";
    private SetUnCommUserView rootView;
    /**
     * Static, so it is shared by every instance of this screen rather than kept per activity.
     */
    public static boolean needRefresh = false;
    /**
     * Set by both list callbacks from each reply that has a data part.
     */
    public int unCommHasMore;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_unshow_user);
        mContext = this;

        // Cleared before the first load, so a flag left over from an earlier instance does not
        // start a second request in the onResume that follows onCreate.
        needRefresh = false;

        rootView = new SetUnCommUserView(this);
        rootView.initUi();

        getUnShwoUserList();
    }

    /**
     * First load: hides the network error view, then asks for page one with an empty cursor and a
     * page size of 20, and safeSettingCallBack replaces the adapter with the reply.
     */
    public void getUnShwoUserList(){
        rootView.showNetErrorView(false);

        ProfileModelNew.getUnCommUser(Global.getUserDetail().userId ,Global.getToken(), "8","" ,20 , safeSettingCallBack);

    }



    @Override
    protected void onResume() {
        // selfRefresh runs before super.onResume and does nothing while a refresh is already
        // running.
        if(needRefresh){
            selfRefresh();
        }

        super.onResume();
    }

    /**
     * Opens the chosen user's profile and passes HomeLineFans as its SnsBiPages tag.
     */
    public void goToUser(String userId, String nickName, String iconUrl){
        ActivityModel.toProfileActivity(SetUnCommUserActivity.this, userId, nickName, iconUrl, SnsBiPages.HomeLineFans);

    }


    /**
     * The list always ends with the empty row the callbacks append, so the cursor comes from index
     * size()-2, the last real user; with 21 rows (20 users plus the empty one) it reads index 19.
     * With fewer than two rows there is no real user, so no request is sent.
     */
    public void addMore() {
        if (rootView.adapter != null && rootView.adapter.list != null && rootView.adapter.list.size() >= 2) {
            String timeId = rootView.adapter.list.get(rootView.adapter.list.size() - 2).timeId;

            ProfileModelNew.getUnCommUser(Global.getUserDetail().userId,Global.getToken(), "8", timeId, 20, moreCallBack);
        }
    }


    /**
     * The popup is hidden at once, but the row leaves the list only after the reply succeeds.
     */
    public void delete(final String userId){
        rootView.unShowPop();
        // The delete reply carries no user id, so each request's callback keeps the row to drop.

        ProfileModelNew.updateSetting(Global.getUserDetail().userId, Global.getToken(), 0, null,null,null,null,null,null
                        ,null ,userId ,null,null, userSetChangeCallBack(userId));
    }

    /**
     * Same first-page request as getUnShwoUserList, but it leaves the network error view as it is.
     */
    public void refresh() {
        ProfileModelNew.getUnCommUser(Global.getUserDetail().userId, Global.getToken(), "8", "", 20, safeSettingCallBack);
    }

    public void selfRefresh(){
        // Skipped during a pull refresh, so two first-page replies don't both rebuild the adapter.
        if(!rootView.sohunewsList.isRefreshing()){
            rootView.sohunewsList.setPullToRefreshEnabled(true);
            // Scrolls to the top and shows the refresh indicator before the request; the list
            // callback's refreshEnd hides it again.
            rootView.lv.setSelection(0);
            rootView.sohunewsList.setRefreshing();

            refresh();
        }

    }

    /**
     * A non-OK status shows the unset-failure toast. An exception while handling the reply, or a
     * failed request, shows the network error toast instead.
     */
    RequestCallBackListener<ApiStatus> userSetChangeCallBack(final String delUserId) {
        return new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus obj, String msg) {
                try {
                    if(obj.isStatusOk()){
                        rootView.removeUser(delUserId);
                    }else {
                        ToastModel.showRed(mContext, R.string.unset_user_in_uncomm_unsucess);
                    }
                } catch (Exception e) {
                    ToastModel.showNetworkError(mContext);
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                ToastModel.showNetworkError(mContext);
            }
        };
    }


    /**
     * Handles the pages after the first. A non-OK status leaves the list unchanged but still ends
     * the refresh, and any exception shows the empty view and ends the refresh too.
     */
    RequestCallBackListener<ApiBeans.UnCommUserList> moreCallBack = new RequestCallBackListener<ApiBeans.UnCommUserList>() {
        @Override
        public void onResponse(ApiBeans.UnCommUserList response, String text) {
            try {
                if (response.isStatusOk()) {

                    if(response.data != null){
                        unCommHasMore = response.data.unCommHasMore;
                    }

                    if (response.data != null && response.data.unCommList != null && response.data.unCommList.size() > 0) {
                        // A non-empty page is handed to the list view to decide whether more can
                        // load; an empty or missing page turns loading more off.
                        rootView.sohunewsList.setIfHashMore(response.data.unCommList);

                    } else {
                        rootView.sohunewsList.setIfHasMore(false);
                    }

                    if (response.data.unCommList != null && response.data.unCommList.size() > 0) {
                        LogUtils.e(TAG, response.data.unCommList.size() + " size ");
                        // Example: the adapter holds 20 users plus the empty row (21 rows) and the
                        // reply has 5. The reply gains its own empty row (6), the old one is
                        // removed (20), and addAll gives 26 rows with one empty row at the end.
                        response.data.unCommList.add(new ApiBeans.SettingUserInfo());
                        rootView.adapter.list.remove(rootView.adapter.list.size()-1);

                        rootView.adapter.list.addAll(response.data.unCommList);
                        rootView.adapter.notifyDataSetChanged();
                    } else {
                        rootView.showEmptyView();
                    }
                }
                rootView.refreshEnd();
            } catch (Exception e) {
                e.printStackTrace();
                rootView.showEmptyView();
                rootView.refreshEnd();
            }
        }

        @Override
        public void onErrorResponse(Exception error) {
            rootView.refreshEnd();
            ToastModel.showRed(mContext, R.string.tip_network_error);

            // The error view appears only when nothing is listed, so a failed later page keeps the
            // loaded rows and shows only the toast.
            if(rootView.adapter ==null   || (rootView.adapter !=null && rootView.adapter.getCount() == 0))
                rootView.showNetErrorView(true);
        }
    };

    /**
     * Handles first loads and refreshes. Each reply rebuilds the adapter, so rows from earlier
     * pages are dropped.
     */
    RequestCallBackListener<ApiBeans.UnCommUserList> safeSettingCallBack = new RequestCallBackListener<ApiBeans.UnCommUserList>() {
        @Override
        public void onResponse(ApiBeans.UnCommUserList response, String text) {
            try {
                if (response.isStatusOk()) {

                    if(response.data != null){
                        unCommHasMore = response.data.unCommHasMore;
                    }

                    if (response.data != null && response.data.unCommList != null && response.data.unCommList.size() > 0) {
                        rootView.sohunewsList.setIfHashMore(response.data.unCommList);

                    } else {
                        rootView.sohunewsList.setIfHasMore(false);
                    }

                    if (response.data.unCommList != null && response.data.unCommList.size() > 0) {
                        LogUtils.e(TAG, response.data.unCommList.size() + " size ");
                        response.data.unCommList.add(new ApiBeans.SettingUserInfo());
                        rootView.initAdapter(response.data.unCommList);
                    } else {
                        // An empty adapter is still installed, so the old rows go away; later
                        // addMore calls then see fewer than two rows and send nothing.
                        rootView.initAdapter(new ArrayList<ApiBeans.SettingUserInfo>());
                        rootView.showEmptyView();
                    }
                }
                rootView.refreshEnd();
            } catch (Exception e) {
                e.printStackTrace();
                rootView.refreshEnd();
                rootView.showEmptyView();
            }
        }

        @Override
        public void onErrorResponse(Exception error) {
            // Unlike moreCallBack, this shows no toast; the error view appears only when the list
            // is empty or has no adapter.
            if(rootView.adapter ==null  || (rootView.adapter !=null && rootView.adapter.getCount() == 0))
                rootView.showNetErrorView(true);

            rootView.refreshEnd();
        }
    };

}
