/*
 * Binds CircleNetModel to the bump open/close endpoint; the data type is Any, so no typed body is
 * parsed.
 */
package hy.sohu.com.app.circle.model

import hy.sohu.com.app.circle.bean.BumpOperateRequest
import hy.sohu.com.app.common.net.BaseResponse
import io.reactivex.Observable
import unnamed.CircleApi

/** Opens or closes a circle's bump (顶) function. */
class BumpOperateModel : CircleNetModel<BumpOperateRequest, Any>() {
    /**
     * Called by CircleNetModel.getNetData with the base header and the request's signed map.
     */
    override fun call(api: CircleApi, header: Map<String, Any>, params: Map<String, Any>): Observable<BaseResponse<Any>> =
        api.operateBump(header, params)
}
