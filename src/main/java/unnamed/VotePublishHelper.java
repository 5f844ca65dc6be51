/*
 * Publishes a vote feed and keeps its saved copy, lock and progress in step with the result.
 * publishVoteFeed ignores null or locked requests, then saves the request, locks its local id,
 * posts a conversion event and hands the request to FeedPublisher. Each callback outcome clears
 * the sending flag and the lock, sets the progress, posts a FeedUpdateEvent and reports a
 * statistics event. The saved request is removed on success or on a special error status and is
 * kept otherwise. Progress is 1 while sending, 100 on success and -1 on failure.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.ugc.share.BaseShareActivity;
import hy.sohu.com.app.ugc.share.bean.PublishFeedResponseBean;
import hy.sohu.com.app.ugc.share.bean.VoteFeedRequest;
import hy.sohu.com.app.ugc.share.cache.LocalVoteDataManagerImpl;
import hy.sohu.com.app.ugc.share.util.DecorationUtil;

/**
 * 投票动态发布相关
 */
public abstract class VotePublishHelper {


    /**
     * description: 发送投票动态
     */
    public static final void publishVoteFeed(VoteFeedRequest voteRequest) {
        // A null request is dropped without any event.
        if (voteRequest == null) {
            return;
        }
        // An id still locked by an earlier call whose callback has not yet run returns here, so
        // the same request is not saved or sent twice.
        if (LocalVoteDataManagerImpl.getInstance().isLocked(voteRequest.localId)) {
            return;
        }
        // The end time and decoration are refreshed before saving, so the stored copy carries
        // them; the decoration is derived from the content and the at list.
        voteRequest.resetVoteEndTime();
        voteRequest.decoration = DecorationUtil.INSTANCE.findDecoration(voteRequest.content, voteRequest.atList);

        // Saving comes before locking and sending, so the request stays stored if publishing
        // fails, unless a callback removes it.
        LocalVoteDataManagerImpl.getInstance().saveRequest(voteRequest);
        LocalVoteDataManagerImpl.getInstance().addLockedId(voteRequest.localId);
        // The conversion event is posted before the upload starts, so listeners show the converted
        // feed while it is still being sent.
        RxBus.getInstance().post(new FeedConvertEvent(voteRequest.onConvert2Real(), voteRequest.frompageId));
        voteRequest.uploadProgress = 1;
        FeedPublisher.publishVoteFeed(voteRequest, new ResultCallback() {

            // Called only from the disk-IO task in onStatus.
            void releaseRequest(VoteFeedRequest request) {
                LocalVoteDataManagerImpl.getInstance().removeRequest(request.localId);
            }

            @Override
            public void onSuccess(Object response) {
                // The value is cast to BaseResponse; null passes the cast and is handled as a
                // failure with code -3.
                handleResponse((BaseResponse) response);
            }

            @Override
            public void onStatus(int status, String msg) {
                voteRequest.isSending = false;
                LocalVoteDataManagerImpl.getInstance().removeLockedId(voteRequest.localId);
                voteRequest.uploadProgress = -1;

                FeedUpdateEvent event = new FeedUpdateEvent(voteRequest);
                // When removed is set, the saved request is removed on an executor. For other
                // statuses it stays saved.
                event.removed = ResponseHandler.isSpecialErrorCode(status);
                event.message = msg;
                event.errorCode = status;

                if (event.removed) {
                    // Removal runs on the disk-IO executor, so it can finish after the event below
                    // is posted.
                    HyApp.getExecutors().diskIO().execute(
                            () -> {
                                releaseRequest(voteRequest);
                            });
                }
                RxBus.getInstance().post(event);
                // A status failure reports an empty feed id and the status message.
                reportPublishResult(voteRequest, "", msg);
            }

            @Override
            public void onError(Throwable t) {
                // Unlike onStatus, the event carries no message or code, the saved request is
                // kept, and the report uses the throwable's message, which may be null.
                voteRequest.isSending = false;
                LocalVoteDataManagerImpl.getInstance().removeLockedId(voteRequest.localId);
                voteRequest.uploadProgress = -1;
                RxBus.getInstance().post(new FeedUpdateEvent(voteRequest));
                reportPublishResult(voteRequest, "", t.getMessage());

            }

            public void handleResponse(BaseResponse baseResponse) {

                // The flag and lock are cleared before the outcome is checked, so both outcomes
                // free the id for a later publish.
                voteRequest.isSending = false;
                LocalVoteDataManagerImpl.getInstance().removeLockedId(voteRequest.localId);
                // A missing response, missing data or a non-OK status counts as failure; a null
                // response gives a null message and error code -3, otherwise the show message and
                // status of the response are used.
                if (baseResponse == null || baseResponse.data == null || !baseResponse.isStatusOk()) {
                    voteRequest.uploadProgress = -1;
                    FeedUpdateEvent event = new FeedUpdateEvent(voteRequest);
                    event.message = baseResponse == null ? null : baseResponse.getShowMessage();
                    event.errorCode = baseResponse == null ? -3 : baseResponse.status;
                    RxBus.getInstance().post(event);
                } else {
                    // The saved copy is removed only after a good response; the new feed id is
                    // stored on the request and sent in the event with the feed status, at list,
                    // anchor indices and vote.
                    LocalVoteDataManagerImpl.getInstance().removeRequest(voteRequest.localId);
                    voteRequest.uploadProgress = 100;
                    voteRequest.feedId = ((PublishFeedResponseBean) baseResponse.data).newFeedId;
                    RxBus.getInstance().post(new FeedUpdateEvent(voteRequest, voteRequest.feedId,
                            ((PublishFeedResponseBean) baseResponse.data).feedStatus,
                            ((PublishFeedResponseBean) baseResponse.data).at,
                            ((PublishFeedResponseBean) baseResponse.data).anchorIndices,
                            ((PublishFeedResponseBean) baseResponse.data).vote));

                }

                // The feed id is reported whenever data is present, even with a non-OK status, and
                // desc is reported rather than the show message used in the event.
                reportPublishResult(voteRequest,
                        baseResponse != null && (baseResponse.data != null) ?
                                ((PublishFeedResponseBean) baseResponse.data).newFeedId :
                                null,
                        baseResponse != null ? baseResponse.desc : null);

            }

        });

    }
    /**
     * The second argument is passed on unchanged as the feed id.
     */
    public static final void reportPublishResult(VoteFeedRequest request, String msg, String failMsg) {
        reportPublishEvent(request, msg, failMsg);
    }
    public static final void reportPublishEvent(VoteFeedRequest request, String feedId, String description) {
        StatEvent clickEvent = new StatEvent();
        // Source id, page size and page index are the same for every report; only activity info,
        // image url, message and source vary with the request.
        clickEvent.setSourceId(304);
        clickEvent.setActivityInfo(BaseShareActivity.getContentString(request.getBiContent(), null, null, description));
        Logger2.info("reportPublish", "clickBean: " + clickEvent.getActivityInfo() + "bicontent:" + request.getBiContent());
        // The feed id travels in the image url field of the event.
        clickEvent.setImageUrl(feedId);
        clickEvent.setPageSize(7);
        clickEvent.setPageIndex(2);
        if(!TextUtils.isEmpty(request.circle_id)) {
            // For example, circle name "A" and id "12" give the message "A_12"; an empty circle id
            // leaves the message unset.
            clickEvent.setMessage(request.circle_name+"_"+request.circle_id);
        }
        if(request.mMapDataBean != null) {
            // The caption is preferred, and the city is used when the caption is empty.
            clickEvent.setSource(TextUtils.isEmpty(request.mMapDataBean.caption) ? request.mMapDataBean.city : request.mMapDataBean.caption);
        }
        ReportManager manager = ReportManager.getInstance();
        // The report is skipped when no ReportManager instance is returned.
        if(manager != null) manager.report(clickEvent);
    }


}
