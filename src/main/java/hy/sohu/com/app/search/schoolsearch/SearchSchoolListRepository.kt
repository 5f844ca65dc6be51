/*
 * Fetches one page of school search results from the network only. getNetData signs the
 * SearchRequest, adds the URL-encoded query as a request-code header, and calls the search API on
 * an app executor thread. The result is delivered on the main thread. Responses go through
 * ResponseHandler to the callback, and a present payload with a null or empty school list is
 * reported as an empty result. Errors are also converted into responses. A null request sends
 * nothing.
 */
package hy.sohu.com.app.search.schoolsearch

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.DataResult
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.search.common.bean.SearchRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.ApiErrorResult
import unnamed.ApiServiceLocator
import unnamed.RequestSignUtil
import java.net.URLEncoder

class SearchSchoolListRepository : BaseRepository<SearchRequest?, BaseResponse<SearchSchoolListBean>>() {
    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_ONLY
    }

    override fun getNetData(param: SearchRequest?, callBack: RepoCallback<BaseResponse<SearchSchoolListBean>>) {
        super.getNetData(param, callBack)
        if (param != null) {
            val pair = RequestSignUtil.buildSignedParams(param)
            // The signed header map is cast to a mutable map so the extra header can be added.
            val headers = pair.first as MutableMap<String, String>
            // UTF-8 URL encoding turns non-ASCII characters into percent escapes and a space into
            // '+', so any query fits in a header value.
            headers["request-code"] = URLEncoder.encode(param.query, "UTF-8")
            ApiServiceLocator.getSearchApi().searchSchoolList(headers, pair.second)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .subscribe(
                    { o ->
                        ResponseHandler.processResponseWithListener(o, callBack, { response ->
                            // an empty school list counts as an error only when data is present
                            if (o.data != null && (o.data!!.schoolInfoList == null || o.data!!.schoolInfoList!!.isEmpty())) {
                                DataResult.empty()
                            } else {
                                null
                            }
                        })
                    },
                    { e ->
                        ResponseHandler.throwableToResponseWithListener(e, callBack)
                    }
                )
        }
    }
}
