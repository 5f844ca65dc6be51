package hy.sohu.com.comm_lib.utils.livedatabus

/**
 * A bus event meant for one receiver: only observers that registered with the same code get it.
 */
open class CodeBusEvent(val code: Int) : BusEvent
