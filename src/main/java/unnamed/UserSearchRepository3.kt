/*
 * Runs a network-only user search. getNetData hands a SearchRequest to the background executor.
 * requestSearch then signs its parameters, adds the encoded query and calls the search API on the
 * network executor, and the result comes back on the main thread. Responses go to
 * processSearchResponse, which marks a missing or empty user list as an empty result. Failures go
 * to processSearchError, and both report through the same callback.
 */
package unnamed

import hy.sohu.com.app.common.base.repository.RepositoryResultUtil

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.search.common.bean.SearchRequest
import hy.sohu.com.app.search.user.bean.UserSearchListBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder

/**
 * Description : 用户搜索页仓库
 */
class UserSearchRepository3 : BaseRepository() {

    private inline fun requestSearch(searchRequest: SearchRequest, responseCallback: RepoCallback) {
        val list = RequestSignUtil.buildSignedParams(searchRequest)
        // The first map is cast to mutable so the query entry can be added after signing.
        val map = list.first as MutableMap<String, String?>
        val pathMap = list.second
        // The query is URL-encoded as UTF-8, so a b becomes a+b.
        map["request-code"] = URLEncoder.encode(searchRequest.query, "UTF-8")
        val observable =
            NetManager.getSearchApi().searchUser(map, pathMap)

        // Subscription runs on the network executor, and both handlers run on the main thread.
        observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.from(HyApp.getThreadPools().getNetworkExecutor()))
            .subscribe({ response ->
                processSearchResponse(responseCallback, response)
            }, { throwable ->
                processSearchError(responseCallback, throwable)
            })
    }


    /**
     * 处理搜索结果
     */
    private inline fun processSearchResponse(
        responseCallback: RepoCallback,
        response: BaseResponse<*>,
    ) {
        // Empty means no data or no infoList entries; in that case the lambda supplies the empty
        // result, otherwise it returns null.
        val isEmpty =
            response.data == null || (response.data as UserSearchListBean).infoList.isEmpty()
        RepositoryResultUtil.handleResponse(response, responseCallback,
            { if (isEmpty) ApiErrorResult.emptyResult() else null })
    }

    /**
     * 处理搜索错误回调
     */
    private inline fun processSearchError(
        responseCallback: RepoCallback,
        throwable: Throwable,
    ) {
        ResponseHandler.throwableToResponseWithListener(throwable, responseCallback)
    }


    public override fun getStrategy() = DataStrategy.NET_GET_ONLY

    override fun getNetData(request: Any?, responseCallback: RepoCallback) {
        // super.getNetData runs even for a null request, but only a non-null request starts a
        // search.
        val searchRequest = request as SearchRequest?
        super.getNetData(searchRequest, responseCallback)
        if (searchRequest == null) return
        HyApp.getThreadPools()
            .getBackgroundExecutor()
            .execute {
                requestSearch(searchRequest, responseCallback)
            }
    }
}
