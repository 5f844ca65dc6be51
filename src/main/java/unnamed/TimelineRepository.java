/*
 * Fetches a timeline page for a request, post-processes its feed list on an I/O thread and reports
 * the outcome to a repository callback on the main thread. The request's score is kept on the
 * repository, and the repository's session id is sent along with the signed parameters.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.RepositoryResultUtil;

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

import java.util.Map;

import kotlin.Pair;

public class TimelineRepository extends TimelineRepositoryBase {

    @Override
    public void getNetData(Object object, BaseRepository.RepoCallback repoCallback) {
        loadTimeline((TimelineRequest) object, repoCallback);
    }

    public void loadTimeline(TimelineRequest timelineRequest, final BaseRepository.RepoCallback repoCallback) {
        // The score is stored before the request is sent, so it reflects the latest request even
        // when this one fails.
        this.score = timelineRequest.score;
        // The first map of the signed pair gets the session header, and both maps go to
        // getTimeline in that order.
        Pair pair = RequestSignUtil.buildSignedParams(timelineRequest);
        Map map = (Map) pair.getFirst();
        map.put("S-SESN", this.sessionId);
        // Subscription, unsubscription and the doOnNext processing all run on the I/O executor,
        // and only the observer callbacks move to the main thread.
        NetManager.getApiService().getTimeline(map, (Map) pair.getSecond())
                .observeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .doOnNext(observable -> {
                    Object t = observable.data;
                    // Processing is skipped when data or feedList is null; otherwise the list is
                    // replaced by the processed one (argument 4) and each remaining feed's source
                    // has its market data cleared.
                    if (!(t == null || ((NewTimelineBean) t).feedList == null)) {
                        ((NewTimelineBean) t).feedList = FeedBeanUtils.processFeedListInPage(((NewTimelineBean) t).feedList, 4);
                        for (NewFeedBean newFeedBean : ((NewTimelineBean) observable.data).feedList) {
                            newFeedBean.sourceFeed.clearMarketData();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<NewTimelineBean>>() {
                    @Override
                    public void onError(Throwable th) {
                        RepositoryResultUtil.handleError(th, repoCallback);
                        th.printStackTrace();
                        Logger2.error("quietowl", "error: " + th.toString());
                    }

                    @Override
                    public void onNext(BaseResponse<NewTimelineBean> baseResponse) {
                        // The check returns a result built from an empty message when the payload
                        // or its feed list is missing, and null when both are present.
                        RepositoryResultUtil.handleResponse(baseResponse, repoCallback, baseResponse2 -> {
                            Object t = baseResponse2.data;
                            if (t == null || ((NewTimelineBean) t).feedList == null) {
                                return DataResult.fromMessage("");
                            }
                            return null;
                        }, true);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
