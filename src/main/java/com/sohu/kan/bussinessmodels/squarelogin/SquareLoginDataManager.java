/*
 * Fetches the logged-in square feed list page by page, keeps the merged result in the singleton's
 * mDataList, and mirrors it to a file cache. Each network reply first goes through
 * Feed.parsePhotoData_ContentData on the background executor. A continuation on the UI executor
 * then updates mDataList, writes the cache and invokes the caller's callback.
 * getFeedListFirstPageData replaces mDataList, while getFeedListNextPageData merges into it, using
 * the createTime of its last feed as the paging cursor. The first page or getCacheData must
 * therefore populate mDataList before a next-page call can move past it. Before each request, the
 * SSesn held in mDataList is copied into Global.s_ssen.
 */
package com.sohu.kan.bussinessmodels.squarelogin;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.GsonUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.cachetofile.Cache2FileAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.util.concurrent.Callable;

/**
 * 广场已登录状态的数据管理
 */
public class SquareLoginDataManager {

    private static final String TAG = SquareLoginDataManager.class.getSimpleName();

    /**
     * Eagerly created single instance, so every caller shares the same mDataList.
     */
    private static final SquareLoginDataManager single = new SquareLoginDataManager();

    /**
     * Accumulated feed list across pages. First-page replies and cache loads replace it, and
     * next-page replies grow it in place, all from UI-executor continuations.
     */
    private ApiBeans.ApiSquareFeedList mDataList = null;

    private SquareLoginDataManager() {

    }

    public static SquareLoginDataManager getInstance() {
        return single;
    }

