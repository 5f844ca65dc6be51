/*
 * A Runnable that syncs the contacts the current user follows. It first fetches the user's version
 * data, then starts both the recent-list sync and a paged fetch of the contact list. Each page is
 * appended to userList. A copy of the whole list so far is converted and saved in the background,
 * and a UserRelationEvent(2) is then posted on the UI thread. Failures set SnsBiz's need-refresh
 * flag so the data can be fetched again later.
 */
package com.sohu.kan.service;

import android.content.Context;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiUsersICare;
import com.sohu.kan.bussinessmodels.common.beans.TransportContactBean;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.ICare;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.text.PinyinUtils;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.events.UserRelationEvent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class UpdateUsersICareThread implements Runnable{
    /**
     * Pages accumulate here across the recursive fetches; a reused instance would keep earlier
     * contents.
     */
    private final ArrayList<ICare> userList = new ArrayList<>();
    /**
     * Created in run; getContactList uses it, so the sync should be started through run rather
     * than by calling updateContactsIfNeed directly.
     */
    private ApiUsersICare api;
    private Context mContext;

    public UpdateUsersICareThread(Context mContext) {
        // Only the application context is kept, never the caller's context.
        this.mContext = mContext.getApplicationContext();
    }

    @Override
    public void run() {
        // Only exceptions thrown synchronously from this block mark the data as needing a refresh.
        try {
            api = new ApiUsersICare();
            updateContactsIfNeed(mContext);
        } catch (Exception e) {
            setNeedRefreshAtInfo(true);
        }
    }

    public void updateContactsIfNeed(final Context context) {
        // Without a logged-in user the method returns without touching the refresh flag.
        if (Global.getUserDetail() == null || StringUtils.isEmpty(Global.getUserId())) {
            return;
        }
        UserModel.getUserVersionsFromServer(Global.getUserId(), Global.getToken(),
                new RequestCallBackListener<ApiBeans.DataUserVersion>() {
                    @Override
                    public void onResponse(ApiBeans.DataUserVersion dataUserVersion, String transitInfo) {
                        if (dataUserVersion != null) {
                            // The contact paging and the recent list are both driven by the same
                            // version response.
                            getContactList(dataUserVersion);
                            SnsBiz.getRecentList(dataUserVersion,context);
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception exception) {
                        setNeedRefreshAtInfo(true);
                    }
                });
    }


    private void getContactList(final ApiBeans.DataUserVersion dataUserVersion) {
        final String userId = Global.getUserId();
        api.getContactList(new RequestCallBackListener<ApiBeans.ICarePerson>() {
            @Override
            public void onResponse(ApiBeans.ICarePerson response, String transitInfo) {
                if (response.isStatusOk()) {
                    // Any successful response clears the flag, even if the page holds no users.
                    setNeedRefreshAtInfo(false);
                    if (response.data != null && CollectionUtils.isNotEmpty(response.data.userList)) {
                        userList.addAll(response.data.userList);
                        // The whole list so far is saved, not just this page: with pages of 20 and
                        // 15 users, the second save writes 35 contacts.
                        saveFollowersToLocal(userId, new ArrayList<>(userList), dataUserVersion);
                        ICare mLastUser = CollectionUtils.getLast(response.data.userList);
                        // Paging continues only while hasMore is 1; the last user's createTime
                        // becomes the cursor for the next request.
                        if (response.data.hasMore == 1 && null != mLastUser) {
                            // 上拉加载
                            api.setTimeSince(mLastUser.createTime);
                            getContactList(dataUserVersion);
                        }
                    }
                } else {
                    // Once any page has arrived, a later failure keeps the flag as cleared and
                    // keeps the partial list.
                    if (CollectionUtils.isEmpty(userList)) {
                        setNeedRefreshAtInfo(true);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                if (CollectionUtils.isEmpty(userList)) {
                    //首次加载错误，设置以后进页面取数据
                    setNeedRefreshAtInfo(true);
                }
            }
        });
    }

    public void setNeedRefreshAtInfo(boolean flag) {
        SnsBiz.setNeedRefreshAtInfo(flag);
    }

    /**
     * The userList parameter shadows the field and receives a copy taken at the time of the call.
     */
    public void saveFollowersToLocal(final String userId, final ArrayList<ICare> userList, final ApiBeans.DataUserVersion dataUserVersion) {
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ArrayList<TransportContactBean> list = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(userList)) {
                    for (ICare card : userList) {
                        TransportContactBean contactBean = new TransportContactBean(card);
                        // A pinyin form of each user name is stored with the contact; it is
                        // computed on the background executor.
                        contactBean.pinyin = PinyinUtils.getContactName(contactBean.userName);
                        list.add(contactBean);
                    }
                }
                // The save runs even for an empty list, using the followers value from the version
                // data.
                Repo.getUserContact(SnsApplication.getInstance()).saveContactList(userId, dataUserVersion.followers, list);
                return null;
            }
        },Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                // The event is posted on the UI thread executor after the background save task has
                // finished.
                EventHelper2.getDefault().post(new UserRelationEvent(2));
                return null;
            }
        },Task.UI_THREAD_EXECUTOR);

    }
}
