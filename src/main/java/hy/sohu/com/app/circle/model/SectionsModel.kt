package hy.sohu.com.app.circle.model

import hy.sohu.com.app.circle.bean.CircleSectionRequest
import hy.sohu.com.app.common.net.BaseResponse
import io.reactivex.Observable
import unnamed.CircleApi

/** Saves the order of a circle's sections; the answer carries the circle's id as its requestCode. */
class SectionsModel : CircleNetModel<CircleSectionRequest, Any>() {
    override fun call(api: CircleApi, header: Map<String, Any>, params: Map<String, Any>): Observable<BaseResponse<Any>> =
        api.orderSection(header, params).map { it.apply { requestCode = params["circle_id"]?.toString() } }
}
