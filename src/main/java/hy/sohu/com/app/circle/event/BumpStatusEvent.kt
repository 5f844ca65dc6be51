package hy.sohu.com.app.circle.event

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent

/**
 * 碰圈设置修改的结果
 */
class BumpStatusEvent(val isSuccess: Boolean, val circleId: String) : BusEvent
