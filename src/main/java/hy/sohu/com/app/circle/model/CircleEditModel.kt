package hy.sohu.com.app.circle.model

import hy.sohu.com.app.circle.bean.CircleModifyRequest
import hy.sohu.com.app.circle.event.CircleModifyEvent
import hy.sohu.com.app.common.net.BaseResponse
import unnamed.RxBus

/** Saves a circle's notice, logo or epithets; the result is also posted as a CircleModifyEvent. */
class CircleEditModel : BaseCircleModifyRepository() {
    override fun onModifyResult(param: CircleModifyRequest, response: BaseResponse<Any>) {
        RxBus.getDefault().post(CircleModifyEvent(param, response))
    }
}
