/*
 * Sends a plain DeviceRequestParams to the background-reset endpoint through CircleNetModel; the
 * data type is Any.
 */
package hy.sohu.com.app.circle.model

import unnamed.DeviceRequestParams
import hy.sohu.com.app.common.net.BaseResponse
import io.reactivex.Observable
import unnamed.CircleApi

/** Puts a circle's background back to the default. */
class CircleMailModel : CircleNetModel<DeviceRequestParams, Any>() {
    /**
     * Called by CircleNetModel.getNetData with the base header and the request's signed map.
     */
    override fun call(api: CircleApi, header: Map<String, Any>, params: Map<String, Any>): Observable<BaseResponse<Any>> =
        api.resetCircleBackground(header, params)
}
