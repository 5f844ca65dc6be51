/*
 * Fetches one timeline page with signed parameters and a session header, reworks the feed list on
 * the IO executor, and hands the result to a repository callback on the main thread. score and
 * sessionId are fields of TimelineRepositoryBase. fetchTimeline writes the request's score into
 * score before sending, and getNetData casts its argument to TimelineRequest.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.DataResult;

import hy.sohu.com.comm_lib.net.BaseObserver;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewTimelineBean;
import hy.sohu.com.app.timeline.bean.TimelineRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class TimelineFetcher extends TimelineRepositoryBase {
    public void fetchTimeline(TimelineRequest request, BaseRepository.RepoCallback callback) {
        // The score is stored before the request is sent, so it is set even when the fetch later
        // fails.
        score = request.score;

        Pair<Map<String, String>, Map<String, String>> pair = RequestSignUtil.COMPANION.sign(request);
        Map<String, String> headerMap = pair.getFirst();
        // The session header is added to the first signed map after signing has already run.
        headerMap.put("S-SESN", sessionId);

        ApiServiceLocator.getTimelineApi()
                .getTimeline(headerMap, pair.getSecond())
                .observeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .doOnNext(newTimelineBeanBaseResponse -> {
                    NewTimelineBean bean = newTimelineBeanBaseResponse.data;
                    if (bean != null) {
                        List<NewFeedBean> feedList = bean.feedList;
                        if (feedList != null) {
                            // The processed list replaces the original before the loop, so the
                            // loop walks the processed entries.
                            bean.feedList = FeedBeanUtils.processFeedListWithOrigin(feedList, true, 4);
                            for (NewFeedBean feedBean : newTimelineBeanBaseResponse.data.feedList) {
                                // Market data is cleared on each feed's sourceFeed before the
                                // response reaches the UI.
                                feedBean.sourceFeed.clearMarketData();
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<NewTimelineBean>>() {
                    @Override
                    public void onNext(BaseResponse<NewTimelineBean> baseResponse) {
                        // The check gives DataResult.fromMessage("") when the body or its feed
                        // list is absent, and null otherwise.
                        ResponseHandler.processResponseWithListener(baseResponse, callback, data -> {
                            if (data.data == null || data.data.feedList == null) {
                                return DataResult.fromMessage("");
                            }
                            return null;
                        }, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are turned into a response for the callback, then printed and
                        // logged.
                        ResponseHandler.throwableToResponseWithListener(e, callback);
                        e.printStackTrace();
                        Logger2.info("devtrace", "error: " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    @Override
    public void getNetData(Object object, BaseRepository.RepoCallback apiResponse) {
        // Any argument other than a TimelineRequest throws ClassCastException here.
        fetchTimeline((TimelineRequest) object, apiResponse);
    }
}
