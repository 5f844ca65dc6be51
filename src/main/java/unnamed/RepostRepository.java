/*
 * Sends a repost over the network and turns the outcome into a FeedActionState event posted on
 * RxBus, along with an analytics report and a toast. Callers set the source feed, target feed,
 * at-content and analytics callback before getNetData, because the handlers read those fields when
 * the reply arrives. A reply with status 308000 is intercepted: a blacklist-removal dialog opens
 * on the top activity, and the privacy view model's result either retries the repost through
 * FeedRepostUtils (0) or reports it as failed (1). Network errors post an event built from the
 * throwable instead.
 */
package unnamed;

import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.report_module.ReportManager;

import androidx.lifecycle.LifecycleOwner;

import androidx.lifecycle.ViewModelProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.base.repository.ResponseInterceptor;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feedoperation.bean.RepostPostRequest;
import hy.sohu.com.app.feedoperation.bean.RepostPostResponseBean;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.ugc.share.util.DecorationUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.Objects;

import kotlin.Pair;

public final class RepostRepository extends BaseRepository {
    /**
     * Becomes the origin feed of every posted event; the blacklist retry passes it to
     * FeedRepostUtils as the second feed.
     */
    public NewFeedBean sourceFeed;
    public AnalyticsEvent repostCallback;
    public HyAtFaceEditText.AtEditContent atListener;
    /**
     * Becomes the feed of posted events; its user id is the one offered for removal from the
     * blacklist.
     */
    public NewFeedBean targetFeed;

