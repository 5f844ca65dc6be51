/*
 * Publishes a locally composed video feed request and tracks how it ends. submitAntVideo marks the
 * request pending by localId, saves it in the local cache and posts a FeedConvertEvent. It then
 * either fails at once on a token error or calls FeedPublisher and handles the callback. Every
 * outcome clears the pending id, sets uploadProgress to 100 on success or -1 on failure, posts a
 * FeedUpdateEvent on RxBus and sends a statistics event through reportShareBi. The cached copy is
 * deleted only on success or on a special error code.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import android.os.Handler;
import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.ugc.share.BaseShareActivity;
import hy.sohu.com.app.ugc.share.bean.AntMoveVideoFeedRequest;
import hy.sohu.com.app.ugc.share.bean.PictureFeedRequest;
import hy.sohu.com.app.ugc.share.bean.PublishFeedResponseBean;
import hy.sohu.com.app.ugc.share.cache.LocalAntVideoDataManagerImpl;
import hy.sohu.com.app.ugc.share.util.DecorationUtil;

import org.jetbrains.annotations.NotNull;

public abstract class AntVideoFeedUtil {
    /**
     * A null request counts as not empty, so submitIfNew ignores it; a null or empty feedId means
     * the request has not been published yet.
     */
    public static boolean isFeedIdEmpty(PictureFeedRequest feedRequest) {
        if (feedRequest == null) return false;
        return TextUtils.isEmpty(feedRequest.feedId);
    }

    /**
     * Returns true whenever the request had no feedId, even if submitAntVideo then returns early
     * because the request is already pending or has no preview data.
     */
    public static boolean submitIfNew(AntMoveVideoFeedRequest antRequest) {
        if (isFeedIdEmpty(antRequest)) {
            submitAntVideo(antRequest);
            return true;
        }
        return false;
    }

    public static void submitAntVideo(final AntMoveVideoFeedRequest antRequest) {
        // A request whose localId is still pending is already being sent, so a second submit does
        // nothing.
        if (LocalAntVideoDataManagerImpl.getInstance2().isPending(antRequest.localId)) {
            return;
        }
        if (antRequest.mAntPreviewData == null) {
            return;
        }
        // Progress 1 marks the send as started; the callbacks below set 100 on success and -1 on
        // any failure.
        antRequest.uploadProgress = 1;
        antRequest.decoration = DecorationUtil.INSTANCE.findDecoration(antRequest.content, antRequest.atList);
        // The request is saved and marked pending before anything is posted, so the pending guard
        // above holds while the token check or the network call runs.
        LocalAntVideoDataManagerImpl.getInstance2().saveRequest(antRequest);
        LocalAntVideoDataManagerImpl.getInstance2().addPendingId(antRequest.localId);
        FeedConvertEvent convertEvent = new FeedConvertEvent(antRequest.onConvert2Real(), antRequest.frompageId);
        RxBus.getInstance().post(convertEvent);

        //token校验失败
        if (antRequest.checkTokenCode == 6) {
            // Token code 6 fails at once without calling the server; the saved request stays in
            // the local cache, and the report gets an empty feed id.
            antRequest.isSending = false;
            LocalAntVideoDataManagerImpl.getInstance2().removePendingId(antRequest.localId);
            antRequest.uploadProgress = -1;
            RxBus.getInstance().post(new FeedUpdateEvent(antRequest));
            reportShareBi(antRequest, "", "token error");
            return;
        }
        // A no-argument Handler binds to the calling thread's Looper, so submitAntVideo must run
        // on a thread with a Looper; success handling is posted back to it 500 ms later.
        final Handler handler = new Handler();
        FeedPublisher.publishAntMoveVideoFeed(antRequest, new ResultCallback() {
            public void handleSuccess(BaseResponse bean) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        antRequest.isSending = false;
                        LocalAntVideoDataManagerImpl.getInstance2().removePendingId(antRequest.localId);
                        // Only a non-null response with data and an OK status counts as published;
                        // anything else is a failure that carries the server's message and status
                        // when a response exists.
                        if (bean != null && bean.data != null && bean.isStatusOk()) {
                            // 请求成功，删除本地数据
                            LocalAntVideoDataManagerImpl.getInstance2().removeByKey(antRequest.localId);
                            antRequest.uploadProgress = 100;
                            antRequest.feedId = ((PublishFeedResponseBean) bean.data).newFeedId;

                            RxBus.getInstance().post(new FeedUpdateEvent(antRequest, ((PublishFeedResponseBean) bean.data).newFeedId,
                                    antRequest.atList, ((PublishFeedResponseBean) bean.data).anchorIndices));
                            Logger2.d("kami", "post UpdateEvent local = " + antRequest.localId + ",feedId = " + ((PublishFeedResponseBean) bean.data).newFeedId);
                        } else {
                            antRequest.uploadProgress = -1;
                            FeedUpdateEvent updateEvent = new FeedUpdateEvent(antRequest);
                            if (bean != null) {
                                updateEvent.message = bean.getShowMessage();
                                updateEvent.errorCode = bean.status;
                            }
                            RxBus.getInstance().post(updateEvent);
                        }
                        // The report gets a null feed id and message when the response or its data
                        // is missing.
                        reportShare(antRequest, bean != null && bean.data != null ? ((PublishFeedResponseBean) bean.data).newFeedId : null, bean != null ? bean.desc : null);
                    }
                }, 500);
            }

            @Override
            public void onStatus(int status, String message) {
                antRequest.isSending = false;
                LocalAntVideoDataManagerImpl.getInstance2().removePendingId(antRequest.localId);
                antRequest.uploadProgress = -1;

                FeedUpdateEvent updateEvent = new FeedUpdateEvent(antRequest);
                // Codes that ResponseHandler treats as special mark the event removed and delete
                // the cached request on a background executor; other errors keep it cached.
                updateEvent.removed = ResponseHandler.isSpecialErrorCode(status);
                updateEvent.message = message;
                updateEvent.errorCode = status;
                if (updateEvent.removed) {//删除本地缓存
                    HyApp.getAppExecutors().getBackgroundExecutor().execute(() -> LocalAntVideoDataManagerImpl.getInstance2().removeByKey(antRequest.localId));
                }
                RxBus.getInstance().post(updateEvent);
                reportShare(antRequest, "", message);
            }

            @Override
            public void onError(Throwable e) {
                antRequest.isSending = false;
                LocalAntVideoDataManagerImpl.getInstance2().removePendingId(antRequest.localId);
                antRequest.uploadProgress = -1;

                RxBus.getInstance().post(new FeedUpdateEvent(antRequest));
                reportShare(antRequest, "", e.getMessage());
            }

            @Override
            public void onSuccess(Object bean) {
                handleSuccess((BaseResponse) bean);
            }
        });
    }

    public static void reportShare(@NotNull AntMoveVideoFeedRequest request, String feedId, String errorMessage) {
        reportShareBi(request, feedId, errorMessage);
    }

    /**
     * 上报分享bi
     */
    public static void reportShareBi(@NotNull AntMoveVideoFeedRequest request, String feedId, String errorMessage) {
        // fromType 1088 reports page number 3, and any other value reports 1.
        int pageNum = request.fromType == 1088 ? 3 : 1;
        StatEvent statEvent = new StatEvent();
        statEvent.setSourceId(304);
        // The host of the preview's origin URL is reported, or an empty string when there is no
        // preview data.
        statEvent.setActivityInfo(BaseShareActivity.getContentString(request.biContent, "0",
                (request.mAntPreviewData != null ? UrlUtils2.extractHost(request.mAntPreviewData.originUrl) : ""), errorMessage));
        statEvent.setImageUrl(feedId);
        statEvent.setPageNum(pageNum);
        statEvent.setPageSize(2);
        // Page index is 1 with preview data and 2 without it.
        statEvent.setPageIndex(request.mAntPreviewData == null ? 2 : 1);
        if (!TextUtils.isEmpty(request.circle_id)) {
            // For example, circle_name "Pets" and circle_id "12" give the message "Pets_12".
            statEvent.setMessage(request.circle_name + "_" + request.circle_id);
        }
        if (request.mMapDataBean != null) {
            // The location caption is preferred, and an empty caption falls back to the city.
            statEvent.setSource(TextUtils.isEmpty(request.mMapDataBean.caption) ? request.mMapDataBean.city : request.mMapDataBean.caption);
        }
        ReportManager.getInstance().statisticalData(statEvent);
    }
}
