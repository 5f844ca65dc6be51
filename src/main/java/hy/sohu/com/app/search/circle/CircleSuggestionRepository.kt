/*
 * Fetches circle suggestions for a typed search word along the same path as the circle search. The
 * request is signed into a header map and a query map, the encoded word and searchType are added
 * as headers, and the call is posted to the task executor. The call runs on the io executor and
 * delivers on the main thread. A missing or empty circleList is reported as
 * DataResult.defaultError. Here the request is signed as it stands, without updateFlyerNonce.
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
 * 泛圈子搜索联想
 */
class CircleSuggestionRepository : BaseRepository<CircleSearchRequest, BaseResponse<CircleSearchListBean>>() {
    // 默认搜索场景
    var searchType = ""
    override fun getStrategy(): BaseRepository.DataStrategy {
        return BaseRepository.DataStrategy.NET_GET_ONLY
    }

    override fun getNetData(param: CircleSearchRequest?, callBack: RepoCallback<BaseResponse<CircleSearchListBean>>?) {
        super.getNetData(param, callBack)
        // A null param sends no request from this method.
        param?.let {
            RequestSignUtil.buildSignedParams(param).let {
                val headMap = it.first
                val query = it.second
                headMap["request-code"] = URLEncoder.encode(param.query, "UTF-8")
                // The header carries whatever searchType holds at the moment getNetData runs.
                headMap["s-page"] = searchType
                HyApp.getExecutors().taskExecutor().execute {
                    NetManager.getSearchApi().getCircleSuggestions(headMap, query)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.from(HyApp.getExecutors().ioExecutor()))
                        .subscribe({
                            val hasDataItem = it.data?.circleList?.isNotEmpty() == true
                            // The lambda returns an error result built from
                            // DataResult.defaultError when hasDataItem is false, and null when at
                            // least one circle came back.
                            ResponseHandler.processResponseWithListener(it, callBack, {
                                //如果最终数据为空
                                if (!hasDataItem) {
                                    DataResult.fromMessage(DataResult.defaultError)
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
