package hy.sohu.com.app.circle.model

import hy.sohu.com.app.circle.bean.EntryHideRequest
import hy.sohu.com.app.common.net.BaseResponse
import io.reactivex.Observable
import unnamed.CircleApi

/** Saves which of a circle's entries stay hidden, with the entry order. */
class EntryHideModel : CircleNetModel<EntryHideRequest, Any>() {
    override fun call(api: CircleApi, header: Map<String, Any>, params: Map<String, Any>): Observable<BaseResponse<Any>> =
        api.orderEntryDetail(header, params)
}
