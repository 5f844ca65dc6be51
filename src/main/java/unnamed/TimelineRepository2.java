/*
 * Loads and caches timeline feed pages. loadNetFeeds records the request score (0 means first
 * page), signs the request and sends it to the teen or regular endpoint. processNetResponse then
 * reshapes the page on the network IO executor before the callback gets it on the main thread:
 * recommendation containers are expanded, source feeds lose market data, and topFeeds is spliced
 * into the first page. saveResponseToLocal stores normal-template feeds, capped at 500, and
 * per-user relation rows that loadLocalFeeds later turns back into a first page. The score field
 * and the shared StaticMemory.logBuilder carry state between these calls.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.DataResult;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.util.StaticMemory;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewTimelineBean;
import hy.sohu.com.app.timeline.bean.TimelineFeedRelationBean;
import hy.sohu.com.app.timeline.bean.TimelineRequest;
import hy.sohu.com.comm_lib.net.BaseObserver;
import hy.sohu.com.comm_lib.utils.DensityUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import kotlin.Pair;

public class TimelineRepository2 extends BaseRepository<Object, Object> {

    /** The network first, stored on success; the cached first page when the network fails. */
    @Override
    protected DataStrategy getStrategy() {
        return DataStrategy.NET_GET_AND_STORE_IF_ERROR_LOCAL_GET;
    }

    public HyDatabase database = HyDatabase.getInstance(HyApp.getContext());
    /**
     * Set by each loadNetFeeds call and read later by processNetResponse and saveResponseToLocal,
     * so both see the score of the most recent request.
     */
    public double score = 0.0D;
    /**
     * Sent as the S-SESN header on every network request.
     */
    public String sessionId = "";
    /**
     * processNetResponse checks this for null, loadLocalFeeds does not. There, a null value makes
     * addAll throw inside subscribe, which routes to onError.
     */
    public Vector<NewFeedBean> topFeeds;

    /**
     * Expands a container feed into a title marker (tpl -1), the container's child feeds and a
     * footer marker (tpl -4), all tagged feedFrom 1. For example, 3 children give 5 entries. A
     * missing container or child list gives an empty list.
     */
    public final List<NewFeedBean> buildRcmdHotFeeds(NewFeedBean feed) {
        ArrayList<NewFeedBean> result = new ArrayList<>();
        if (feed.rcmdHotFeedContainer != null && feed.rcmdHotFeedContainer.getFeedList() != null) {
            NewFeedBean title = new NewFeedBean();
            title.tpl = -1;
            title.feedFrom = 1;
            for (int i = 0; i < feed.rcmdHotFeedContainer.getFeedList().size(); i++) {
                NewFeedBean item = feed.rcmdHotFeedContainer.getFeedList().get(i);
                item.feedFrom = 1;
                // Each child gets a 14 dp divider margin. The last child's divider height is 0 so
                // no line sits above the footer; the others get 1 dp.
                item.dividerMargin = DensityUtils.dp2Px(HyApp.getContext(), 14.0F);
                if (i == feed.rcmdHotFeedContainer.getFeedList().size() - 1) {
                    item.dividerHeight = 0;
                } else {
                    item.dividerHeight = DensityUtils.dp2Px(HyApp.getContext(), 1.0F);
                }
                // Builds a comma-separated id string with no leading comma, so ids x then y give
                // "x,y". loadNetFeeds sends the string on the next first-page request and then
                // clears it.
                if (StaticMemory.logBuilder.length() == 0) {
                    StaticMemory.logBuilder.append(FeedBeanUtils.resolveFeedId(item));
                } else {
                    StaticMemory.logBuilder.append(",").append(FeedBeanUtils.resolveFeedId(item));
                }
            }
            NewFeedBean footer = new NewFeedBean();
            footer.tpl = -4;
            footer.feedFrom = 1;
            result.add(title);
            // These are the same child objects mutated in the loop above, not copies.
            result.addAll(feed.rcmdHotFeedContainer.getFeedList());
            result.add(footer);
        }
        return result;
    }

    /**
     * Same expansion as buildRcmdHotFeeds, but with title tpl -2, footer tpl -5 and feedFrom 2.
     * Child ids go into the same logBuilder, so hot and circle ids end up in one string.
     */
    public final List<NewFeedBean> buildRcmdCircleFeeds(NewFeedBean feed) {
        ArrayList<NewFeedBean> result = new ArrayList<>();
        if (feed.rcmdCircleFeedContainer != null && feed.rcmdCircleFeedContainer.getFeedList() != null) {
            NewFeedBean title = new NewFeedBean();
            title.tpl = -2;
            title.feedFrom = 2;
            for (int i = 0; i < feed.rcmdCircleFeedContainer.getFeedList().size(); i++) {
                NewFeedBean item = feed.rcmdCircleFeedContainer.getFeedList().get(i);
                item.feedFrom = 2;
                item.dividerMargin = DensityUtils.dp2Px(HyApp.getContext(), 14.0F);
                if (i == feed.rcmdCircleFeedContainer.getFeedList().size() - 1) {
                    item.dividerHeight = 0;
                } else {
                    item.dividerHeight = DensityUtils.dp2Px(HyApp.getContext(), 1.0F);
                }
                if (StaticMemory.logBuilder.length() == 0) {
                    StaticMemory.logBuilder.append(FeedBeanUtils.resolveFeedId(item));
                } else {
                    StaticMemory.logBuilder.append(",").append(FeedBeanUtils.resolveFeedId(item));
                }
            }
            NewFeedBean footer = new NewFeedBean();
            footer.tpl = -5;
            footer.feedFrom = 2;
            result.add(title);
            result.addAll(feed.rcmdCircleFeedContainer.getFeedList());
            result.add(footer);
        }
        return result;
    }

    /**
     * Rebuilds a page from the cache. It reads the current user's relation rows of the given type,
     * loads each referenced feed, runs the list through processFeedListFull and prepends topFeeds.
     * synchronized guards only building and subscribing the chain.
     */
    public synchronized void loadLocalFeeds(final int type, final BaseRepository.RepoCallback callback) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                List<TimelineFeedRelationBean> listTimelineRelation = database.getTimelineFeedRelationDao().queryTopByUser(UserManager2.getInstance().getUserIdOrAlternative(), type);
                List<NewFeedBean> listResult = new ArrayList<>();
                if (listTimelineRelation != null && listTimelineRelation.size() > 0) {
                    for (TimelineFeedRelationBean feedRelationItem : listTimelineRelation) {
                        NewFeedBean feedItem = database.getFeedDao().loadFeed(feedRelationItem.feedId);
                        // A relation row whose feed is no longer in the feed table is skipped.
                        if (feedItem != null) {
                            listResult.add(feedItem);
                        }
                    }
                }
                NewTimelineBean bean = new NewTimelineBean();
                bean.feedList = FeedBeanUtils.processFeedListFull(listResult, null, false, 0, false, 1);
                bean.feedList.addAll(0, topFeeds);
                e.onNext(bean);
                e.onComplete();
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(new BaseObserver() {
            @Override
            public void onComplete() {}

            // A failure is still reported as a successful response, holding only topFeeds, so the
            // callback gets a result in either case.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                NewTimelineBean bean = new NewTimelineBean();
                bean.feedList = topFeeds;
                ResponseHandler.processResponseWithListener(ResponseHandler.baseResponseSuccess(bean), callback, null, true);
            }

            // Not an override; the Object overload below casts each emission and forwards it here.
            public void onNext(NewTimelineBean bean) {
                ResponseHandler.processResponseWithListener(ResponseHandler.baseResponseSuccess(bean), callback, null, true);
            }

            @Override
            public void onNext(Object data) {
                onNext((NewTimelineBean) data);
            }
        });
    }

    public void loadLocalFirstPage(TimelineRequest req, BaseRepository.RepoCallback callback) {
        // The request is ignored; the cached page is always read with type 10.
        this.loadLocalFeeds(10, callback);
    }

    /**
     * Runs through doOnNext on the network IO executor, before main-thread delivery, and rewrites
     * the response in place.
     */
    public final void processNetResponse(BaseResponse<NewTimelineBean> response) {
        if (response.data != null && response.data.feedList != null) {
            // Feeds with tpl 22 go through buildRcmdHotFeeds and feeds with tpl 25 through
            // buildRcmdCircleFeeds. The call's return value is not kept.
            ListUtils2.flatMapMatching(response.data.feedList, new PredicatePair<>(
                    feed -> this.buildRcmdHotFeeds((NewFeedBean) feed),
                    feed -> ((NewFeedBean) feed).tpl == 22),
                    new PredicatePair<>(feed -> this.buildRcmdCircleFeeds((NewFeedBean) feed),
                            feed -> ((NewFeedBean) feed).tpl == 25)
            );
            if (response.data.pageInfo != null) {
                Logger2.log("zf", "lockTopN = " + response.data.pageInfo.lockTopN);
            }

            for (NewFeedBean feedBean : response.data.feedList) {
                if (feedBean.sourceFeed != null) {
                    feedBean.sourceFeed.clearMarketData();
                }
            }

            // topFeeds and the current score are passed to processFeedListFull along with the new
            // list.
            response.data.feedList = FeedBeanUtils.processFeedListFull(response.data.feedList, topFeeds, false, this.score, false, 1);
            // on the first page the pinned feeds go right after the locked top items
            if (this.score == 0.0 && response.data.pageInfo != null && this.topFeeds != null && !this.topFeeds.isEmpty()) {
                // With lockTopN 2 and three pinned feeds, the pinned feeds land at indexes 2 to 4.
                // A lockTopN larger than the list size makes addAll throw, which reaches onError.
                response.data.feedList.addAll(response.data.pageInfo.lockTopN, this.topFeeds);
            } else if (this.score == 0.0 && this.topFeeds != null && !this.topFeeds.isEmpty()) {
                // Without pageInfo the pinned feeds go to the very top. Pages with a non-zero
                // score get none.
                response.data.feedList.addAll(0, this.topFeeds);
            }
        }
    }

    public void loadNetFeeds(TimelineRequest req, final BaseRepository.RepoCallback callback) {
        // Stored before the request so processing and saving know which page this is.
        this.score = req.score;
        // The first map of the pair is used as the headers and gets the session id added; the
        // second is passed as the request's other argument.
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(req);
        Map<String, Object> headers = pair.component1();
        headers.put("S-SESN", this.sessionId);
        // The exposed recommendation ids go only on first-page requests. The builder is cleared
        // before the request is sent, so those ids are not resent even if this request fails.
        if (this.score == 0.0 && StaticMemory.logBuilder.length() > 0) {
            req.exposed_rcmd_hot_feed_ids = StaticMemory.logBuilder.toString();
            StaticMemory.logBuilder.delete(0, StaticMemory.logBuilder.length());
        }
        Observable<BaseResponse<NewTimelineBean>> observable;
        // Teen mode switches to the teen endpoint with the same headers and parameters.
        if (UserManager2.getInstance().isTeenMode()) {
            observable = ApiServiceLocator.getTimelineApi().getTeenTimeline(headers, pair.component2());
        } else {
            observable = ApiServiceLocator.getTimelineApi().getTimeline(headers, pair.component2());
        }
        // Subscription, the doOnNext processing and unsubscription run on the networkIO executor.
        // Only the final observer callbacks move to the main thread.
        observable.observeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO())).unsubscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .doOnNext(this::processNetResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onComplete() {}

                    @Override
                    public void onError(Throwable t) {
                        // The throwable is turned into a response for the callback before it is
                        // logged.
                        ResponseHandler.throwableToResponseWithListener(t, callback);
                        t.printStackTrace();
                        Logger2.log("devuser", "error: " + t.toString());
                    }

                    public void onNext(BaseResponse<NewTimelineBean> response) {
                        if (response != null && response.data != null) {
                            // Marks the page as network data before the callback sees it.
                            response.data.isFromNet = true;
                        }
                        // The check returns null for a non-empty feed list and a "data is empty"
                        // result when the list is null or empty.
                        ResponseHandler.processResponseWithListener(response, callback, res -> {
                            NewTimelineBean data = ((BaseResponse<NewTimelineBean>) res).data;
                            if (data != null && data.feedList != null && data.feedList.size() != 0) {
                                return null;
                            } else {
                                return DataResult.fromMessage("data is empty");
                            }
                        }, true);
                    }

                    @Override
                    public void onNext(Object data) {
                        onNext((BaseResponse<NewTimelineBean>) data);
                    }
                });
    }

    /**
     * Inserts only feeds that pass isNormalTpl, then trims the feed table back to 500 rows. For
     * example, 520 stored feeds lead to deleting 20.
     */
    public synchronized void cacheFeeds(final List<NewFeedBean> feeds) {
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter e) {
                for (NewFeedBean feed : feeds) {
                    if (FeedBeanUtils.isNormalTpl(feed)) {
                        database.getFeedDao().insert(feed);
                    }
                }
                // The count is read again for the delete, after the inserts above.
                if (database.getFeedDao().getFeedCounts() > 500) {
                    database.getFeedDao().deleteFeeds(database.getFeedDao().getFeedCounts() - 500);
                }
                e.onComplete();
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(new BaseObserver());
    }

    /**
     * Null or empty pages are not saved. The relation rows use the score field, i.e. the score of
     * the latest network request.
     */
    public void saveResponseToLocal(BaseResponse<NewTimelineBean> response) {
        if (response != null && response.data != null && response.data.feedList != null && response.data.feedList.size() > 0) {
            cacheFeeds(response.data.feedList);
            saveFeedRelations(response.data.feedList, score);
        }
    }

    /**
     * Runs on the diskIO executor; synchronized covers only building and subscribing the chain,
     * not the inserts.
     */
    public synchronized void saveFeedRelations(final List<NewFeedBean> feeds, final double pageScore) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                // A first page (score 0) first deletes all of the current user's relation rows, so
                // the cached order starts again from this page.
                if (pageScore == 0.0D) {
                    database.getTimelineFeedRelationDao().deleteAll(UserManager2.getInstance().getUserIdOrAlternative());
                }
                for (NewFeedBean feed : feeds) {
                    TimelineFeedRelationBean relationBean = new TimelineFeedRelationBean();
                    relationBean.userId = UserManager2.getInstance().getUserIdOrAlternative();
                    relationBean.feedId = feed.feedId;
                    // Each relation row takes its score from its own feed, not from pageScore.
                    relationBean.score = feed.score;
                    database.getTimelineFeedRelationDao().insert(relationBean);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.from(HyApp.getExecutors().diskIO())).subscribe(new BaseObserver());
    }

    public void setSessionId(String id) {
        // A null id is ignored, so the previous session id keeps being sent.
        if (id != null) {
            this.sessionId = id;
        }
    }

    /**
     * BaseRepository hook; the request must be a TimelineRequest or the cast throws.
     */
    @Override
    public void getLocalData(Object request, BaseRepository.RepoCallback callback) {
        loadLocalFirstPage(
                (TimelineRequest) request,
                callback
        );
    }

    @Override
    public void getNetData(Object request, BaseRepository.RepoCallback callback) {
        // BaseRepository hook; the request must be a TimelineRequest or the cast throws.
        loadNetFeeds(
                (TimelineRequest) request,
                callback
        );
    }

    @Override
    public void saveLocalData(Object data, BaseRepository.RepoCallback callback) {
        // The callback is not used; saving reports nothing back.
        this.saveResponseToLocal((BaseResponse<NewTimelineBean>) data);
    }

    /**
     * Deletes only the current user's relation row for this feed on the background IO executor.
     * The feed row itself stays in the feed table.
     */
    public void deleteFeedRelation(final NewFeedBean feed) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                database.getTimelineFeedRelationDao().deleteByFeedAndUser(feed.feedId, UserManager2.getInstance().getUserIdOrAlternative());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.from(HyApp.getExecutors().backgroundIO())).subscribe(new BaseObserver());
    }
}
