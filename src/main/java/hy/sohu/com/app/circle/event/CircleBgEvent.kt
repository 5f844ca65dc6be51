package hy.sohu.com.app.circle.event

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent

/**
 * 圈子背景更换了，圈子首页重新加载背景
 */
class CircleBgEvent(val circleId: String) : BusEvent
