/*
 * Fetches the user's home data and opens a web page at the intent string of the first listview
 * entry with feature id 117, if one exists. requestFeedback sends a signed HomeListRequest through
 * the privacy API and subscribes to the result. handleFeedbackResponse checks the status, asks
 * extractFeedbackIntent for the intent, logs it and launches the page. The shared instance holds
 * no state, so calls can come in any order.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.bean.HomeListBean;
import hy.sohu.com.app.home.bean.HomeListRequest;

import java.util.List;

public final class FeedbackUtil {
    public static final String TAG = "FeedBackUtil";
    /**
     * Single shared instance; the class has no instance fields, so nothing carries over between
     * requests.
     */
    public static final FeedbackUtil instance = new FeedbackUtil();

    public static final String getTag() {
        return TAG;
    }

    public final void requestFeedback(final Context context) {
        // Calling getClass throws a NullPointerException here if context is null, before any
        // request is sent.
        context.getClass();
        HomeListRequest request = new HomeListRequest();
        new LiveDataRequest<HomeListBean>()
                .request(ApiServiceLocator.getPrivacyApi().getUserHome(BaseRequest.getBaseHeader(), request.makeSignMap()))
                .subscribe(response -> handleFeedbackResponse(context, (BaseResponse<HomeListBean>) response));
    }

    public final void handleFeedbackResponse(Context context, BaseResponse<HomeListBean> response) {
        // A null response, or one whose status is not ok, ends the flow without logging or
        // launching anything.
        if (response != null && response.isStatusOk()) {
            String intent = extractFeedbackIntent(response);
            Logger2.log(TAG, "goFeedback: " + intent);
            // Both a null and an empty intent skip the launch, so a response lacking the entry
            // only logs.
            if (!TextUtils.isEmpty(intent)) {
                WebPageLauncher.openWithBundle(context, intent, null);
            }
        }
    }

    // Finds the intent of the first list entry whose feature id is 117
    public final String extractFeedbackIntent(BaseResponse<HomeListBean> response) {
        if (response != null) {
            HomeListBean data = response.data;
            if (data != null) {
                List<HomeListBean.UserExtendBean> userExtends = data.user_extend;
                if (userExtends != null) {
                    for (HomeListBean.UserExtendBean extend : userExtends) {
                        List<HomeListBean.UserExtendBean.ListviewListBean> listviews = extend.listview_list;
                        // A null listview_list is skipped, and the search goes on with the next group.
                        if (listviews == null) {
                            continue;
                        }
                        for (HomeListBean.UserExtendBean.ListviewListBean listview : listviews) {
                            if (listview.feature_id == 117) {
                                return listview.intent;
                            }
                        }
                    }
                }
            }
        }
        return null; // Return null if no matching intent is found
    }
}
