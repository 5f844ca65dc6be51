package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * Entries of a circle to hide; entry_ids is the comma-joined id list.
 */
class EntryHideRequest : DeviceRequestParams() {
    var circle_id: String = ""
    var entry_ids: String = ""
}
