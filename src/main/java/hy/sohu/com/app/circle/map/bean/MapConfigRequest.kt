/*
 * Request parameters for map configuration, keyed by circle and school ids.
 */
package hy.sohu.com.app.circle.map.bean

import unnamed.DeviceRequestParams

class MapConfigRequest : DeviceRequestParams() {
    var circle_id: String = ""
    var school_id: String = ""
}
