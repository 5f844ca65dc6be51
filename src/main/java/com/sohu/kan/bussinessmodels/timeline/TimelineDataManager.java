/*
 * Wraps three timeline network calls and reports their outcomes either through a per-call callback
 * or to Observers of the shared singleton. Timeline data replies are parsed with
 * Feed.parsePhotoData_ContentData on the background executor before the callback runs on the UI
 * executor. Successful unlike and task-feedback calls instead post a TimelineCallBackModel to
 * registered observers. Each post calls setChanged and then notifyObservers, so the observers are
 * actually invoked.
 */
package com.sohu.kan.bussinessmodels.timeline;

import android.content.Context;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.util.Observable;
import java.util.concurrent.Callable;

/**
 * Extends java.util.Observable, so any observer registered on the singleton receives the results
 * of unlickUser and closeTask.
 */
public class TimelineDataManager extends Observable {
    private static final String TAG = TimelineDataManager.class.getSimpleName();

    private static final TimelineDataManager single = new TimelineDataManager();

    private TimelineDataManager() {

    }

    public static TimelineDataManager getInstance() {
        return single;
    }

    /**
     * Passes all arguments through to ApiRequest.getTimelineFeedData. On success the callback gets
     * the raw response, possibly null, only after its feeds have been parsed off the UI thread.
     */
    public void getTimelineDataFromeNet(final Context context, String userId, String token, String timeSince,
                                        int count, final RequestCallBackListener<ApiBeans.ApiTimelineData> callback) {
        ApiRequest.getTimelineFeedData(userId, token, timeSince, count, new RequestCallBackListener<ApiBeans.ApiTimelineData>() {
            @Override
            public void onResponse(final ApiBeans.ApiTimelineData response, final String text) {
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
                        if (callback != null) {
                            callback.onResponse(response, text);
                        }
                        return true;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }

            @Override
            public void onErrorResponse(Exception e) {
                // Errors go to the callback on whatever thread ApiRequest reports them, without
                // the background/UI hop used for successes.
                if (callback != null) {
                    callback.onErrorResponse(e);
                }
            }
        });
    }

    public void unlickUser(final Context context, String log_user_id, final String unlickUserId) {
        // On an OK status, observers get type 1 with the unliked user id as both the key and the
        // single value. A null or non-OK status shows an error toast, and a request failure shows
        // a network-error toast.
        ApiRequest.unlickUser(log_user_id, 6, 1, unlickUserId, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String text) {
                if (response != null && response.isStatusOk()) {
                    notifyFeedDetailObservers(1, unlickUserId, unlickUserId);
                } else {
                    ToastModel.showError(context);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                ToastModel.showNetworkError(context);
            }
        });
    }

    public void closeTask(Context context, String log_user_id, final String task_id, final String feedback_Id) {
        // Only an OK status reaches observers, as type 2 with task_id as the key and feedback_Id
        // as the value. Non-OK statuses and request failures produce no callback or toast.
        ApiRequest.getTaskFeedback(log_user_id, task_id, feedback_Id, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String text) {
                if (response != null && response.isStatusOk()) {
                    notifyFeedDetailObservers(2, task_id, feedback_Id);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
            }
        });
    }

    /**
     * Two-value variant. setChanged must come first, because Observable notifies only while its
     * changed flag is set, and it clears the flag afterwards.
     */
    private void notifyFeedDetailObservers(int type, Object key, Object message1, Object message2) {
        LogUtils.d(TAG, "notifyChannelFeedObservers: " + type);
        setChanged();
        Object[] values = {message1, message2};
        notifyObservers(new TimelineCallBackModel(type, key, values));
    }

    /**
     * Single-value variant used by both actions here. Observers receive a TimelineCallBackModel
     * whose values array has length 1.
     */
    private void notifyFeedDetailObservers(int type, Object key, Object message1) {
        LogUtils.d(TAG, "notifyChannelFeedObservers: " + type);
        setChanged();
        Object[] values = {message1};
        notifyObservers(new TimelineCallBackModel(type, key, values));
    }

}
