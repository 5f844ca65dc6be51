package unnamed

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent

/**
 * Asks the circle pages to reload; posted when the circle tab is tapped again.
 */
class CircleRefreshEvent @JvmOverloads constructor(
    val circleId: String = "",
    val needRefresh: Boolean = true
) : BusEvent
