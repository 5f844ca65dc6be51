/*
 * Shows the current user's black-user list and lets them remove entries from it. onCreate builds
 * SetBlackUserView and requests the first page of 20. refresh and getBlackUserList load from the
 * start, and addMore pages on from the timeId of the last real row. Both list callbacks append an
 * empty SettingUserInfo as a trailing row, and the paging callback swaps that row out so only one
 * sits at the end. delete sends a setting update and drops the row once the server accepts it. A
 * list reload is started by the static needRefresh flag on resume, or by a result of RESULT_OK for
 * request 1001.
 */
package com.sohu.kan.controllers.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans.BlackUserList;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans.SettingUserInfo;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.profile.ProfileModelNew;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.user.SetBlackUserView;

import java.util.ArrayList;

public class SetBlackUserActivity extends BaseActivity {

    public SetBlackUserView rootView;
    public String TAG = "SetBlackUserActivity";
    /**
     * Static, so it is shared by every instance and can be set while this screen is not in front;
     * onResume reads it and clears it.
     */
    public static boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_black_user);
        mContext = this;
        rootView = new SetBlackUserView(this);
        rootView.initUi();
        getBlackUserList();
    }

    @Override
    protected void onResume() {
        // The static flag is checked on every resume and cleared here, so a set flag reloads the
        // list once.
        if (needRefresh) {
            needRefresh = false;
            selfRefresh();
        }
        super.onResume();
    }

    public void selfRefresh() {
        // Skips the call while a refresh is already running, so no second first-page request is
        // started on top of it.
        if (!rootView.sohunewsList.isRefreshing()) {
            rootView.sohunewsList.setPullToRefreshEnabled(true);
            rootView.lv.setSelection(0);
            rootView.sohunewsList.setRefreshing();
            refresh();
        }
    }

    public void refresh() {
        // An empty timeId asks for the first page. The reply goes to safeSettingCallBack, which
        // replaces the adapter's rows instead of appending to them.
        ProfileModelNew.getBlackUserList(Global.getUserId(), Global.getToken(), "4", "", 20, safeSettingCallBack);
    }

    public void addMore() {
        // The last row is the empty trailing entry, so the newest real user is at size - 2. For
        // example, 20 users plus the trailer give 21 rows, and the timeId is read from index 19.
        if (rootView.adapter != null && rootView.adapter.list != null && rootView.adapter.list.size() >= 2) {
            String timeId = rootView.adapter.list.get(rootView.adapter.list.size() - 2).timeId;
            ProfileModelNew.getBlackUserList(Global.getUserId(), Global.getToken(), "4", timeId, 20, moreCallBack);
        }
    }

    public void goToUser(String userId, String userName, String avatar) {
        ActivityModel.toProfileActivity(mContext, userId, userName, avatar, SnsBiPages.HomeLineFans);
    }

    public void getBlackUserList() {
        // Hides any earlier network error view before the retry, which refresh does not do.
        rootView.showNetErrorView(false);
        ProfileModelNew.getBlackUserList(Global.getUserId(), Global.getToken(), "4", "", 20, safeSettingCallBack);
    }

    public void delete(String userId) {
        rootView.unShowPop();
        // The callback receives only a status, so each request's callback keeps its own id, and
        // the row removed is the one that request was for.
        ProfileModelNew.updateSetting(Global.getUserId(), Global.getToken(), 0, null, null, null, null, userId, userSetChangeCallBack(userId));
    }

    RequestCallBackListener<ApiStatus> userSetChangeCallBack(final String delUserId) {
        return new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String url) {
                try {
                    // A null response throws here and is caught, which shows the network error
                    // toast instead.
                    if (response.isStatusOk()) {
                        rootView.removeUser(delUserId);
                    } else {
                        ToastModel.showRed(mContext, R.string.unsucess_cancel_user_in_blist);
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

    RequestCallBackListener<BlackUserList> moreCallBack = new RequestCallBackListener<BlackUserList>() {
        @Override
        public void onResponse(final BlackUserList response, String url) {
            try {
                if (response.isStatusOk()) {
                    if (response.data != null && response.data.bListUserList != null &&
                            response.data.bListUserList.size() > 0) {
                        LogUtils.e(TAG, response.data.bListUserList.size() + " size ");
                        rootView.sohunewsList.setIfHasMore(response.data.bListhasMore != 0);
                        // The new page gets its own trailer. The old trailer is then taken off the
                        // end, so 21 rows become 20, and adding 20 users plus a trailer gives 41.
                        response.data.bListUserList.add(new SettingUserInfo());
                        rootView.adapter.list.remove(rootView.adapter.list.size() - 1);
                        rootView.adapter.list.addAll(response.data.bListUserList);
                        rootView.adapter.notifyDataSetChanged();
                    } else {
                        // An empty page stops further paging but leaves the rows already shown.
                        rootView.sohunewsList.setIfHasMore(false);
                    }
                }
                // Runs whether or not the status was OK, so the refresh indicator always stops
                // after a parsed reply.
                rootView.refreshEnd();
            } catch (Exception e) {
                e.printStackTrace();
                rootView.showEmptyView();
                rootView.refreshEnd();
            }
        }

        @Override
        public void onErrorResponse(Exception error) {
            ToastModel.showRed(mContext, R.string.tip_network_error);
            // The full failure view is shown only when nothing is on screen; otherwise the rows
            // already loaded stay visible.
            if (rootView.adapter == null || (rootView.adapter != null && rootView.adapter.getCount() == 0)) {
                rootView.showLoadFailView(true);
            } else {
                rootView.showLoadFailView(false);
            }
            rootView.refreshEnd();
        }
    };

    RequestCallBackListener<BlackUserList> safeSettingCallBack = new RequestCallBackListener<BlackUserList>() {
        @Override
        public void onResponse(final BlackUserList response, String url) {
            try {
                if (response.isStatusOk()) {
                    if (response.data != null && response.data.bListUserList != null &&
                            response.data.bListUserList.size() > 0) {
                        LogUtils.e(TAG, response.data.bListUserList.size() + " size ");
                        rootView.sohunewsList.setIfHasMore(response.data.bListhasMore != 0);
                        // The trailer is added before initAdapter, so the first page also ends
                        // with one empty row.
                        response.data.bListUserList.add(new SettingUserInfo());
                        rootView.initAdapter(response.data.bListUserList);
                    } else {
                        rootView.sohunewsList.setIfHasMore(false);
                        // An empty adapter makes addMore's size check fail, so no paging request
                        // is sent from an empty list.
                        rootView.initAdapter(new ArrayList<SettingUserInfo>());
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
            rootView.showNetErrorView(true);
            rootView.refreshEnd();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request 1001 and only when it returned RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            selfRefresh();
        }
    }
}
