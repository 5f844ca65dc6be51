/*
 * Loads the circle feed rank list from the network only. loadRankList signs the request into a
 * parameter map and a header map, calls the rank-list API, post-processes both returned feed lists
 * and hands the response to RepositoryResultUtil, where checkEmptyFeeds decides whether the
 * response counts as empty. getNetData casts the generic request to RankListRequest, so callers
 * must pass that type. pageType must be set before a load for it to take effect.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.RepositoryResultUtil;

import hy.sohu.com.app.common.base.repository.DataResult;

import hy.sohu.com.app.circle.bean.CircleFeedListResponse;
import hy.sohu.com.app.circle.bean.RankListRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Map;

import kotlin.Pair;

/**
 * 加载rank list
 */
public final class CircleFeedRepository extends BaseRepository {

    public int pageType;

    public final void setPageType(int pageType) {
        this.pageType = pageType;
    }


    @Override
    public void getNetData(Object request, RepoCallback callback) {
        loadRankList((RankListRequest)request, callback);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void loadRankList(RankListRequest request, RepoCallback callback) {
        Pair<Map<String, Object>, Map<String, String>> paramPair = RequestSignUtil.COMPANION.sign(request);
        Map<String, Object> params = paramPair.getFirst();
        Map<String, String> header = paramPair.getSecond();
        // The extra S-PAGE parameter is put into the map after sign() has produced it.
        if(pageType == 1) {
            params.put("S-PAGE", "P_FEED_DETAIL");
        }
        Observable<BaseResponse<CircleFeedListResponse>> circleFeedListRsp = ApiServiceLocator.getCircleApi().getFeedRankList(params, (Map) header);
        // The map step processes feedList and hisFeedList in place with the same page code 163 and
        // skips null data or null lists. Thrown errors go to the callback through ResponseHandler.
        circleFeedListRsp.compose(RxSchedulers.applySchedulers())
                .map((Function<BaseResponse<CircleFeedListResponse>, BaseResponse<CircleFeedListResponse>>) it -> {
                    if (it.data != null) {
                        if (it.data.feedList != null) {
                            FeedBeanUtils.processFeedListInPage(it.data.feedList, 163);
                        }
                    }
                    if (it.data != null) {
                        if (it.data.hisFeedList != null) {
                            FeedBeanUtils.processFeedListInPage(it.data.hisFeedList, 163);
                        }
                    }
                    return it;
                })
                .subscribe((it)-> RepositoryResultUtil.handleResponse(it, callback, (response) -> checkEmptyFeeds((BaseResponse) response), false), (it)-> ResponseHandler.throwableToResponseWithListener(it, callback));

    }

    /**
     * Returns null, meaning not empty, as soon as either list holds an item. For example, an empty
     * feedList with a two-item hisFeedList gives null, while null data gives DataResult(-10,
     * "empty").
     */
    public static final DataResult checkEmptyFeeds(BaseResponse<CircleFeedListResponse> it) {
        // 没有数据，或两个列表都为空时视为空结果
        if (it.data != null) {
            if(it.data.feedList != null && !it.data.feedList.isEmpty()){
                return null;
            }
            if(it.data.hisFeedList != null && !it.data.hisFeedList.isEmpty()){
                return null;
            }
        }
        return new DataResult(-10, "empty");
    }
}