    // Handles the repost response
    private Unit handleRepostResponse(BaseResponse<RepostPostResponseBean> response) {
        FeedActionState event = new FeedActionState(-5);
        BaseResponse<RepostPostResponseBean> processed = ResponseHandler.processResponseWithInterceptor(response, new ResponseInterceptor() {
            @Override
            public boolean shouldInterceptFailure(BaseResponse response, BaseRepository.RepoCallback callback) {
                response.getClass();
                // Only status 308000 is intercepted; returning false lets every other failure
                // through to the normal handling below.
                if (response.status != 308000) return false;

                // 使用当前最上层 Activity 作为 LifecycleOwner
                FragmentActivity topActivity = (FragmentActivity) ActivityStack.getInstance().getTopActivity();

                // requireNonNull throws if there is no top activity, and the cast throws if it is
                // not a FragmentActivity; the view model is scoped to that activity.
                PrivacySettingViewModel viewModel = new ViewModelProvider(Objects.requireNonNull(topActivity)).get(PrivacySettingViewModel.class);
                topActivity.getClass();
                String messageId = FeedBeanUtils.getUserId(getTargetFeed());
                messageId.getClass();

                BlacklistDialogs.showRemoveFromBlacklistDialog(viewModel, topActivity, "转发动态", messageId);

                LiveData<Integer> result = viewModel.privacyResult;
                Function1<Integer, Unit> observer = value -> {
                    // A result of 0 retries the repost with the stored feeds, at-content and
                    // callback; the getClass calls throw if the target feed or at-content is null.
                    if (value != null && value == 0) {
                        NewFeedBean bean = getTargetFeed();
                        bean.getClass();
                        NewFeedBean repostFeed = getSourceFeed();
                        HyAtFaceEditText.AtEditContent atListener = getAtListener();
                        atListener.getClass();
                        AnalyticsEvent repostCallback = getRepostCallback();
                        FeedRepostUtils.repostPureFeed(bean, repostFeed, atListener, repostCallback);
                    } else if (value != null && value == 1) {
                        // A result of 1 keeps the repost failed: a synthetic 308000 response is
                        // reported and posted as a -5 event with only the origin feed set.
                        BaseResponse<RepostPostResponseBean> failResp =
                                ResponseHandler.failureResponse(308000, "对方在我的黑名单中");

                        FeedActionState failEvent = new FeedActionState(-5);
                        failEvent.setOriginFeed(getSourceFeed());
                        failEvent.setStatusResponse(failResp);

                        AnalyticsEvent repostCallback = getRepostCallback();
                        if (repostCallback != null) {
                            ReportManager reportManager = ReportManager.getInstance();
                            reportManager.getClass();
                            reportManager.report(repostCallback);
                        }
                        RxBus.getInstance().post(failEvent);
                    }
                    return Unit.INSTANCE;
                };
                // LiveData hands an already-held value to a new observer at once; when one exists,
                // that first delivery is a stale result from an earlier dialog and is skipped.
                final boolean[] skipStale = {result.getValue() != null};
                result.observe(topActivity, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer value) {
                        if (skipStale[0]) {
                            skipStale[0] = false;
                            return;
                        }
                        // The observer detaches after the first non-null value, so one dialog
                        // answer is acted on once; null values keep it listening.
                        if (value != null) {
                            result.removeObserver(this);
                        }
                        observer.invoke(value);
                    }
                });

                // True marks this failure as taken over by the dialog flow.
                return true;
            }
        });
        // On success the new feed id is stored in the callback through setImageUrl before the
        // report below sends it.
        if (processed.isSuccessful) {
            AnalyticsEvent callback = repostCallback;
            if (callback != null) {
                callback.setImageUrl(processed.data.getNewFeedId());
            }
            ToastUtil.showToastText(HyApp.getContext(), "转发成功");
        } else if (processed.status == 308000) {
            return Unit.INSTANCE;
        }
        // Reached on success and on any failure other than 308000, so each of those sends one
        // report and one event.
        if (repostCallback != null) {
            AnalyticsEvent callback = repostCallback;
            Logger2.log("lm", "PureRepost : " + callback.getImageUrl() + " :  " + callback.getPageUrl());
            ReportManager reportManager = ReportManager.getInstance();
            reportManager.getClass();
            reportManager.report(callback);
        }
        event.setOriginFeed(sourceFeed);
        event.setFeed(targetFeed);
        event.setStatusResponse(processed);
        RxBus.getInstance().post(event);
        return Unit.INSTANCE;
    }

    // Handles repost errors
    private Unit handleRepostError(Throwable error) {
        // Errors produce the same -5 event as replies, with the status response derived from the
        // throwable, then a report and a failure toast.
        FeedActionState event = new FeedActionState(-5);
        event.setOriginFeed(sourceFeed);
        event.setFeed(targetFeed);
        error.getClass();
        event.setStatusResponse(ResponseHandler.throwableToResponse(error));
        RxBus.getInstance().post(event);

        if (repostCallback != null) {
            ReportManager reportManager = ReportManager.getInstance();
            reportManager.getClass();
            reportManager.report(repostCallback);
        }
        ToastUtil.showToastText(HyApp.getContext(), "转发失败");
        return Unit.INSTANCE;
    }

    // Getters and setters
    public final void setSourceFeed(NewFeedBean sourceFeed) {
        this.sourceFeed = sourceFeed;
    }

    public final void setRepostCallback(AnalyticsEvent repostCallback) {
        this.repostCallback = repostCallback;
    }

    public final void setTargetFeed(NewFeedBean targetFeed) {
        this.targetFeed = targetFeed;
    }

    public final void setAtListener(HyAtFaceEditText.AtEditContent atListener) {
        this.atListener = atListener;
    }

    @Override
    public void getNetData(Object data, BaseRepository.RepoCallback callback) {
        requestRepost((RepostPostRequest) data, callback);
    }

    @Override
    public BaseRepository.DataStrategy getStrategy() {
        // Data comes only from the network, so getNetData is the entry point for each repost.
        return DataStrategy.NET_GET_ONLY;
    }

    public final NewFeedBean getSourceFeed() {
        return sourceFeed;
    }

    public final AnalyticsEvent getRepostCallback() {
        return repostCallback;
    }

    public final NewFeedBean getTargetFeed() {
        return targetFeed;
    }

    public final HyAtFaceEditText.AtEditContent getAtListener() {
        return atListener;
    }

    public void requestRepost(RepostPostRequest request, BaseRepository.RepoCallback callback) {
        // A null request is ignored: nothing is sent and neither handler runs.
        if (request != null) {
            // The signed pair carries the header map first and the parameter map second; the
            // request type is added as a header after signing.
            Pair params = RequestSignUtil.buildSignedParams(request);
            Map headers = (Map) params.getFirst();
            headers.put("request-code", request.getType());
            request.setDecoration(DecorationUtil.INSTANCE.findDecoration(request.getLink_content(), null));
            Function1<BaseResponse<RepostPostResponseBean>, Unit> successHandler = response -> handleRepostResponse(response);
            Function1<Throwable, Unit> errorHandler = error -> handleRepostError(error);
            // The call runs on the IO executor and both handlers run on the main thread, which the
            // toasts, the LiveData observer and the dialog rely on.
            NetManager.getFeedOperationApi().postRepost(headers, (Map) params.getSecond())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.from(HyApp.getExecutors()
                            .getIoExecutor()))
                    .subscribe(
                            response -> successHandler.invoke((BaseResponse<RepostPostResponseBean>) response),
                            error -> errorHandler.invoke((Throwable) error)
                    );
        }
    }
}
