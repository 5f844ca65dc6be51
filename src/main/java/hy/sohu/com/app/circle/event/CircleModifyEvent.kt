package hy.sohu.com.app.circle.event

import hy.sohu.com.app.circle.bean.CircleModifyRequest
import hy.sohu.com.app.common.net.BaseResponse

/**
 * 圈子信息修改（公告、称号、logo 等）的结果，经 RxBus 通知管理页
 */
class CircleModifyEvent(val request: CircleModifyRequest?, val response: BaseResponse<*>?)
