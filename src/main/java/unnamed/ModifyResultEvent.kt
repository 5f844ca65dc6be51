package unnamed

import hy.sohu.com.app.circle.bean.CircleModifyRequest
import hy.sohu.com.app.common.net.BaseResponse

/**
 * Posted on RxBus by CircleModifyCallback2 after a circle info change was answered, so the
 * manager screen reloads and the logo page closes.
 */
class ModifyResultEvent(val request: CircleModifyRequest, val response: BaseResponse<*>)
