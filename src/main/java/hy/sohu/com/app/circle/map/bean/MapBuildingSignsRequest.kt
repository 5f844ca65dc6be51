/*
 * Request for signs in one school's buildings, with the building ids in one string and count
 * defaulting to ten.
 */
package hy.sohu.com.app.circle.map.bean

import unnamed.DeviceRequestParams

class MapBuildingSignsRequest : DeviceRequestParams() {
    var score: Double = 0.0

    var school_id: String = ""
    var building_ids: String = ""
    var count: Int = 10
}
