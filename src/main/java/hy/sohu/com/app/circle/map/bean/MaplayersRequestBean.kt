/*
 * Request parameters for map layers, with the layers requested as one string.
 */
package hy.sohu.com.app.circle.map.bean

import unnamed.DeviceRequestParams

class MaplayersRequestBean : DeviceRequestParams() {
    var circle_id: String = ""
    var school_id: String = ""
    var layers: String = ""

}
