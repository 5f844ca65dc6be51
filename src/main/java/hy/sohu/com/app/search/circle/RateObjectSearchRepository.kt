/*
 * Searches rating objects for a RateObjectSearchRequest and reports the outcome through a
 * RepoCallback. getNetData signs the request and subscribes to the circle api's objectSearch. The
 * network call runs on the io executor and the result is observed on the main thread. On success,
 * the request's query is copied into requestCode. A null or empty objectList is reported as
 * DataResult(-10).
 */
package hy.sohu.com.app.search.circle

import hy.sohu.com.app.common.net.BaseResponse

import hy.sohu.com.app.common.base.repository.DataResult

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.RateObjectSearchRequest
import hy.sohu.com.app.circle.rate.bean.RateObjectSearchListBean
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.ResponseHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.ApiServiceLocator
import unnamed.RequestSignUtil

/**
 * 操刀评分对象搜索
 */
class RateObjectSearchRepository : BaseRepository<RateObjectSearchRequest, BaseResponse<RateObjectSearchListBean>>() {

    override fun getStrategy(): BaseRepository.DataStrategy {
        return BaseRepository.DataStrategy.NET_GET_ONLY
    }


    override fun getNetData(param: RateObjectSearchRequest?, callBack: RepoCallback<BaseResponse<RateObjectSearchListBean>>?) {
        super.getNetData(param, callBack)
        param?.let {
            // No request-code or s-page headers are added here; the signed headMap and query go to
            // objectSearch unchanged.
            RequestSignUtil.buildSignedParams(param).let {
                val headMap = it.first
                val query = it.second
                // The subscription is set up on the caller's thread, not through the task
                // executor; subscribeOn still moves the network call onto the io executor.
                ApiServiceLocator.getCircleApi().objectSearch(headMap, query)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.from(HyApp.getExecutors().ioExecutor()))
                    .subscribe({
                        ResponseHandler.processResponseWithListener(it, callBack, {
                            // With null data the lambda returns null and requestCode is not
                            // written.
                            if (it.data != null) {
                                //记录本次请求的搜索词
                                it.requestCode = param.query
                                // A null list and an empty one both yield DataResult(-10). For
                                // example, an objectList of size 0 gives DataResult(-10), while
                                // one of size 3 gives null.
                                if ((it.data as RateObjectSearchListBean).objectList == null || (it.data as RateObjectSearchListBean).objectList.isEmpty()) {
                                    DataResult(-10)
                                } else null
                            } else null
                        })
                    }, {
                        ResponseHandler.throwableToResponseWithListener(it, callBack)
                    })
            }
        }
    }
}
