/*
 * Loads and stores three kinds of topic data: topic info, recommended users and the topic feed
 * list. Each can come from a cache read through FeedDBUtil or a network read through ApiRequest.
 * Cache reads run the database query on Task.BACKGROUND_EXECUTOR and deliver the result on
 * Task.UI_THREAD_EXECUTOR. Good network replies for info and recommendations are written back
 * through the matching save method, and feed lists are saved after the callback fires. Every
 * result reaches the caller through InitData.onPostExecute with code 1 or 2, and the class holds
 * no fields, so calls share state only through the database.
 */
package com.sohu.kan.bussinessmodels.topic;

import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.database.lightdao.FeedDBUtil;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.InitData;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TopicDataManager {

    /**
     * Reads the cached topic info on a background thread, then reports on the UI thread: code 1
     * with the object when the lookup found something, code 2 with null when it returned null.
     * callBack must be non-null here because it is called without a check.
     */
    public void getTopicInfoCache(final String topicId, final InitData<ApiBeans.ApiTopicInfo> callBack) {
        Task.call(new Callable<ApiBeans.ApiTopicInfo>() {
            @Override
            public ApiBeans.ApiTopicInfo call() throws Exception {
                return FeedDBUtil.getInstance().getTopicInfo(topicId, ApiBeans.ApiTopicInfo.class);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<ApiBeans.ApiTopicInfo, Void>() {
            public Void then(Task<ApiBeans.ApiTopicInfo> task) throws Exception {
                // A query that throws leaves the task faulted with a null result, so it also
                // reports as code 2.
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
     * A reply counts as good only when it is non-null, reports an OK status and carries data; it
     * is then cached and passed on with code 1. Any other server reply still reports code 1, but
     * with null, and only a transport error reports code 2, so callers must null-check the value
     * on code 1.
     */
    public void getTopicInfoNet(final String topicId, final InitData<ApiBeans.ApiTopicInfo> callBack) {
        ApiRequest.getTopicInfo(topicId, new RequestCallBackListener<ApiBeans.ApiTopicInfo>() {
            @Override
            public void onResponse(ApiBeans.ApiTopicInfo response, String requestTag) {
                if (response != null && response.isStatusOk() && response.data != null) {
                    // Saving only starts a background task and returns at once, so the callback
                    // below does not wait for the write.
                    saveTopicInfoCache(response, topicId);
                    if (callBack != null) {
                        callBack.onPostExecute(1, response);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onPostExecute(1, null);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                if (callBack != null) {
                    callBack.onPostExecute(2, null);
                }
            }
        });
        ;
    }

    /**
     * Null info or an empty topicId is ignored; the Boolean result of the background write is not
     * observed by any caller.
     */
    public void saveTopicInfoCache(final ApiBeans.ApiTopicInfo info, final String topicId) {
        if (info == null || TextUtils.isEmpty(topicId)) {
            return;
        }
        Task.call(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return FeedDBUtil.getInstance().saveTopicInfo(info, topicId);
            };
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Same cache pattern as getTopicInfoCache, for the recommended user list: code 1 with the
     * stored object, code 2 when nothing is stored or the query fails; callBack must be non-null.
     */
    public void getTopicRecommendUserListCache(final String topicId, final InitData<ApiBeans.ApiTopicRecommend> callBack) {
        Task.call(new Callable<ApiBeans.ApiTopicRecommend>() {
            @Override
            public ApiBeans.ApiTopicRecommend call() throws Exception {
                return FeedDBUtil.getInstance().getTopicRecommend(topicId, ApiBeans.ApiTopicRecommend.class);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<ApiBeans.ApiTopicRecommend, Void>() {
            public Void then(Task<ApiBeans.ApiTopicRecommend> task) throws Exception {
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
     * Same reply rules as getTopicInfoNet: only a non-null, OK reply with data is cached, other
     * replies give code 1 with null, and a transport error gives code 2 and also prints its stack
     * trace.
     */
    public void getTopicRecommendUserListNet(final String topicId, final InitData<ApiBeans.ApiTopicRecommend> callBack) {
        ApiRequest.getTopicRecommendUserList(topicId, new RequestCallBackListener<ApiBeans.ApiTopicRecommend>() {
            @Override
            public void onResponse(ApiBeans.ApiTopicRecommend response, String requestTag) {
                if (response != null && response.isStatusOk() && response.data != null) {
                    saveTopicRecommendUserList(response, topicId);
                    if (callBack != null) {
                        callBack.onPostExecute(1, response);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onPostExecute(1, null);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                if (callBack != null) {
                    callBack.onPostExecute(2, null);
                }
                if (error != null)
                    error.printStackTrace();
            }
        });
    }

    /**
     * Ignores a null recommend or an empty topicId; otherwise the write runs in the background and
     * its result is dropped.
     */
    public void saveTopicRecommendUserList(final ApiBeans.ApiTopicRecommend recommend, final String topicId) {
        if (recommend == null || TextUtils.isEmpty(topicId)) {
            return;
        }
        Task.call(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return FeedDBUtil.getInstance().saveTopicRecommend(recommend, topicId);
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Builds a feed response from cached feeds rather than reading a stored response: the database
     * is queried with the time parsed from a fixed date string, a limit of 50, the topic and the
     * direction upOrDown.
     */
    public void getTopicFeedListCache(final String topicId, final int upOrDown, final InitData<ApiBeans.ApiFeeds> callBack) {
        Task.call(new Callable<List<Feed>>() {
            @Override
            public List<Feed> call() throws Exception {
                return FeedDBUtil.getInstance().getTopicList(DateUtil.getDefaultFormatter("3014-10-8 10:10:57.000").getTime(), 50, topicId, upOrDown);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<Feed>, Void>() {
            public Void then(Task<List<Feed>> task) throws Exception {
                if (task.getResult() != null) {
                    ApiBeans.ApiFeeds response = new ApiBeans.ApiFeeds();
                    // The list is wrapped in a freshly built ApiFeeds with a fixed status value
                    // and hasMore set to 0, so a cached page never reports further pages.
                    response.status = 100000;

                    response.data = new ApiBeans.FeedListObject<Feed>();
                    // The cast needs getTopicList to return an ArrayList; any other List type
                    // throws ClassCastException inside this continuation.
                    response.data.feedList = (ArrayList<Feed>) task.getResult();
                    response.data.hasMore = 0;
                    callBack.onPostExecute(1, response);
                } else {
                    if (callBack != null) {
                        callBack.onPostExecute(2, null);
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Fetches a gallery page and runs Feed.parsePhotoData_ContentData over its feed list on a
     * background thread before reporting on the UI thread, so the callback sees the list after
     * that pass. Nothing is cached here, unlike getTopicFeedListNet.
     */
    public void getTopicGalleryListNet(final boolean justLookThreePhotos, final String userId, final String topicId, final int upOrDown, final Double scoreParam, final int num, final InitData<ApiBeans.ApiFeeds> callback) {
        ApiRequest.getTopicGalleryList(topicId, userId, scoreParam, num, new RequestCallBackListener<ApiBeans.ApiFeeds>() {
            @Override
            public void onResponse(final ApiBeans.ApiFeeds response, String requestTag) {
                Task.call(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        if (response != null && response.data != null && response.data.feedList != null) {
                            Feed.parsePhotoData_ContentData(response.data.feedList);
                        }
                        return null;
                    }
                }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        // The status check happens only after the parsing step, so a failed reply
                        // is still reported as code 1 with null once the background step finishes.
                        if (response != null && response.isStatusOk()) {
                            if (callback != null) {
                                callback.onPostExecute(1, response);
                            }
                        } else {
                            if (callback != null) {
                                callback.onPostExecute(1, null);
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }

            @Override
            public void onErrorResponse(Exception error) {
                if (callback != null) {
                    callback.onPostExecute(2, null);
                }
            }
        });
    }

    /**
     * Reports the page before caching it. justLookThreePhotos is forwarded as needClearBefore, so
     * a true value replaces the stored list for this topic and direction instead of adding to it.
     */
    public void getTopicFeedListNet(final boolean justLookThreePhotos, final String topicId, final int upOrDown, final Double scoreParam, final int num, final InitData<ApiBeans.ApiFeeds> callBack) {
        ApiRequest.getTopicFeedList(topicId, topicId, upOrDown, scoreParam, num, new RequestCallBackListener<ApiBeans.ApiFeeds>() {
            @Override
            public void onResponse(ApiBeans.ApiFeeds response, String requestTag) {
                if (response != null && response.isStatusOk()) {
                    if (callBack != null) {
                        callBack.onPostExecute(1, response);
                    }
                    // The callback has already run, so the UI does not wait for the database work.
                    // A reply with no data or no feedList is reported as code 1 but is not cached.
                    if (response.data != null && response.data.feedList != null) {
                        saveTopicFeedListCache(justLookThreePhotos, response.data.feedList, topicId, upOrDown);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onPostExecute(1, null);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                if (callBack != null) {
                    callBack.onPostExecute(2, null);
                }
            }
        });
    }

    /**
     * Clears and saves in two chained background tasks, so a delete always finishes before the
     * insert starts. When needClearBefore is false, the first step just returns true. The save
     * step runs whatever the first step returned or threw, because continueWith does not check
     * that result.
     */
    public void saveTopicFeedListCache(final boolean needClearBefore, final List<Feed> feedList, final String topicId, final int upOrDown) {
        if (feedList == null || TextUtils.isEmpty(topicId)) {
            return;
        }
        Task.call(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (needClearBefore) {
                    return FeedDBUtil.getInstance().deleteTopicFeedList(topicId, upOrDown);
                } else {
                    return true;
                }
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Boolean, Boolean>() {
            @Override
            public Boolean then(Task<Boolean> task) throws Exception {
                return FeedDBUtil.getInstance().saveTopicFeedList(feedList, topicId, upOrDown);
            }
        }, Task.BACKGROUND_EXECUTOR);
    }
}
