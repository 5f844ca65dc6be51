/*
 * Fetches one batch of follow recommendations. The base getNetData runs first. Then the signed
 * request goes to the relation service on the network executor, and the answer comes back on the
 * main thread to RepositoryResultUtil, which hands it to the callback. A stream error goes
 * straight to callback.onError.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.RepositoryResultUtil;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.relation.recommend_follow.bean.RecommendFollowBean;
import hy.sohu.com.app.relation.recommend_follow.bean.RecommendFollowListRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One batch of users recommended to follow (rcmd/follow/list), after the request's index.
 */
public class RecommendFollowRepository extends BaseRepository<RecommendFollowListRequest, BaseResponse<RecommendFollowBean>> {

    @Override
    protected void getNetData(RecommendFollowListRequest request, RepoCallback<BaseResponse<RecommendFollowBean>> callback) {
        super.getNetData(request, callback);
        // The header comes from BaseRequest and the body from the request's own signed map, so the
        // request's fields, its index among them, are what the server sees.
        NetManager.getRelationApi().getRecommendFollowList(BaseRequest.getBaseHeader(), request.makeSignMap())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> RepositoryResultUtil.handleResponse(response, callback), callback::onError);
    }
}
