package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * New order of a circle's entries; entry_ids is the comma-joined id list in display order.
 */
class CircleEntryOrderRequest : DeviceRequestParams() {
    var circle_id: String = ""
    var entry_ids: String = ""
}
