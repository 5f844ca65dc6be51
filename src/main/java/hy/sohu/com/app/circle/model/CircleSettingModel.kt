package hy.sohu.com.app.circle.model

import unnamed.DeviceRequestParams
import hy.sohu.com.app.common.net.BaseResponse
import io.reactivex.Observable
import unnamed.CircleApi

/** Switches one of a circle's functions on or off. */
class CircleSettingModel : CircleNetModel<DeviceRequestParams, Any>() {
    override fun call(api: CircleApi, header: Map<String, Any>, params: Map<String, Any>): Observable<BaseResponse<Any>> =
        api.titleSwitch(header, params)
}
