/*
 * Request for stories of buildings in one school, with an is_reverse flag that is false by default
 * and count defaulting to ten.
 */
package hy.sohu.com.app.circle.map.bean

import unnamed.DeviceRequestParams

class MapBuildingStoriesRequest : DeviceRequestParams() {
    var score: Double = 0.0
    var is_reverse: Boolean = false
    var school_id: String = ""
    var building_ids: String = ""
    var count: Int = 10
}
