/*
 * Runs a circle search for a CircleSearchRequest and reports the outcome through a RepoCallback.
 * getNetData first calls updateFlyerNonce on the request. It then signs the request into a header
 * map and a query map, adds the encoded search word and searchType as headers, and posts the call
 * to the task executor. The network call runs on the io executor and the result arrives on the
 * main thread, where a response without circle items is reported as DataResult.defaultError.
 */
package hy.sohu.com.app.search.circle

import hy.sohu.com.app.common.net.NetManager

import hy.sohu.com.app.common.base.repository.DataResult

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.base.repository.ResponseHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import unnamed.ApiServiceLocator
import unnamed.RequestSignUtil

/**
 * 泛圈子搜索结果
 */
class CircleSearchRepository : BaseRepository<CircleSearchRequest, BaseResponse<CircleSearchListBean>>() {
    //默认搜索场景
    var searchType = ""


    override fun getStrategy(): BaseRepository.DataStrategy {
        return BaseRepository.DataStrategy.NET_GET_ONLY
    }

    override fun getNetData(param: CircleSearchRequest?, callBack: RepoCallback<BaseResponse<CircleSearchListBean>>?) {
        super.getNetData(param, callBack)
        // When param is null, this method sends nothing.
        param?.let {
            // This runs before buildSignedParams, so any field it changes is included in the
            // built headers and query.
            it.updateFlyerNonce()
            RequestSignUtil.buildSignedParams(param).let {
                val headMap = it.first
                val query = it.second
                // URL-encoding with UTF-8 keeps a non-ASCII search word usable as a header value;
                // for example "a b" becomes "a+b". searchType is read at this point, so it must be
                // set before getNetData is called.
                headMap["request-code"] = URLEncoder.encode(param.query, "UTF-8")
                headMap["s-page"] = searchType
                HyApp.getExecutors().taskExecutor().execute {
                    NetManager.getSearchApi().searchCircles(headMap, query)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.from(HyApp.getExecutors().ioExecutor()))
                        .subscribe({
                            // True only when data and circleList are both non-null and the list
                            // holds at least one item. For example, a null data or a list of size
                            // 0 both give false.
                            val hasDataItem = it.data?.circleList?.isNotEmpty() == true
                            ResponseHandler.processResponseWithListener(it, callBack, {
                                //如果最终数据为空
                                if (!hasDataItem) {
                                    DataResult.fromMessage(DataResult.defaultError)
                                } else null
                            })
                        }, {
                            // Network or parsing failures arrive here as a Throwable and are
                            // handed to ResponseHandler together with the same callback.
                            ResponseHandler.throwableToResponseWithListener(it, callBack)
                        })
                }
            }
        }
    }
}
