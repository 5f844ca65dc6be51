package hy.sohu.com.app.search.circle

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.ResponseHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import unnamed.ApiErrorResult2
import unnamed.ApiServiceLocator
import unnamed.RequestSignUtil

/**
 * 泛圈子搜索结果
 */
class CircleSearchRepository : BaseRepository() {
    //默认搜索场景
    var searchType = ""


    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_ONLY
    }

    /**
     * Any non-null param that is not a CircleSearchRequest throws ClassCastException here.
     */
    override fun getNetData(param: Any?, callBack: RepoCallback?) {
        getNetData(param as CircleSearchRequest?, callBack)
    }

    fun getNetData(param: CircleSearchRequest?, callBack: RepoCallback?) {
        super.getNetData(param, callBack)
        // A null param sends no request, so the callback gets nothing beyond what the base call
        // does.
        param?.let {
            // This runs before buildRequestParams, so any field it changes is included in the
            // built headers and query.
            it.updateFlyerNonce()
            RequestSignUtil.buildRequestParams(param).let {
                val headMap = it.first
                val query = it.second
                // The query is percent-encoded because header values must be ASCII. For example, a
                // Chinese query becomes %XX sequences.
                headMap["request-code"] = URLEncoder.encode(param.query, "UTF-8")
                headMap["s-page"] = searchType
                HyApp.getExecutors().taskExecutor().execute {
                    ApiServiceLocator.getCircleSearchApi().searchCircles(headMap, query)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.from(HyApp.getExecutors().ioExecutor()))
                        .subscribe({
                            // Null data, a null circleList and an empty list all count as having
                            // no items.
                            val hasDataItem = it.data?.circleList?.isNotEmpty() == true
                            ResponseHandler.processResponseWithListener(it, callBack, {
                                //如果最终数据为空
                                if (!hasDataItem) {
                                    // An empty result is reported as a NULL_DATA error. Returning
                                    // null leaves the normal processing unchanged.
                                    ApiErrorResult2.create(ApiErrorResult2.NULL_DATA)
                                } else null
                            })
                        }, {
                            ResponseHandler.throwableToResponseWithListener(it, callBack)
                        })
                }
            }
        }
    }
}
