/*
 * Base for single-endpoint circle repositories. getNetData signs the request, passes it with the
 * base header to the subclass's call on the circle API, applies RxSchedulers, and hands the
 * success or error to ResponseHandler, which reports to the RepoCallback. getStrategy reports
 * NET_GET_ONLY.
 */
package hy.sohu.com.app.circle.model

import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import io.reactivex.Observable
import unnamed.CircleApi
import unnamed.DeviceRequestParams
import unnamed.RxSchedulers

/**
 * A network-only repository for one circle endpoint: the subclass names the call, and the response
 * or error reaches the callback through ResponseHandler.
 */
abstract class CircleNetModel<Req : DeviceRequestParams, Data> : BaseRepository<Req, BaseResponse<Data>>() {

    abstract fun call(api: CircleApi, header: Map<String, Any>, params: Map<String, Any>): Observable<BaseResponse<Data>>

    override fun getNetData(request: Req?, callBack: RepoCallback<BaseResponse<Data>>?) {
        // request!! throws NullPointerException for a null request before any network call is
        // made.
        call(NetManager.getCircleApi(), BaseRequest.getBaseHeader(), request!!.makeSignMap())
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ ResponseHandler.processResponseWithFlag<Any>(it, callBack, true) },
                { ResponseHandler.throwableToResponseWithListener(it, callBack) })
    }

    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_ONLY
    }
}
