/*
 * Binds CircleNetModel to the member-title review endpoint; the data type is Any, so no typed body
 * is parsed.
 */
package hy.sohu.com.app.circle.model

import hy.sohu.com.app.circle.bean.CircleSubmitLevelRequest
import hy.sohu.com.app.common.net.BaseResponse
import io.reactivex.Observable
import unnamed.CircleApi

/** Submits a circle's member titles for review. */
class AuditModel : CircleNetModel<CircleSubmitLevelRequest, Any>() {
    /**
     * Called by CircleNetModel.getNetData with the base header and the request's signed map.
     */
    override fun call(api: CircleApi, header: Map<String, Any>, params: Map<String, Any>): Observable<BaseResponse<Any>> =
        api.getUserTitleAudit(header, params)
}
