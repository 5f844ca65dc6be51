/*
 * Sends a circle update to the circle API and passes every outcome, success or failure, to
 * onModifyResult. The base hook does nothing, so subclasses override it to react to the result.
 */
package hy.sohu.com.app.circle.model

import unnamed.ToastUtil
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.bean.CircleModifyRequest
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import unnamed.RxSchedulers

open class BaseCircleModifyRepository : BaseRepository<CircleModifyRequest, BaseResponse<Any>>(){

    open fun onModifyResult(param: CircleModifyRequest, response: BaseResponse<Any>){

    }

    /**
     * request must be non-null, because the !! throws before any network call is made.
     */
    override fun getNetData(request: CircleModifyRequest?, callBack: RepoCallback<BaseResponse<Any>>?) {
         NetManager.getCircleApi().updateCircle(BaseRequest.getBaseHeader(), request!!.makeSignMap())
             .compose(RxSchedulers.applySchedulers())
             .subscribe({
                 // The processed response is handed to onModifyResult after ResponseHandler has
                 // passed it to callBack.
                 onModifyResult(request,ResponseHandler.processResponseWithFlag<Any>(it, callBack,true))
             }, {
                 // On a thrown error the user sees a network-error toast first. The throwable is
                 // then turned into a response, so the hook still receives one.
                 ToastUtil.showToast(HyApp.context, R.string.tip_network_error)
                 onModifyResult(request,ResponseHandler.throwableToResponseWithListener(it, callBack))
             })
    }

    override fun getStrategy(): DataStrategy {
        // Only the network is used and nothing is read from a cache.
        return DataStrategy.NET_GET_ONLY
    }
}
