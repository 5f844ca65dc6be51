/*
 * Sends a dislike for a recommendation to the relation API and reports the result through a
 * repository callback, using the network-only strategy. The signed request runs on the app's
 * network executor, and results arrive on the main thread. RepositoryResultUtil's default response
 * and error paths handle everything that comes back.
 */
package hy.sohu.com.app.relation.recommend_follow.model

import hy.sohu.com.app.common.base.repository.RepositoryResultUtil

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.relation.recommend_follow.bean.RecommendDislikeRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecommendDislikeRepository : BaseRepository<RecommendDislikeRequest, BaseResponse<Any>>() {
    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_ONLY
    }

    override fun getNetData(
        request: RecommendDislikeRequest?,
        callBack: BaseRepository.RepositoryCallback<BaseResponse<Any>>?
    ) {
        // request must be non-null; the !! throws before any call is made.
        val call =
            NetManager.getRelationApi().dislikeRecommend(BaseRequest.getBaseHeader(), request!!.makeSignMap())
        call
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.from(HyApp.getExecutors().getNetworkExecutor()))
            .subscribe(
                {
                    // No custom error handler is passed, so every response follows the default
                    // handling.
                    RepositoryResultUtil.handleResponse(it, callBack)
                },
                {
                    RepositoryResultUtil.handleError(it, callBack)
                }
            )

    }
}
