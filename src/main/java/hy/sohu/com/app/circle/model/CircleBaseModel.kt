/*
 * Binds CircleNetModel to the circle-show endpoint, so the callback receives a BaseResponse
 * carrying the circle as a CircleBean.
 */
package hy.sohu.com.app.circle.model

import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleManageSummaryRequest
import hy.sohu.com.app.common.net.BaseResponse
import io.reactivex.Observable
import unnamed.CircleApi

/** Loads a circle's base information. */
class CircleBaseModel : CircleNetModel<CircleManageSummaryRequest, CircleBean>() {
    /**
     * Called by CircleNetModel.getNetData with the base header and the signed summary request.
     */
    override fun call(api: CircleApi, header: Map<String, Any>, params: Map<String, Any>): Observable<BaseResponse<CircleBean>> =
        api.getCircleShow(header, params)
}
