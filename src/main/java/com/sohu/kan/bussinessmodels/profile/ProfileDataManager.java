/*
 * Reads and writes a profile's cached feed list and user record through the FeedDBUtil singleton,
 * keyed by the profile user id. Saves and deletes are queued as background tasks and return at
 * once, with no result or error passed back. Lookups come in two forms. The instance methods query
 * on the background executor and hand the result to an InitData callback on the UI thread. The
 * static methods query synchronously on the caller's thread and return the result directly.
 */
package com.sohu.kan.bussinessmodels.profile;

import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.SnsUserReduce;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.bussinessmodels.database.lightdao.FeedDBUtil;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.InitData;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class ProfileDataManager {
    /**
     * Fire-and-forget: the list is written on a background task, so nothing here makes the save
     * finish before a later getFeedList task or a synchronous get call reads the same user.
     */
    public static void saveFeed(final String profileUserId, final ArrayList<Feed> feedList) {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                FeedDBUtil.getInstance().saveProfileFeedList(feedList, profileUserId);
                return null;
            }
        });
    }

    /**
     * Runs as its own background task, so it is not ordered against saveFeed tasks for the same
     * id.
     */
    public static void deleteProfileFeedList(final String profileUserId) {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                FeedDBUtil.getInstance().deleteProfileFeedList(profileUserId);
                return null;
            }
        });
    }

    /**
     * The callback gets code 1 with the list when the query gave a non-null result, otherwise code
     * 2 with null; the callback always runs on the UI thread.
     */
    public void getFeedList(final String userId, final InitData<ArrayList<Feed>> callBack) {
        Task.call(new Callable<ArrayList<Feed>>() {
            public ArrayList<Feed> call() throws Exception {
                // The query takes the time parsed from this fixed literal, the count 50 and the
                // user id; the raw cast turns the returned list into ArrayList<Feed> without a
                // type check.
                return (ArrayList) FeedDBUtil.getInstance().getProfileList(DateUtil.getDefaultFormatter("3014-10-8 10:10:57.000").getTime(), 50, userId);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<ArrayList<Feed>, Object>() {
            @Override
            public Object then(Task<ArrayList<Feed>> task) throws Exception {
                if (task.getResult() != null) {
                    callBack.onPostExecute(1, task.getResult());
                } else {
                    callBack.onPostExecute(2, null);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Same query as getFeedList but run on the calling thread, which it blocks; the result is
     * returned as is, including null.
     */
    public static ArrayList<Feed> get(final String userId) {
        return (ArrayList) FeedDBUtil.getInstance().getProfileList(DateUtil.getDefaultFormatter
                ("3014-10-8 10:10:57.000").getTime(), 50, userId);
    }

    /**
     * The generic bound lets any SnsUserReduce subtype be stored, while both getUser methods read
     * the record back as UserDetailWithEx.
     */
    public static <T extends SnsUserReduce> void saveUser(final T user, final String profileUserId) {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                FeedDBUtil.getInstance().saveProfileUser(user, profileUserId);
                return null;
            }
        });
    }

    /**
     * Same pattern as getFeedList: a background lookup, then code 1 with the user or code 2 with
     * null on the UI thread.
     */
    public void getUser(final String profileUserId, final InitData<UserDetailWithEx> callBack) {
        Task.call(new Callable<UserDetailWithEx>() {
            @Override
            public UserDetailWithEx call() throws Exception {
                return FeedDBUtil.getInstance().getProfileUser(profileUserId, UserDetailWithEx.class);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<UserDetailWithEx, Object>() {
            @Override
            public Object then(Task<UserDetailWithEx> task) throws Exception {
                if (task.getResult() != null) {
                    callBack.onPostExecute(1, task.getResult());
                } else {
                    callBack.onPostExecute(2, null);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Synchronous counterpart of the callback form, blocking the caller and returning null
     * unchanged.
     */
    public static UserDetailWithEx getUser(String profileUserId) {
        return FeedDBUtil.getInstance().getProfileUser(profileUserId, UserDetailWithEx.class);
    }
}
