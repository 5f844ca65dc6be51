/*
 * Publishes a link feed either directly or as a tracked local feed. The local path stores the
 * request under its localId, marks it pending and posts a FeedConvertEvent. It then publishes and
 * reports the outcome as a FeedUpdateEvent before the caller's callback. uploadProgress marks the
 * stage: 1 while sending, 100 on success, -1 on failure. The pending mark is cleared on every
 * outcome.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.ugc.share.bean.LinkFeedRequest;
import hy.sohu.com.app.ugc.share.bean.PublishFeedResponseBean;
import hy.sohu.com.app.ugc.share.cache.LocalLinkDataManagerImpl;

/**
 * Publishes a link feed. As a local feed it is stored first and shown as sending, and its result
 * comes as a FeedUpdateEvent; otherwise only the callback hears the result.
 */
public final class LinkPublisher {
    private LinkPublisher() {
    }

    public static void publish(LinkFeedRequest request, boolean asLocalFeed, ResultCallback<BaseResponse> callback) {
        // A null request returns without calling the callback.
        if (request == null) {
            return;
        }
        if (!asLocalFeed) {
            // The direct path hands the caller's callback straight through, with no store entry
            // and no events.
            FeedPublisher.publishLinkFeed(request, callback);
            return;
        }
        LocalLinkDataManagerImpl store = LocalLinkDataManagerImpl.getInstance3();
        // A second publish of a localId still pending is dropped silently, and its callback is
        // never called.
        if (store.isPending(request.localId)) {
            return;
        }
        store.saveRequest(request);
        store.addPendingId(request.localId);
        // The convert event carries the request turned into a displayable feed, with the page it
        // came from.
        RxBus.getInstance().post(new FeedConvertEvent(request.onConvert2Real(), request.frompageId));
        request.uploadProgress = 1;
        FeedPublisher.publishLinkFeed(request, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                request.isSending = false;
                store.removePendingId(request.localId);
                // A response counts as success only with ok status and PublishFeedResponseBean
                // data. Otherwise this branch treats it as a failure, although the callback still
                // gets onSuccess.
                if (response != null && response.data instanceof PublishFeedResponseBean && response.isStatusOk()) {
                    PublishFeedResponseBean data = (PublishFeedResponseBean) response.data;
                    // The stored copy is removed only after a real success.
                    store.removeByKey(request.localId);
                    request.uploadProgress = 100;
                    request.feedId = data.newFeedId;
                    RxBus.getInstance().post(new FeedUpdateEvent(request, request.feedId, data.feedStatus,
                            data.at, data.anchorIndices));
                } else {
                    request.uploadProgress = -1;
                    FeedUpdateEvent event = new FeedUpdateEvent(request);
                    event.message = response != null ? response.getShowMessage() : null;
                    // A null response is reported with error code -3 and no message.
                    event.errorCode = response != null ? response.status : -3;
                    // Only special error codes remove the stored request, off the main thread on
                    // the disk IO executor. Other failures keep it in the store.
                    event.removed = response != null && ResponseHandler.isSpecialErrorCode(response.status);
                    if (event.removed) {
                        HyApp.getExecutors().diskIO().execute(() -> store.removeByKey(request.localId));
                    }
                    RxBus.getInstance().post(event);
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable error) {
                // A thrown error keeps the stored request and posts a failure event with no
                // message or code set here.
                request.isSending = false;
                store.removePendingId(request.localId);
                request.uploadProgress = -1;
                RxBus.getInstance().post(new FeedUpdateEvent(request));
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }
}
