/*
 * Binds CircleNetModel to the section switch endpoint; the data type is Any, so no typed body is
 * parsed.
 */
package hy.sohu.com.app.circle.model

import hy.sohu.com.app.circle.bean.CircleSectionSwitchRequest
import hy.sohu.com.app.common.net.BaseResponse
import io.reactivex.Observable
import unnamed.CircleApi

/** Switches one of a circle's sections on or off. */
class CircleSectionModel : CircleNetModel<CircleSectionSwitchRequest, Any>() {
    /**
     * Called by CircleNetModel.getNetData with the base header and the section switch request's
     * signed map.
     */
    override fun call(api: CircleApi, header: Map<String, Any>, params: Map<String, Any>): Observable<BaseResponse<Any>> =
        api.switchSection(header, params)
}
