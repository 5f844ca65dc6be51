/*
 * Sends a voice feed while keeping a local copy: the request is saved and marked pending, the list
 * is told to show it, then FeedPublisher uploads it and one of three callbacks settles it. The
 * pending mark is cleared on every outcome; the saved copy is deleted on success and on special
 * error codes.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.ugc.share.bean.AudioFeedRequest;
import hy.sohu.com.app.ugc.share.bean.PublishFeedResponseBean;
import hy.sohu.com.app.ugc.share.cache.LocalAudioDataManagerImpl;

/**
 * Publishes a voice feed as a local feed: it is stored and shown as sending, and its result comes
 * as a FeedUpdateEvent.
 */
public final class AudioPublisher {
    private AudioPublisher() {
    }

    public static void publish(AudioFeedRequest request) {
        LocalAudioDataManagerImpl store = LocalAudioDataManagerImpl.getInstance();
        // A null request or a localId already pending returns at once, so publishing the same
        // draft twice while it uploads sends it only once.
        if (request == null || store.isPending(request.localId)) {
            return;
        }
        // Saving before the upload keeps the request in the store when the send fails; the pending
        // mark makes the check above block a repeat.
        store.saveRequest(request);
        store.addPendingId(request.localId);
        RxBus.getInstance().post(new FeedConvertEvent(request.onConvert2Real(), request.frompageId));
        // uploadProgress goes 1 at start, 100 on success and -1 on either failure.
        request.uploadProgress = 1;
        FeedPublisher.publishAudioFeed(request, new ResultCallback<BaseResponse<PublishFeedResponseBean>>() {
            @Override
            public void onSuccess(BaseResponse<PublishFeedResponseBean> response) {
                request.isSending = false;
                store.removePendingId(request.localId);
                store.removeByKey(request.localId);
                request.uploadProgress = 100;
                request.feedId = response.data.newFeedId;
                RxBus.getInstance().post(new FeedUpdateEvent(request, request.feedId, response.data.feedStatus,
                        response.data.at, response.data.anchorIndices));
            }

            @Override
            public void onStatus(int code, String message) {
                request.isSending = false;
                store.removePendingId(request.localId);
                request.uploadProgress = -1;
                FeedUpdateEvent event = new FeedUpdateEvent(request);
                event.message = message;
                event.errorCode = code;
                // Only a special error code drops the saved copy, deleted on the disk IO executor;
                // other codes and onError keep it, with progress -1.
                event.removed = ResponseHandler.isSpecialErrorCode(code);
                if (event.removed) {
                    HyApp.getExecutors().diskIO().execute(() -> store.removeByKey(request.localId));
                }
                RxBus.getInstance().post(event);
            }

            @Override
            public void onError(Throwable error) {
                request.isSending = false;
                store.removePendingId(request.localId);
                request.uploadProgress = -1;
                RxBus.getInstance().post(new FeedUpdateEvent(request));
            }
        });
    }
}
