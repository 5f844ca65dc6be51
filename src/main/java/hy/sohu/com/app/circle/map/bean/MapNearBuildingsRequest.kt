/*
 * Request parameters for nearby buildings, with school and circle ids and two extra string keys.
 */
package hy.sohu.com.app.circle.map.bean

import unnamed.DeviceRequestParams

class MapNearBuildingsRequest : DeviceRequestParams() {
    var school_id: String = ""
    var circle_id: String = ""

    var key_mpohjuvef: String = ""

    var key_mbujuvef: String = ""
}
