/*
 * Shows the users who may not see the signed-in user's updates, loads that list page by page and
 * lets the user remove entries. onCreate, getUnShwoUserList and refresh request the first page
 * through safeSettingCallBack, which rebuilds the adapter. addMore requests the next page, using
 * the timeId of the last user shown, and moreCallBack appends it. A list built from a non-empty
 * page ends with an empty SettingUserInfo placeholder row, so both callbacks append one and the
 * paging code skips it. delete sends a setting update and drops the row only after the server
 * reports success.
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
import com.sohu.kan.views.user.SetUnShowUserView;

import java.util.ArrayList;

/**
 * 不让谁看动态
 */
public class SetUnShowUserActivity extends BaseActivity {

    public String TAG = "SetUnShowUserActivity";
    /**
     * Created in onCreate and used by every callback and action below, so none of them may run
     * before onCreate.
     */
    private SetUnShowUserView rootView;
    public int unSeeHasMore;
    /**
     * Static, so it is shared by every instance. onCreate resets it, and onResume clears it and
     * reloads the list once when it is set.
     */
    public static boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_unshow_user);
        mContext = this;
        needRefresh = false;
        rootView = new SetUnShowUserView(this);
        rootView.initUi();
        getUnShwoUserList();
    }

    /**
     * Hides the network error view first, so a retry starts from a clean screen. If the request
     * fails again while the list is still empty, safeSettingCallBack shows the view again.
     */
    public void getUnShwoUserList() {
        rootView.showNetErrorView(false);
        String userId = Global.getUserDetail().userId;
        ProfileModelNew.getUnShowUser(userId, Global.getToken(), "3", "", 20,
                safeSettingCallBack);
    }

    @Override
    protected void onResume() {
        // Checked before super.onResume and cleared before selfRefresh, so one set flag causes a
        // single reload.
        if (needRefresh) {
            needRefresh = false;
            selfRefresh();
        }
        super.onResume();
    }

    /**
     * A new callback is built for each delete. A non-OK status shows a red toast, and an exception
     * or network error shows the network error toast; in these cases the list is left as it was.
     */
    RequestCallBackListener<ApiStatus> userSetChangeCallBack(final String delUserId) {
        return new RequestCallBackListener<ApiStatus>() {

            @Override
            public void onResponse(ApiStatus response, String t) {
                try {
                    if (response.isStatusOk()) {
                        // Removes the id of the delete this reply belongs to. Each pending delete
                        // keeps its own id.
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
     * 加载更多
     */
    RequestCallBackListener<ApiBeans.UnShowUser> moreCallBack = new RequestCallBackListener<ApiBeans.UnShowUser>() {
        @Override
        public void onResponse(ApiBeans.UnShowUser response, String t) {
            try {

                if (response.isStatusOk()) {

                    if (response.data != null) {
                        unSeeHasMore = response.data.unSeeHasMore;
                    }
                    if (response.data != null && response.data.unSeeUserList != null && response.data
                            .unSeeUserList.size
                                    () > 0) {
                        // Called before the placeholder row is appended further down, so it
                        // receives only the users of this page.
                        rootView.sohunewsList.setIfHashMore(response.data.unSeeUserList);
                    } else {
                        rootView.sohunewsList.setIfHasMore(false);
                    }

                    // If data is null, this line throws, and the catch block shows the empty view
                    // and ends the refresh.
                    if (response.data.unSeeUserList != null && response.data.unSeeUserList.size() > 0) {

                        LogUtils.e(TAG, response.data.unSeeUserList.size() + " size ");
                        response.data.unSeeUserList.add(new ApiBeans.SettingUserInfo());
                        // The old placeholder is dropped before the new page, which ends in its
                        // own placeholder, is appended. Example: 20 users plus a placeholder make
                        // 21 rows. A page of 15 becomes 16 with its placeholder, removing one row
                        // leaves 20, and addAll gives 36 rows with a single placeholder last.
                        rootView.adapter.list.remove(rootView.adapter.list.size() - 1);
                        rootView.adapter.list.addAll(response.data.unSeeUserList);
                        rootView.adapter.notifyDataSetChanged();
                    } else {
                        // Runs when a later page comes back empty. showEmptyView only registers the
                        // empty view, which the list shows once it has no rows.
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
            // The network error view replaces the list only when nothing is shown yet; with rows
            // already loaded the user keeps them and sees only the toast.
            if (rootView.adapter == null || (rootView.adapter != null && rootView.adapter.getCount() == 0)) {
                rootView.showNetErrorView(true);
            }
        }
    };

    /**
     * 获取到值
     */

    RequestCallBackListener<ApiBeans.UnShowUser> safeSettingCallBack = new RequestCallBackListener<ApiBeans
            .UnShowUser>() {

        @Override
        public void onResponse(ApiBeans.UnShowUser response, String t) {
            try {

                if (response.isStatusOk()) {

                    if (response.data != null) {
                        unSeeHasMore = response.data.unSeeHasMore;
                    }
                    if (response.data != null && response.data.unSeeUserList != null && response.data
                            .unSeeUserList.size
                                    () > 0) {
                        rootView.sohunewsList.setIfHashMore(response.data.unSeeUserList);
                    } else {
                        rootView.sohunewsList.setIfHasMore(false);
                    }
                    // A non-empty first page becomes the whole adapter list plus a placeholder. An
                    // empty one installs an empty adapter and the empty view, so older rows do not
                    // survive a refresh that finds no users.
                    if (response.data.unSeeUserList != null && response.data.unSeeUserList.size() > 0) {

                        LogUtils.e(TAG, response.data.unSeeUserList.size() + " size ");
                        response.data.unSeeUserList.add(new ApiBeans.SettingUserInfo()); //添加一个item用于footview
                        rootView.initAdapter(response.data.unSeeUserList);
                    } else {
                        rootView.initAdapter(new ArrayList<>());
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
            // Unlike the load-more error, no toast is shown here; only an empty or absent list
            // switches to the network error view.
            if (rootView.adapter == null || (rootView.adapter != null && rootView.adapter.getCount() == 0)) {
                rootView.showNetErrorView(true);
            }
            rootView.refreshEnd();
        }
    };

    public void goToUser(String userId, String userName, String headPic) {

        ActivityModel.toProfileActivity(mContext, userId, userName, headPic, SnsBiPages.HomeLineFans);
    }

    public void addMore() {
        // Needs at least two rows, one user and the trailing placeholder. The cursor is the timeId
        // of the row before the placeholder, the last user shown; with 21 rows that is index 19.
        if (rootView.adapter != null && rootView.adapter.list != null && rootView.adapter.list.size() >= 2) {
            String ts = rootView.adapter.list.get(rootView.adapter.list.size() - 2).timeId;
            String userId = Global.getUserDetail().userId;
            ProfileModelNew.getUnShowUser(userId, Global.getToken(), "3", ts, 20,
                    moreCallBack);
        }
    }

    public void delete(String userId) {
        // The popup closes at once, but the row is removed only by the callback after the server
        // accepts the change.
        rootView.unShowPop();
        String myUserId = Global.getUserDetail().userId;
        ProfileModelNew.updateSetting(myUserId, Global.getToken(), 0, null, null,
                null, userId, null, userSetChangeCallBack(userId));
    }


    /**
     * Sends the same first-page request as getUnShwoUserList, but leaves the network error view as
     * it is.
     */
    public void refresh() {
        String userId = Global.getUserDetail().userId;
        ProfileModelNew.getUnShowUser(userId, Global.getToken(), "3", "", 20,
                safeSettingCallBack);
    }


    public void selfRefresh() {
        // Skipped while a refresh is already running, so repeated calls do not stack requests.
        // Otherwise the list scrolls to the top and shows the refresh indicator before the request
        // starts.
        if (!rootView.sohunewsList.isRefreshing()) {
            rootView.sohunewsList.setPullToRefreshEnabled(true);
            rootView.lv.setSelection(0);
            rootView.sohunewsList.setRefreshing();
            refresh();
        }
    }
}
