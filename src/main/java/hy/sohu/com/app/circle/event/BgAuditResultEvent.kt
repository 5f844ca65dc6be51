package hy.sohu.com.app.circle.event

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent

/**
 * 圈子背景图提交审核的结果
 */
class BgAuditResultEvent(val circleId: String, val isSuccess: Boolean) : BusEvent
