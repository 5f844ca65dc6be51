package unnamed

import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent

/**
 * Posted when a picker screen (media wall, preview, crop, @-list, group list) closes. activityId
 * names the caller that opened it; result carries what was picked when the screen hands a
 * selection back on close; isCancel tells the caller's listener to report a cancel.
 */
class CloseEvent @JvmOverloads constructor(
    val activityId: String,
    val result: List<MediaFileBean>? = null,
    val isCancel: Boolean = true
) : BusEvent {
    fun hasResult(): Boolean = result != null
}
