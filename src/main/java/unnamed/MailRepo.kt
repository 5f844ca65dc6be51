package unnamed

import hy.sohu.com.app.circle.bean.MailSetRequest
import hy.sohu.com.app.circle.model.CircleNetModel
import hy.sohu.com.app.common.net.BaseResponse
import io.reactivex.Observable

/** Reads a circle's mailbox verification setting (the accepted mail suffixes). */
class MailRepo : CircleNetModel<MailSetRequest, Any>() {
    override fun call(api: CircleApi, header: Map<String, Any>, params: Map<String, Any>): Observable<BaseResponse<Any>> =
        api.queryMailSet(header, params)
}
