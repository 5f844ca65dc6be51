package hy.sohu.com.app.cp.bean

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent
/**
 * Declares no members of its own; it only implements BusEvent.
 */
class CpReddotEvent : BusEvent {
}
