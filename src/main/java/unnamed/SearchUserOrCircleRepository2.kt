/*
 * Network-only repository for searching users or circles. getNetData moves to the background
 * executor, builds signed headers and params, adds the URL-encoded query as a "request-code"
 * header, and calls the search API on the network executor. Results come back to callback on the
 * main thread. A response with no circles and no info entries, or with no data, is turned into the
 * default error. A throwable is converted by ResponseHandler.
 */
package unnamed

import hy.sohu.com.app.common.base.repository.RepositoryResultUtil

import hy.sohu.com.app.common.base.repository.DataResult

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.search.common.bean.SearchRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder

class SearchUserOrCircleRepository2 : BaseRepository() {

    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_ONLY
    }


    override fun getNetData(request: SearchRequest?, callback: RepoCallback) {
        super.getNetData(request, callback)
        // For a null request only the super call runs, and this method never invokes callback.
        val req = request ?: return

        HyApp.getAppExecutors().backgroundExecutor().execute {
            performSearch(req, callback)
        }
    }

    private fun performSearch(req: SearchRequest, callback: RepoCallback) {
        val pair = RequestSignUtil.buildSignedParams(req)
        val headers = pair.first
        val params = pair.second
        // The header value is the query URL-encoded as UTF-8, so for example a space becomes "+".
        headers["request-code"] = URLEncoder.encode(req.query, "UTF-8")
        ApiServiceLocator.getSearchApi()
            .searchUserOrCircle(headers, params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.from(HyApp.getAppExecutors().networkExecutor()))
            .subscribe({ response ->
                val hasData = response.data?.run { circleList.isNotEmpty() || infoList.isNotEmpty() }
                    ?: false
                RepositoryResultUtil.handleResponse(
                    response,
                    callback,
                    errorDataChecker = {
                        if (!hasData) {
                            // The default error result is returned only when the response has no
                            // entries. A response with entries gets null.
                            DataResult.fromMessage(DataResult.defaultError)
                        } else {
                            null
                        }
                    }
                )
            }, { throwable -> ResponseHandler.throwableToResponseWithListener(throwable, callback) })
    }
}
