/*
 * Loads the signed-in user's list from getUnRecAtUser with type "9", shows it 20 rows per page,
 * and removes entries through updateSetting. onCreate builds SetUnRecAtUserView and requests the
 * first page, and safeSettingCallBack rebuilds the adapter from the reply. addMore uses the last
 * real row's timeId as the cursor for moreCallBack, which appends the next page. Every page that
 * arrives gets one empty SettingUserInfo appended, and the cursor lookup and the append both rely
 * on that row staying last. The static needRefresh flag is cleared in onCreate and makes onResume
 * reload the list when it is set.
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
import com.sohu.kan.views.user.SetUnRecAtUserView;

import java.util.ArrayList;

/**
 * 不接收@人的权限
 */
public class SetUnRecAtUserActivity extends BaseActivity {
    /**
     * Tag for the page-size log lines written by both list callbacks.
     */
    public String TAG = "SetUnRecAtUserActivity";
    private SetUnRecAtUserView rootView;
    /**
     * Static, so every instance of this screen reads and writes the same flag.
     */
    public static boolean needRefresh = false;

    /**
     * Both list callbacks copy it from any reply that carries a data part.
     */
    public int unRcvAtHasMore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_unshow_user);
        mContext = this;
        // Cleared here so a value left from an earlier instance does not send a second first-page
        // request in the onResume right after onCreate.
        needRefresh = false;
        rootView = new SetUnRecAtUserView(this);
        rootView.initUi();

        getUnRecAtList();
    }

    /**
     * Hides the network error view, then requests page one with an empty cursor and a page size of
     * 20. The reply replaces the whole adapter.
     */
    public void getUnRecAtList() {
        rootView.showNetErrorView(false);

        ProfileModelNew.getUnRecAtUser(Global.getUserDetail().userId, Global.getToken(), "9", "", 20, safeSettingCallBack);

    }

    @Override
    protected void onResume() {
        // Runs before super.onResume; selfRefresh itself does nothing while a refresh is in
        // progress.
        if (needRefresh) {
            selfRefresh();
        }

        super.onResume();
    }

    /**
     * Opens the tapped user's profile, tagged with the HomeLineFans page from SnsBiPages.
     */
    public void goToUser(String userId, String nickName, String iconUrl) {
        ActivityModel.toProfileActivity(SetUnRecAtUserActivity.this, userId, nickName, iconUrl, SnsBiPages.HomeLineFans);

    }

    /**
     * The trailing empty row means the cursor must come from size()-2; for example, 9 rows (8
     * users plus the empty one) give index 7. A list under two rows holds no real user, so no
     * request is made.
     */
    public void addMore() {
        if (rootView.adapter != null && rootView.adapter.list != null && rootView.adapter.list.size() >= 2) {
            String timeId = rootView.adapter.list.get(rootView.adapter.list.size() - 2).timeId;
            ProfileModelNew.getUnRecAtUser(Global.getUserDetail().userId, Global.getToken(), "9", timeId, 20, moreCallBack);
        }
    }


    /**
     * The popup closes right away, while the row is removed only by the callback after a
     * successful reply.
     */
    public void delete(final String userId) {
        rootView.unShowPop();

        // The callback gets no user id back, so each request's callback keeps the pending row.
        // Which setting list changes depends on the slot holding userId: the twelfth argument
        // here, the eleventh on the comment screen.
        ProfileModelNew.updateSetting(Global.getUserDetail().userId, Global.getToken(), 0, null, null, null, null, null, null
                , null, null, userId, null, userSetChangeCallBack(userId));
    }

    /**
     * Repeats the first-page request without touching the network error view.
     */
    public void refresh() {
        ProfileModelNew.getUnRecAtUser(Global.getUserDetail().userId, Global.getToken(), "9", "", 20, safeSettingCallBack);
    }

    public void selfRefresh() {
        // Guarded so a pull refresh and this call don't both rebuild the adapter.
        if (!rootView.sohunewsList.isRefreshing()) {
            rootView.sohunewsList.setPullToRefreshEnabled(true);
            // Jumps to the top and shows the refresh indicator, which refreshEnd in the list
            // callback clears.
            rootView.lv.setSelection(0);
            rootView.sohunewsList.setRefreshing();

            refresh();
        }

    }


    /**
     * One listener per delete, holding the id to remove. A non-OK status shows the
     * set_user_in_unshow_unsucess toast; a thrown exception or a failed request shows the network
     * error toast.
     */
    RequestCallBackListener<ApiStatus> userSetChangeCallBack(final String delUserId) {
        return new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus obj, String msg) {
                try {
                    if (obj.isStatusOk()) {

                        rootView.removeUser(delUserId);
                    } else {
                        ToastModel.showRed(mContext, R.string.set_user_in_unshow_unsucess);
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
     * Appends pages after the first. A non-OK status leaves the list alone but ends the refresh,
     * and an exception shows the empty view before ending it.
     */
    RequestCallBackListener<ApiBeans.UnRecAtUserList> moreCallBack = new RequestCallBackListener<ApiBeans.UnRecAtUserList>() {
        @Override
        public void onResponse(ApiBeans.UnRecAtUserList response, String text) {
            try {
                if (response.isStatusOk()) {

                    if(response.data != null){
                        unRcvAtHasMore = response.data.unRcvAtHasMore;
                    }

                    if (response.data != null && response.data.unRcvAtList != null && response.data.unRcvAtList.size() > 0) {
                        // Rows in the reply are passed to the list view to judge whether more
                        // pages exist; an empty or absent page switches loading more off.
                        rootView.sohunewsList.setIfHashMore(response.data.unRcvAtList);

                    } else {
                        rootView.sohunewsList.setIfHasMore(false);
                    }

                    if (response.data.unRcvAtList != null && response.data.unRcvAtList.size() > 0) {
                        LogUtils.e(TAG, response.data.unRcvAtList.size() + " size ");
                        // Example: 20 users plus the empty row (21) and a reply of 3 users. The
                        // reply becomes 4 rows, removing the old empty row leaves 20, and addAll
                        // gives 24 rows, again with a single empty row last.
                        response.data.unRcvAtList.add(new ApiBeans.SettingUserInfo());
                        rootView.adapter.list.remove(rootView.adapter.list.size()-1);

                        rootView.adapter.list.addAll(response.data.unRcvAtList);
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

            // Only an empty or missing adapter gets the error view, so rows already shown stay
            // visible after a failed later page.
            if (rootView.adapter == null || (rootView.adapter != null && rootView.adapter.getCount() == 0))
                rootView.showNetErrorView(true);
        }
    };

    /**
     * Serves the first load and every refresh, rebuilding the adapter each time, so rows from
     * pages loaded earlier are discarded.
     */
    RequestCallBackListener<ApiBeans.UnRecAtUserList> safeSettingCallBack = new RequestCallBackListener<ApiBeans.UnRecAtUserList>() {
        @Override
        public void onResponse(ApiBeans.UnRecAtUserList response, String text) {

            try {
                if (response.isStatusOk()) {

                    if(response.data != null){
                        unRcvAtHasMore = response.data.unRcvAtHasMore;
                    }

                    if (response.data != null && response.data.unRcvAtList != null && response.data.unRcvAtList.size() > 0) {
                        rootView.sohunewsList.setIfHashMore(response.data.unRcvAtList);

                    } else {
                        rootView.sohunewsList.setIfHasMore(false);
                    }

                    if (response.data.unRcvAtList != null && response.data.unRcvAtList.size() > 0) {
                        LogUtils.e(TAG, response.data.unRcvAtList.size() + " size ");
                        response.data.unRcvAtList.add(new ApiBeans.SettingUserInfo());
                        rootView.initAdapter(response.data.unRcvAtList);
                    } else {
                        // Installing an empty adapter clears the old rows, and addMore then finds
                        // fewer than two rows and requests nothing.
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
            // No toast here, unlike moreCallBack; the error view shows only when there is nothing
            // to list.
            if (rootView.adapter == null || (rootView.adapter != null && rootView.adapter.getCount() == 0))
                rootView.showNetErrorView(true);

            rootView.refreshEnd();
        }
    };
}
