/*
 * Fetches one page of feeds belonging to a collection for the current user and hands the result to
 * an OnCallback. When the response arrives, the photo and content data of its feed list are parsed
 * on a background executor. The callback is then run on the UI thread. A null response is reported
 * as a failure carrying the raw JSON, and request errors are reported as a failure carrying the
 * exception message.
 */
package com.sohu.kan.controllers.timeline.feed.feed_collection;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.relation.model.OnCallback;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.util.concurrent.Callable;

/**
 * 合集model层
 */
public class FeedTogetherModel {
    public void getFeedList(String feedId, String sinceTime, int count, final OnCallback<ApiBeans.ApiTimelineData.TimelineData> callback) {
        ApiRequest.getTogetherFeedData(Global.getUserId(), feedId, Global.getToken(), sinceTime, count, new RequestCallBackListener<ApiBeans.ApiTimelineData>() {
            @Override
            public void onResponse(final ApiBeans.ApiTimelineData response, final String responseJSON) {
                Task.call(new Callable<Object>() {
                    @Override
                    public ApiBeans.ConfigInfo call() throws Exception {
                        // Each level can be null, so parsing is skipped unless a feed list is
                        // present.
                        if (response != null && response.data != null
                                && response.data.feedList != null) {
                            Feed.parsePhotoData_ContentData(response.data.feedList);
                        }
                        // The result is not used; this task only exists to run parsing off the UI
                        // thread before the continuation.
                        return null;
                    }
                }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Boolean>() {
                    @Override
                    public Boolean then(Task<Object> task) throws Exception {
                        // continueWith runs whether or not the parsing task failed, so the
                        // callback is still reached if parsing throws.
                        if (callback != null) {
                            if (response != null) {
                                callback.onSuccess(response.data);
                            } else {
                                // Error code 0 is used here, and also for request errors.
                                callback.onFailure(0, responseJSON);
                            }
                        }
                        return true;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }

            @Override
            public void onErrorResponse(Exception e) {
                if (callback != null) {
                    callback.onFailure(0, e.getMessage());
                }
            }
        });
    }
}
