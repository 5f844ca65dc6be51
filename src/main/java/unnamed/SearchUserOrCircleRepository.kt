/*
 * Fetches user and circle search results from the network only. getNetData hands a non-null
 * request to a background executor, and there requestSearch signs the parameters, adds the encoded
 * query and calls the search API. The response is observed on the main thread and reaches the
 * callback through ResponseHandler.
 */
package unnamed

import hy.sohu.com.app.common.base.repository.DataResult

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.search.common.bean.SearchRequest
import hy.sohu.com.app.search.user_circle.bean.SearchUserOrCircleListBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder

class SearchUserOrCircleRepository : BaseRepository<SearchRequest, BaseResponse<SearchUserOrCircleListBean>>() {

    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_ONLY
    }

    override fun getNetData(
        data: SearchRequest?,
        callBack: BaseRepository.RepoCallback<BaseResponse<SearchUserOrCircleListBean>>
    ) {
        super.getNetData(data, callBack)
        // A null request is dropped with no network call.
        data?.let {
            HyApp.getExecutors().bgExecutor().execute { requestSearch(data, callBack) }
        }
    }

    private fun requestSearch(
        request: SearchRequest,
        callBack: BaseRepository.RepoCallback<BaseResponse<SearchUserOrCircleListBean>>
    ) {
        val signPair = RequestSignUtil.buildSignedParams(request)
        val signReq = signPair.first as MutableMap<String, String>
        val signBody = signPair.second as MutableMap<String, Any>
        // URL-encoded as UTF-8, so a query such as "a b" is sent as "a+b".
        signReq["request-code"] = URLEncoder.encode(request.query, "UTF-8")
        val call = NetManager.getSearchApi().searchUserOrCircle(signReq, signBody)
        // The call runs on the rx executor, and its result arrives on the main thread.
        call.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.from(HyApp.getExecutors().rxExecutor())).subscribe({ response ->
            var hasResult = false
            // Counts as a result when either list has an entry, and a null data field counts as no
            // result.
            hasResult = response.data?.let { d -> d.circleList.isNotEmpty() || d.infoList.isNotEmpty() } ?: false
            // An empty result set is reported as an error to the callback
            ResponseHandler.processResponseWithListener(response, callBack) {
                if (!hasResult) DataResult.empty() else null
            }
        }, { throwable ->
            ResponseHandler.throwableToResponseWithListener(throwable, callBack)
        })
    }
}
