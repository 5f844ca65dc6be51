/*
 * Polling request parameters; scores starts at "0" rather than empty.
 */
package hy.sohu.com.app.circle.map.bean

import unnamed.DeviceRequestParams

class MapPollingRequest : DeviceRequestParams() {
    var circle_id: String = ""
    var school_id: String = ""
    var scores: String = "0"
}
