/*
 * The network call behind a circle's repost-button setting: call passes the header and params
 * unchanged to getShowRepost and returns its response without any mapping.
 */
package hy.sohu.com.app.circle.model

import hy.sohu.com.app.circle.bean.CircleShowRepostRequest
import hy.sohu.com.app.circle.bean.CircleShowRepostResponse
import hy.sohu.com.app.common.net.BaseResponse
import io.reactivex.Observable
import unnamed.CircleApi

/** Reads or sets whether a circle's feeds show the repost button. */
class ShowRepostModel : CircleNetModel<CircleShowRepostRequest, CircleShowRepostResponse>() {
    override fun call(api: CircleApi, header: Map<String, Any>, params: Map<String, Any>): Observable<BaseResponse<CircleShowRepostResponse>> =
        api.getShowRepost(header, params)
}
