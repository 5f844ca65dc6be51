/*
 * Holds circle and school ids plus two key strings, all empty by default, added to the inherited
 * device parameters.
 */
package hy.sohu.com.app.circle.map.bean

import unnamed.DeviceRequestParams

class StoryNearBuildingRequest : DeviceRequestParams() {
    var circle_id: String = ""
    var school_id: String = ""

    var key_mpohjuvef: String = ""
    var key_mbujuvef: String = ""
}
