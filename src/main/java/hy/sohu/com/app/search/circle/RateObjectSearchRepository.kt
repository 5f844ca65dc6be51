package hy.sohu.com.app.search.circle

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.RateObjectSearchRequest
import hy.sohu.com.app.circle.rate.bean.RateObjectSearchListBean
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.ResponseHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.ApiErrorResult2
import unnamed.ApiServiceLocator
import unnamed.RequestSignUtil

/**
 * 操刀评分对象搜索
 */
class RateObjectSearchRepository : BaseRepository() {

    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_ONLY
    }

    override fun getNetData(param: Any?, callBack: RepoCallback?) {
        // Any non-null param that is not a RateObjectSearchRequest throws ClassCastException here.
        getNetData(param as RateObjectSearchRequest?, callBack)
    }

    fun getNetData(param: RateObjectSearchRequest?, callBack: RepoCallback?) {
        super.getNetData(param, callBack)
        param?.let {
            RequestSignUtil.buildRequestParams(param).let {
                val headMap = it.first
                val query = it.second
                // Unlike the circle searches, this subscribes directly on the calling thread
                // rather than through the task executor. The work still runs on the io executor.
                ApiServiceLocator.getCircleRateApi().searchRateObjects(headMap, query)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.from(HyApp.getExecutors().ioExecutor()))
                    .subscribe({
                        ResponseHandler.processResponseWithListener(it, callBack, {
                            // When data is null, no error is substituted and the response goes
                            // through the normal processing.
                            if (it.data != null) {
                                //记录本次请求的搜索词
                                it.requestCode = param.query
                                if (it.data!!.objectList == null || it.data!!.objectList.isEmpty()) {
                                    // A null or empty objectList is turned into an error result
                                    // with code -10.
                                    ApiErrorResult2(-10)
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
