/*
 * Loads a circle's popular feed list in two phases and turns each page into the DataList its base
 * class expects. While historyExhausted is false, loadFeeds asks the newest-feeds endpoint, paging
 * by latestScore and sending the ids exposed since the last load. Once a newest page reports no
 * more, historyExhausted turns true and later loads page the history endpoint by lastScore. Each
 * request's map step rewrites the raw response on the stream, and its callback updates the scores
 * and the two LiveData fields. convertData then wraps the feeds and page counts for the list.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.repository.CommonRepository;
import hy.sohu.com.app.common.base.repository.DataResult;

import hy.sohu.com.app.circle.bean.CircleFeedListResponse;
import hy.sohu.com.app.circle.bean.NationalRankListRequest;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class CircleFeedListBinder extends DataGetBinder {
    public static final Companion COMPANION = new Companion(null);
    /**
     * True after a newest-feeds page reports hasMore false, and false again after one reports
     * true; loadFeeds uses it to pick the endpoint.
     */
    public boolean historyExhausted;
    /**
     * Score sent with the next history request. It starts at 0.0, which addEndMarker treats as the
     * first history page.
     */
    public double lastScore;
    /**
     * Score sent with the next newest-feeds request, taken from the last successful newest page.
     */
    public double latestScore;
    public boolean hasEmptyHeader;
    public LifecycleOwner dataSource;
    public String exposeIds;
    /**
     * Raw list of feed ids, filled by appendExposedFeedIds and emptied by each newest-feeds load;
     * its items are cast to String when joined.
     */
    public List exposedFeedIds;
    public MutableLiveData<String> subscribeStatusLiveData;
    public MutableLiveData<Integer> newestPopularLiveData;

    public CircleFeedListBinder(MutableLiveData liveData, LifecycleOwner dataSource) {
        super(liveData, dataSource);
        this.dataSource = dataSource;
        exposeIds = "";
        exposedFeedIds = new ArrayList<>();
        subscribeStatusLiveData = new MutableLiveData<>();
        newestPopularLiveData = new MutableLiveData<>();
    }

    /**
     * Runs on the response stream before the callback and compares the score this request was sent
     * with. String.valueOf(0.0) is "0.0", so only a score of 0.0 matches; 12.5 gives "12.5" and
     * adds nothing. The tpl -9 header goes only into a non-empty list, and hasEmptyHeader is never
     * set back to false here.
     */
    public static BaseResponse addEndMarker(NationalRankListRequest postData, CircleFeedListBinder binder, BaseResponse response) {
        CircleFeedListResponse data = (CircleFeedListResponse) response.data;
        if (data != null) {
            List<NewFeedBean> feedList = data.feedList;
            if (feedList != null) {
                FeedBeanUtils.processFeedListInPage(feedList, 328);
                // the first history page starts with a header item
                if (kotlin.jvm.internal.Intrinsics.areEqual("0.0", String.valueOf(postData.getScore())) && !((Collection) feedList).isEmpty()) {
                    NewFeedBean header = new NewFeedBean();
                    header.tpl = -9;
                    feedList.add(0, header);
                    binder.hasEmptyHeader = true;
                }
            }
        }
        return response;
    }

    public static BaseResponse onNewestFeedsResponse(CircleFeedListBinder binder, BaseResponse response) {
        if (response.isStatusOk()) {
            // A status-ok response must carry data and pageInfo, since both are dereferenced
            // without checks.
            FeedBeanUtils.processFeedListInPage(((CircleFeedListResponse) response.data).feedList, 328);
            PageInfoBean pageInfo = ((CircleFeedListResponse) response.data).pageInfo;
            boolean hasMore = pageInfo.hasMore;
            // historyExhausted takes the server's answer before the override below, so the binder
            // switches to history while the list still sees a next page.
            binder.historyExhausted = !hasMore;
            // keep paging so that the history feeds are loaded next
            if (!hasMore) {
                pageInfo.hasMore = true;
            }
        }
        return response;
    }

    public static DataResult onScoreResponse(CircleFeedListBinder binder, BaseResponse response) {
        if (response.isStatusOk()) {
            CircleFeedListResponse data = (CircleFeedListResponse) response.data;
            // The returned score becomes the score of the next newest-feeds request, and data with
            // its pageInfo must be present on a status-ok response.
            binder.latestScore = data.pageInfo.score;
            // LiveData.setValue must run on the main thread. The popular count is posted only when
            // it is above zero, so observers keep the last positive value when it drops to zero.
            binder.subscribeStatusLiveData.setValue(data.subscribeStatus);
            int newestPopularFeeds = ((CircleFeedListResponse) response.data).newestPopularFeeds;
            if (newestPopularFeeds > 0) {
                binder.newestPopularLiveData.setValue(newestPopularFeeds);
            }
        }
        return null;
    }

    public static DataResult onHistoryFeedsResponse(CircleFeedListBinder binder, BaseResponse response) {
        if (response.isStatusOk()) {
            CircleFeedListResponse data = (CircleFeedListResponse) response.data;
            PageInfoBean pageInfo;
            double score;
            // A missing data or pageInfo falls back to 0.0, which makes the next history request
            // look like a first page to addEndMarker.
            if (data != null && (pageInfo = data.pageInfo) != null) {
                score = pageInfo.score;
            } else {
                score = 0.0;
            }
            binder.lastScore = score;
        }
        // This check runs whatever the status. Null data, a null feed list or an empty one yields
        // the "list is empty" error result, and a non-empty list yields null.
        Object data = response.data;
        if (data != null) {
            Collection<NewFeedBean> feedList = (Collection) ((CircleFeedListResponse) data).feedList;
            if (feedList != null && !feedList.isEmpty()) {
                return null;
            }
        }
        return DataResult.error("list is empty");
    }

    public BaseResponse convertData(BaseResponse baseResponse) {
        // Null data leaves converted.data unset, and a null pageInfo leaves the DataList's own
        // defaults for hasMore and the counts. fillResponse receives both the original and the new
        // response.
        BaseResponse converted = new BaseResponse<>();
        if (baseResponse.data != null) {
            DataList listData = new DataList();
            List feedList = ((CircleFeedListResponse) baseResponse.data).feedList;
            listData.setFeedList(feedList);
            PageInfoBean pageInfo = ((CircleFeedListResponse) baseResponse.data).pageInfo;
            if (pageInfo != null) {
                listData.setHasMore(pageInfo.hasMore);
                listData.setTotalCount(pageInfo.totalCount);
                listData.setInfoCount(pageInfo.infoCount);
                listData.setPageInfo(pageInfo);
            }
            converted.data = listData;
        }
        fillResponse(baseResponse, converted);
        return converted;
    }

    @Override
    public void deleteData(int position, Object feed) {
        removeFeedAt(position, (NewFeedBean) feed);
    }

    public final void appendExposedFeedIds(ArrayList feeds) {
        // A null list is ignored; duplicates are kept here and removed at the next newest-feeds
        // load.
        if (feeds != null) {
            exposedFeedIds.addAll(feeds);
        }
    }

    public void removeFeedAt(int position, NewFeedBean feedBean) {
    }

    public final boolean hasEmptyHeader() {
        return hasEmptyHeader;
    }

    public final MutableLiveData<Integer> getNewestPopularLiveData() {
        return newestPopularLiveData;
    }

    public final MutableLiveData<String> getSubscribeStatusLiveData() {
        return subscribeStatusLiveData;
    }

    public void loadFeeds(NewFeedBean feedBean, PageInfoBean pageInfo) {
        if (!historyExhausted) {
            // join the distinct exposed feed ids into a comma separated list
            this.exposeIds = "";
            int index = 0;
            // exposedFeedIds is replaced by a distinct copy in first-seen order, so ["a","b","a"]
            // joins to "a,b" with no comma after the last id; an empty list gives an empty string.
            // The index check stops a counter that has wrapped below zero.
            for (Object item : exposedFeedIds = CollectionsKt.toMutableList((Collection) CollectionsKt.distinct((Iterable) exposedFeedIds))) {
                int next = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                String id = (String) item;
                String current = this.exposeIds;
                if (index != exposedFeedIds.size() - 1) {
                    id = id + ",";
                }
                this.exposeIds = current + id;
                index = next;
            }
            Logger2.d("xm", "exposed_circle_pos_feed_ids:===" + exposedFeedIds.size());
            // Clearing after the join means each collected id goes out with one newest-feeds
            // request only.
            exposedFeedIds.clear();
            Logger2.d("xm", "exposed_circle_pos_feed_ids:===" + this.exposeIds);
            NationalRankListRequest request = new NationalRankListRequest();
            request.setScore(this.latestScore);
            request.setCount(20);
            request.setExpose_list(this.exposeIds);
            // sign returns a pair of maps, which are passed as the endpoint's two parameter maps.
            Pair pair = RequestSignUtil.COMPANION.sign(request);
            Map params = (Map) pair.component1();
            Map extraParams = (Map) pair.component2();
            // onNewestFeedsResponse runs in the stream's map step, upstream of getLiveData() and
            // the onScoreResponse callback given to subscribeWithCallbacks.
            Observable observable = ApiServiceLocator.getCircleApi().getPopularNewFeedsV2(params, extraParams)
                    .map(response -> onNewestFeedsResponse(this, (BaseResponse) response));
            ((CommonRepository) new CommonRepository().setRequestCode2("newest_feeds").fromObservable(observable))
                    .subscribeWithCallbacks(getLiveData(), response -> onScoreResponse(this, (BaseResponse) response), null, null);
            return;
        }
        NationalRankListRequest request = new NationalRankListRequest();
        request.setScore(lastScore);
        request.setCount(20);
        Pair pair = RequestSignUtil.COMPANION.sign(request);
        Map params = (Map) pair.component1();
        Map extraParams = (Map) pair.component2();
        // The map step captures this request object, so addEndMarker checks the score this very
        // request was sent with.
        Observable observable = ApiServiceLocator.getCircleApi().getPopularFeedsV2(params, extraParams)
                .map(response -> addEndMarker(request, this, (BaseResponse) response));
        ((CommonRepository) new CommonRepository().setRequestCode2("history_feeds").fromObservable(observable))
                .subscribeWithCallbacks(getLiveData(), response -> onHistoryFeedsResponse(this, (BaseResponse) response), null, null);
    }

    @Override
    public void loadData(Object feed, PageInfoBean pageInfo) {
        loadFeeds((NewFeedBean) feed, pageInfo);
    }

    public final void setHistoryExhausted(boolean historyExhausted) {
        this.historyExhausted = historyExhausted;
    }

    @Override
    public BaseResponse convertData(Object response) {
        return convertData((BaseResponse) response);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }
}