    /**
     * Requests the first page with a fixed default timestamp as the cursor. A reply with non-null
     * data replaces mDataList, and one without data leaves the previous list in place. When
     * mActivity is null nothing is sent and the callback is never invoked.
     */
    public void getFeedListFirstPageData(final Context mActivity, final RequestCallBackListener<ApiBeans.ApiSquareFeedList> callback) {
        LogUtils.d(TAG, "---getFeedListFirstPageData---");
        if(mActivity != null) {
            /** 重置Ssesn */
            resetSSesn(mDataList);
            // Sends the session value of the previously held list, so a first call with mDataList
            // null leaves Global.s_ssen unchanged.
            ApiRequest.getSquareLoginFeedList("3014-10-8 10:10:57.000", new RequestCallBackListener<ApiBeans.ApiSquareFeedList>() {
                @Override
                public void onResponse(final ApiBeans.ApiSquareFeedList response, final String text) {
                    LogUtils.d(TAG, "---onResponse---");
                    /** 在后台先处理Feed数据，再回到UI线程 */
                    Task.call(new Callable<Object>() {
                        @Override
                        public ApiBeans.ConfigInfo call() throws Exception {
                            // Parsing runs off the UI thread before the list is exposed. A null
                            // response, data or feedList skips parsing, but the continuation still
                            // runs.
                            if (response != null && response.data != null && response.data.feedList != null) {
                                Feed.parsePhotoData_ContentData(response.data.feedList);
                            }
                            return null;
                        }
                    }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Boolean>() {
                        @Override
                        public Boolean then(Task<Object> task) throws Exception {
                            LogUtils.d(TAG, "---UI_Thread---");
                            if (response != null && response.data != null) {
                                mDataList = response;
                                LogUtils.d(TAG, "response.data.SSesn: " + response.data.SSesn);
                            }
                            // Caches mDataList rather than response, so a reply without data
                            // rewrites the old list, and with mDataList still null nothing is
                            // written.
                            cacheData(mActivity, mDataList);
                            if (callback != null) {
                                // The raw response is passed through, and it may be null.
                                callback.onResponse(response, text);
                            }
                            return true;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }

                @Override
                public void onErrorResponse(Exception e) {
                    LogUtils.d(TAG, "---onFailure---");
                    if (callback != null) {
                        callback.onErrorResponse(e);
                    }
                }
            });
        }
    }

    /**
     * Requests the page after the last held feed. Unlike the first page, the callback receives the
     * merged mDataList, not the raw reply.
     */
    public void getFeedListNextPageData(final Context mActivity, final RequestCallBackListener<ApiBeans.ApiSquareFeedList> callback) {
        if(mActivity != null) {
            /** 重置Ssesn */
            resetSSesn(mDataList);
            // If the last held feed has createTime T, T is sent as the cursor. With no held list,
            // the same default timestamp as the first page is used.
            ApiRequest.getSquareLoginFeedList(getLastCreateTimeSince(mDataList), new RequestCallBackListener<ApiBeans.ApiSquareFeedList>() {
                @Override
                public void onResponse(final ApiBeans.ApiSquareFeedList response, final String text) {
                    /** 在后台先处理Feed数据，再回到UI线程 */
                    Task.call(new Callable<Object>() {
                        @Override
                        public ApiBeans.ConfigInfo call() throws Exception {
                            if (response != null && response.data != null && response.data.feedList != null) {
                                Feed.parsePhotoData_ContentData(response.data.feedList);
                            }
                            return null;
                        }
                    }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Boolean>() {
                        @Override
                        public Boolean then(Task<Object> task) throws Exception {
                            LogUtils.d(TAG, "---UI_Thread---");
                            // Merging needs an existing list. A reply arriving while mDataList is
                            // null is dropped, and the callback then receives null.
                            if (mDataList != null && response != null && response.data != null) {
                                LogUtils.d(TAG, "response.data.feedList: " + CollectionUtils.size(response.data.feedList));
                                /** Feedlist数据处理 */
                                Constant.dealFeedList(mDataList.data.feedList, response.data.feedList);
                                Constant.dealFeedList(mDataList.data.specList, response.data.specList);
                                mDataList.data.hasMore = response.data.hasMore;
                                mDataList.data.totalCount = response.data.totalCount;
                                mDataList.data.SSesn = response.data.SSesn;
                                mDataList.data.upURL = response.data.upURL;
                                mDataList.data.infoCount = response.data.infoCount;
                            }
                            // The cache is rewritten only while the merged feedList holds fewer
                            // than 50 items. A merged list of 60 feeds is not cached, so the
                            // earlier snapshot stays on disk.
                            if (mDataList != null && mDataList.data != null && mDataList.data.feedList.size() < 50) {
                                cacheData(mActivity, mDataList);
                            }
                            if (callback != null) {
                                callback.onResponse(mDataList, text);
                            }
                            return true;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }

                @Override
                public void onErrorResponse(Exception e) {
                    if (callback != null) {
                        callback.onErrorResponse(e);
                    }
                }
            });
        }
    }

    /**
     * Returns the createTime of the last feed in the given list. It falls back to the fixed
     * default when the list, its data or its feedList is null.
     */
    private String getLastCreateTimeSince(ApiBeans.ApiSquareFeedList response) {
        LogUtils.d(TAG, "---getLastCreateTimeSince---");
        String timeSince = "3014-10-8 10:10:57.000";
        if (response != null && response.data != null && response.data.feedList != null) {
            try {
                // Any exception while reading the last feed is caught and leaves the default in
                // place, for example when getLast yields no element.
                Feed feed = CollectionUtils.getLast(response.data.feedList);
                // A feed whose createTime is null makes the method return null as the cursor.
                timeSince = feed.createTime;
                LogUtils.d(TAG, "feed.createTime: " + feed.createTime);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            LogUtils.d(TAG, "timeSince: " + timeSince);

        } else {
            LogUtils.d(TAG, "mChannelData == null || mChannelData.data == null || mChannelData.data.feedList == null");
            LogUtils.d(TAG, "timeSince: " + timeSince);
        }
        return timeSince;
    }

    /**
     * The value is serialized on the calling thread, then written on the background executor;
     * null values are skipped. The key (TAG, "") must match the one getCacheData reads.
     */
    private void cacheData(final Context mContext, final Object value) {
        if (value != null) {
            // Serializing before the executor hop captures the list's contents now, so later
            // merges into the shared mDataList don't change what this task writes.
            final String json = GsonUtils.objToStr(value);
            Task.call(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    Cache2FileAgent.setData(mContext, TAG, "", json);
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR);
        }
    }

    /**
     * Loads the cached list on the background executor, then on the UI executor makes it the
     * current mDataList, so later next-page calls continue from it. The text passed to onResponse
     * is empty.
     */
    public void getCacheData(final Context mContext, final RequestCallBackListener<ApiBeans.ApiSquareFeedList> callback) {
        Task.call(new Callable<ApiBeans.ApiSquareFeedList>() {
            @Override
            public ApiBeans.ApiSquareFeedList call() throws Exception {
                ApiBeans.ApiSquareFeedList result = (ApiBeans.ApiSquareFeedList) Cache2FileAgent.getData(mContext, TAG, "", new TypeToken<ApiBeans.ApiSquareFeedList>() {
                }.getType());
                return result;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<ApiBeans.ApiSquareFeedList, Object>() {
            @Override
            public Object then(Task<ApiBeans.ApiSquareFeedList> task) throws Exception {
                ApiBeans.ApiSquareFeedList result = task.getResult();
                // A null result, meaning no list was read from the cache, is reported as an error
                // whose message is empty, and mDataList is left untouched.
                if (result == null) {
                    if (callback != null) {
                        callback.onErrorResponse(new Exception(""));
                    }
                } else {
                    mDataList = result;
                    if (callback != null) {
                        callback.onResponse(mDataList, "");
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 重置Ssesn
     */
    private void resetSSesn(ApiBeans.ApiSquareFeedList response) {
        // Leaves Global.s_ssen untouched while no list or data is held.
        if (response != null && response.data != null) {
            Global.s_ssen = response.data.SSesn;
        }
    }

    /**
     * Returns -1 when the response or its data is null, otherwise the server's hasMore value.
     */
    public int hasMore(ApiBeans.ApiSquareFeedList response) {
        return response != null && response.data != null ? response.data.hasMore : -1;
    }

    /**
     * Returns -1 for a null response or null data, otherwise totalCount as received.
     */
    public int getTotalCount(ApiBeans.ApiSquareFeedList response) {
        return response != null && response.data != null ? response.data.totalCount : -1;
    }

}
