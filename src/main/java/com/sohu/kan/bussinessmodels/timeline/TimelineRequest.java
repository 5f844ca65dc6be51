/*
 * Sends the two timeline feature-reminder requests through RequestAgent. A GET fetches the
 * reminders with the user's id and token. A POST sends the same two values plus the feature type
 * to turn one reminder off. Each request hands its parsed answer to the caller's listener.
 */
package com.sohu.kan.bussinessmodels.timeline;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.request.RequestAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.HashMap;

/**
 * Requests of the timeline's feature reminders: which new features to point the user at, and
 * turning one of them off (FeatureRemind.feature_type).
 */
public final class TimelineRequest {

    /**
     * Private, so the class serves only through its static methods.
     */
    private TimelineRequest() {
    }

    public static void getTimelineRemind(String userId, String token,
                                         RequestCallBackListener<ApiBeans.TimelineFeatureReminds> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("token", token);
        RequestAgent.get(ApiAddress.getTimeLineFeatureRemind(), null, params, ApiBeans.TimelineFeatureReminds.class, callback);
    }

    public static void getTimelineUnRemind(String userId, String token, int featureType,
                                           RequestCallBackListener<ApiStatus> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("token", token);
        // The feature type is sent as its decimal text; for example, 3 becomes "3".
        params.put("feature_type", String.valueOf(featureType));
        RequestAgent.post(ApiAddress.getTimeLineFeatureUnRemind(), null, params, ApiStatus.class, callback);
    }
}
