/*
 * Publishes a text feed and keeps its local copy and listeners in step with the result.
 * sendTextFeed skips null or already pending requests, attaches decoration, saves the request
 * locally, marks its localId pending and posts a FeedConvertEvent before handing the request to
 * FeedPublisher. Each callback path clears isSending and the pending id, sets uploadProgress (100
 * on success, -1 on failure), posts a FeedUpdateEvent through RxBus and reports the outcome as an
 * analytics event.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.ugc.share.BaseShareActivity;
import hy.sohu.com.app.ugc.share.bean.PublishFeedResponseBean;
import hy.sohu.com.app.ugc.share.bean.TextFeedRequest;
import hy.sohu.com.app.ugc.share.cache.LocalTextDataManagerImpl;
import hy.sohu.com.app.ugc.share.util.DecorationUtil;

public abstract class FeedPublishUtil {
    public static final void reportPublish(TextFeedRequest request, String imageUrl, String errorMessage) {
        reportPublishEvent(request, imageUrl, errorMessage);
    }

    public static final void sendTextFeed(TextFeedRequest request) {
        // The pending check stops a request from going out twice while an earlier send with the
        // same localId is still in flight.
        if (request == null || LocalTextDataManagerImpl.getInstance().isPending(request.localId)) {
            return;
        }
        request.decoration = DecorationUtil.INSTANCE.findDecoration(request.content, request.atList);
        LocalTextDataManagerImpl.getInstance().saveRequest(request);
        // The id is marked pending before the network call so the duplicate check above can see
        // it; each callback removes it again.
        LocalTextDataManagerImpl.getInstance().addPendingId(request.localId);
        RxBus.getInstance().post(new FeedConvertEvent(request.onConvert2Real(), request.frompageId));
        // Progress 1 marks the upload as started; the callbacks later set 100 for success or -1
        // for failure.
        request.uploadProgress = 1;
        FeedPublisher.publishTextFeed(request, new ResultCallback<BaseResponse<PublishFeedResponseBean>>() {

            public static void removeLocal(TextFeedRequest request) {
                LocalTextDataManagerImpl.getInstance().removeByLocalId(request.localId);
            }

            @Override
            public void onStatus(int code, String message) {
                request.isSending = false;
                LocalTextDataManagerImpl.getInstance().removePendingId(request.localId);
                request.uploadProgress = -1;
                FeedUpdateEvent updateEvent = new FeedUpdateEvent(request);
                // For codes that ResponseHandler treats as special, the event is flagged as
                // removed and the saved local copy is deleted on a background executor; for other
                // codes the local copy is kept.
                boolean isSpecialErrorCode = ResponseHandler.isSpecialErrorCode(code);
                updateEvent.removed = isSpecialErrorCode;
                updateEvent.message = message;
                updateEvent.errorCode = code;
                if (isSpecialErrorCode) {
                    HyApp.getExecutors().getExecutor().execute(() -> {
                        removeLocal(request);
                    });
                }
                RxBus.getInstance().post(updateEvent);
                reportPublish(request, "", message);
            }

            @Override
            public void onSuccess(BaseResponse<PublishFeedResponseBean> response) {
                request.isSending = false;
                LocalTextDataManagerImpl.getInstance().removePendingId(request.localId);
                // Success needs a non-null response with data and an OK status; only then is the
                // local copy removed and the server's feed id stored on the request.
                if (response != null && response.data != null && response.isStatusOk()) {
                    LocalTextDataManagerImpl.getInstance().removeByLocalId(request.localId);
                    request.uploadProgress = 100;
                    request.feedId = response.data.newFeedId;
                    RxBus.getInstance().post(new FeedUpdateEvent(request,
                            request.feedId,
                            response.data.at,
                            response.data.anchorIndices));
                } else {
                    request.uploadProgress = -1;
                    FeedUpdateEvent updateEvent = new FeedUpdateEvent(request);
                    updateEvent.message = response != null && response != null ? response.getShowMessage() : null;
                    // When the response is null, the event carries no message and error code -3.
                    updateEvent.errorCode = response != null && response != null ? response.status : -3;
                    RxBus.getInstance().post(updateEvent);
                }
                // The report gets the new feed id only when response data is present, and null
                // otherwise.
                reportPublish(request, response != null && response.data != null ? response.data.newFeedId : null, response != null ? response.desc : null);
            }

            @Override
            public void onError(Throwable throwable) {
                request.isSending = false;
                LocalTextDataManagerImpl.getInstance().removePendingId(request.localId);
                request.uploadProgress = -1;
                RxBus.getInstance().post(new FeedUpdateEvent(request));
                reportPublish(request, "", throwable.getMessage());
            }
        });
    }

    public static final void reportPublishEvent(TextFeedRequest request, String imageUrl, String errorMessage) {
        AnalyticsEvent event = new AnalyticsEvent();
        // The source id and page fields are the same constants for every publish report; the
        // circle name and id are added only when a circle id is set.
        event.setSourceId(304);
        String content = BaseShareActivity.getContentString(request.biContent, null, null, errorMessage);
        event.setActivityInfo(content);
        event.setImageUrl(imageUrl);
        event.setPageNum(1);
        event.setPageSize(3);
        event.setPageIndex(2);
        if (!TextUtils.isEmpty(request.circle_id)) {
            event.setMessage(request.circle_name + "_" + request.circle_id);
        }
        ReportManager reportManager = ReportManager.getInstance();
        if (reportManager != null) {
            reportManager.report(event);
        }
    }
}
