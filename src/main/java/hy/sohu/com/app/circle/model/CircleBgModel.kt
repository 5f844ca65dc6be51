package hy.sohu.com.app.circle.model

import hy.sohu.com.app.circle.bean.CircleModifyRequest
import hy.sohu.com.app.circle.event.BgAuditResultEvent
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus

/** Submits a circle's new background for review; the outcome is posted as a BgAuditResultEvent. */
class CircleBgModel : BaseCircleModifyRepository() {
    override fun onModifyResult(param: CircleModifyRequest, response: BaseResponse<Any>) {
        LiveDataBus.post(BgAuditResultEvent(param.circle_id, response.isStatusOk()))
    }
}
