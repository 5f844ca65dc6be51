package hy.sohu.com.app.circle.bean

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent
/**
 * 刷新版块事件
 */
class UpdateBoardListBusEvent(var circleId: String, var updateDynamicFilter:Boolean = false, var sectionType : Int = -1): BusEvent {
}
