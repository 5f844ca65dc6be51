/*
 * Loads a channel's feed list page by page and keeps the merged pages in mDataList. A first-page
 * request replaces mDataList. A next-page request sends the last feed's createTime as its cursor
 * and merges the new page in. In both cases feed data is parsed on a background task, and the
 * merge, the caching and the callback then run on the UI thread. Feeds are cached in the local
 * feed table and SSesn/upURL in file storage, and getCacheData rebuilds mDataList from them.
 * Before each request the held SSesn is copied into Global.s_ssen.
 */
package com.sohu.kan.bussinessmodels.square.channel;

import android.content.Context;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.database.lightdao.FeedDBUtil;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.cachetofile.Cache2FileAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class SquareChannelDataManager {

    private static final String TAG = SquareChannelDataManager.class.getSimpleName();
    /**
     * The pages merged so far. It stays null until a first page with data, a cache load, or a
     * first-page response arrives, and both the next-page cursor and the merge depend on it.
     */
    private ApiBeans.ApiSquareFeedList mDataList = null;
    public static final String TAG_SSESN = "SSEsn";
    public static final String TAG_UP_URL = "UP_URL";

    public void getFeedListFirstPageData(final Context mActivity, final int tab_id, final RequestCallBackListener<ApiBeans.ApiSquareFeedList> callback) {
        LogUtils.d(TAG, "---getFeedListFirstPageData---");
        // With a null context the method returns without calling the callback at all.
        if (mActivity == null) return;

        // Runs before the request, so Global gets the SSesn of the list held from the previous
        // load, not of this response.
        resetSSesn(mDataList);

        ApiRequest.getChannelFeedList(tab_id, "3014-10-8 10:10:57.000", new RequestCallBackListener<ApiBeans.ApiSquareFeedList>() {
            @Override
            public void onResponse(final ApiBeans.ApiSquareFeedList response, final String text) {
                LogUtils.d(TAG, "---onResponse---");
                // The parse runs off the UI thread. The continuation runs afterwards whether the
                // parse task succeeded or not.
                Task.call(new Callable<Object>() {
                    @Override
                    public ApiBeans.ConfigInfo call() throws Exception {
                        if (response != null && response.data != null &&
                                response != null && response.data != null && response.data.feedList != null)
                            Feed.parsePhotoData_ContentData(response.data.feedList);
                        return null;
                    }
                }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Boolean>() {
                    @Override
                    public Boolean then(Task<Object> task) throws Exception {
                        LogUtils.d(TAG, "---UI_Thread---");
                        if (response != null && response.data != null) {
                            // Only a response with data replaces the held list. Its feed list is
                            // replaced by what dealFeedListSet returns, cast to ArrayList.
                            mDataList = response;
                            mDataList.data.feedList = (ArrayList<Feed>) Constant.dealFeedListSet(response.data.feedList);
                        }
                        // Runs even when the response has no data. The previous mDataList is then
                        // cached, and cacheData returns early if it is null. Because clearLocal is
                        // true, the stored feeds are deleted before saving.
                        cacheData(mActivity, tab_id, mDataList, true);
                        if (callback != null)
                            callback.onResponse(response, text);
                        return true;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d(TAG, "---onFailure---");
                if (callback != null)
                    callback.onErrorResponse(e);
            }
        });
    }

    public void getFeedListNextPageData(final Context mActivity, final int tab_id, final RequestCallBackListener<ApiBeans.ApiSquareFeedList> callback) {
        if (mActivity == null) return;

        resetSSesn(mDataList);

        // The cursor is the last held feed's createTime, or the fixed default string when no list
        // is held.
        ApiRequest.getChannelFeedList(tab_id, getLastCreateTimeSince(mDataList), new RequestCallBackListener<ApiBeans.ApiSquareFeedList>() {
            @Override
            public void onResponse(final ApiBeans.ApiSquareFeedList response, final String text) {

                Task.call(new Callable<Object>() {
                    @Override
                    public ApiBeans.ConfigInfo call() throws Exception {
                        if (response != null && response.data != null &&
                                response != null && response.data != null && response.data.feedList != null)
                            Feed.parsePhotoData_ContentData(response.data.feedList);
                        return null;
                    }
                }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Boolean>() {
                    @Override
                    public Boolean then(Task<Object> task) throws Exception {
                        LogUtils.d(TAG, "---UI_Thread---");
                        // Merging needs a held list. Without one, nothing is merged and the
                        // callback receives null.
                        if (mDataList != null && response != null && response.data != null) {
                            LogUtils.d(TAG, "response.data.feedList: " + CollectionUtils.size(response.data.feedList));
                            // dealFeedList takes the held list first and the new page second. The
                            // paging fields below are then overwritten from the newest page, so
                            // hasMore and SSesn follow the latest request.
                            Constant.dealFeedList(mDataList.data.feedList, response.data.feedList);
                            Constant.dealFeedList(mDataList.data.specList, response.data.specList);
                            mDataList.data.hasMore = response.data.hasMore;
                            mDataList.data.totalCount = response.data.totalCount;
                            mDataList.data.SSesn = response.data.SSesn;
                            mDataList.data.upURL = response.data.upURL;
                            mDataList.data.infoCount = response.data.infoCount;
                        }
                        // The merged list is cached only while it holds under 50 feeds, and
                        // without clearing first. For example, 40 feeds are saved but 50 or more
                        // are not. 50 is also the limit getCacheData reads back.
                        if (mDataList != null && mDataList.data != null && mDataList.data.feedList.size() < 50) {
                            cacheData(mActivity, tab_id, mDataList, false);
                        }
                        if (callback != null)
                            callback.onResponse(mDataList, text);
                        return true;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }

            @Override
            public void onErrorResponse(Exception e) {
                // An error is passed straight to the callback and mDataList is left unchanged.
                if (callback != null)
                    callback.onErrorResponse(e);
            }
        });
    }

    private String getLastCreateTimeSince(ApiBeans.ApiSquareFeedList response) {
        LogUtils.d(TAG, "---getLastCreateTimeSince---");
        //默认起始时间
        String timeSince = "3014-10-8 10:10:57.000";
        try {
            if (response != null && response.data != null && response.data.feedList != null) {
                // If reading the last feed throws, the catch below keeps the default string.
                Feed feed = CollectionUtils.getLast(response.data.feedList);
                timeSince = feed.createTime;
                LogUtils.d(TAG, "feed.createTime: " + feed.createTime);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (response == null || response.data == null || response.data.feedList == null) {
            LogUtils.d(TAG, "mChannelData == null || mChannelData.data == null || mChannelData.data.feedList == null");
        }

        LogUtils.d(TAG, "timeSince: " + timeSince);
        return timeSince;
    }

    private void cacheData(final Context mContext, final int tab_id, final ApiBeans.ApiSquareFeedList value, final boolean clearLocal) {
        // A null value caches nothing. The feed list is copied here, on the calling thread, so
        // later merges into mDataList do not change what the background task saves. The Feed
        // objects themselves are shared.
        if (value == null) return;
        final ArrayList<Feed> feedList = (value.data != null && value.data.feedList != null)
                ? new ArrayList<Feed>(value.data.feedList) : null;

        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                if (value != null && value.data != null) {
                    // Set only by the first-page path, so a new first page replaces the stored
                    // feeds while later pages are saved on top of them.
                    if (clearLocal)
                        FeedDBUtil.getInstance().deleteUnLoggedPlazaFeedList();

                    FeedDBUtil.getInstance().saveUnLoggedPlazaFeedList(feedList, tab_id);

                    // SSesn and upURL are stored under this class's tag, where getCacheData reads
                    // them back.
                    Cache2FileAgent.setData(mContext, TAG, TAG_SSESN, value.data.SSesn);
                    Cache2FileAgent.setData(mContext, TAG, TAG_UP_URL, value.data.upURL);
                }
                return null;

            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Rebuilds a list on a background task from local storage: SSesn and upURL from files, and up
     * to 50 feeds for tab_id from the feed table, queried with the time parsed from the fixed
     * default string. If it succeeds, the result becomes mDataList, so a next-page request that
     * follows continues from the last cached feed.
     */
    public void getCacheData(final Context mContext, final int tab_id, final RequestCallBackListener<ApiBeans.ApiSquareFeedList> callback) {
        Task.call(new Callable<ApiBeans.ApiSquareFeedList>() {
            @Override
            public ApiBeans.ApiSquareFeedList call() throws Exception {

                ApiBeans.ApiSquareFeedList bean = new ApiBeans.ApiSquareFeedList();
                bean.data = new ApiBeans.ApiSquareFeedList.SquareFeedListData();

                bean.data.SSesn = Cache2FileAgent.getData(mContext, TAG, TAG_SSESN);
                bean.data.upURL = Cache2FileAgent.getData(mContext, TAG, TAG_UP_URL);

                bean.data.feedList = (ArrayList<Feed>) FeedDBUtil.getInstance().getUnLoggedPlazaList(DateUtil.getDefaultFormatter("3014-10-8 10:10:57.000").getTime(), 50, tab_id);

                return bean;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<ApiBeans.ApiSquareFeedList, Object>() {
            @Override
            public Object then(Task<ApiBeans.ApiSquareFeedList> task) throws Exception {
                ApiBeans.ApiSquareFeedList result = task.getResult();
                // Only a null feed list counts as a miss and is reported as an error with an empty
                // message. An empty list is still delivered as a response.
                if (result.data.feedList == null) {
                    if (callback != null)
                        callback.onErrorResponse(new Exception(""));
                } else {
                    mDataList = result;
                    if (callback != null)
                        callback.onResponse(mDataList, "");
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void resetSSesn(ApiBeans.ApiSquareFeedList response) {
        // A null list or missing data leaves Global.s_ssen unchanged.
        if (response != null && response.data != null) {
            Global.s_ssen = response.data.SSesn;
        }
    }

    public int hasMore(ApiBeans.ApiSquareFeedList response) {
        if (response != null && response.data != null) {
            // Returns the server's hasMore value. -1 means there was no response or data.
            return response.data.hasMore;
        }
        return -1;
    }

    public int getTotalCount(ApiBeans.ApiSquareFeedList response) {
        if (response != null && response.data != null) {
            // Returns the server's totalCount. -1 means there was no response or data.
            return response.data.totalCount;
        }
        return -1;
    }

}
